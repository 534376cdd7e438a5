/*
 * Wraps a Context in a theme overlay named by a view's attributes. The overlay id comes from
 * overlayAttrs, and the call returns early when the id is 0 or the context already wraps that same
 * overlay. Otherwise a ThemeContextWrapper is built, and the theme from android:theme, or else the
 * second themeAttrs entry, is applied on top of it.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themes.ThemeContextWrapper;

public abstract class ThemeUtils
{
    public static final int[] themeAttrs = new int[]{
        android.R.attr.theme,
        2130969789
    };
    public static final int[] overlayAttrs = new int[]{
        2130969394
    };

    // Wraps the context in the overlay theme named by the attributes, unless that overlay is already applied.
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay attribute was found, and in that case the context is returned
        // unchanged.
        int themeOverlayId = ta.getResourceId(0, 0);
        ta.recycle();
        boolean wrapped = false;
        if(context instanceof ThemeContextWrapper)
        {
            // A context that already wraps this exact overlay is reused, so repeated calls do not
            // nest wrappers.
            wrapped = ((ThemeContextWrapper) context).themeResource == themeOverlayId;
        }

        if(themeOverlayId == 0 || wrapped)
        {
            return context;
        }
        else
        {
            ThemeContextWrapper wrapper = new ThemeContextWrapper(context, themeOverlayId);

            // These attributes are read from the original context's attrs, with no default style.
            ta = context.obtainStyledAttributes(attrs, themeAttrs);
            int themeId = ta.getResourceId(0, 0);
            int appThemeId = ta.getResourceId(1, 0);
            ta.recycle();

            // The second attribute is used only when android:theme is absent.
            if(themeId == 0)
            {
                themeId = appThemeId;
            }

            if(themeId != 0)
            {
                // The true flag makes this style override values the overlay already set.
                wrapper.getTheme().applyStyle(themeId, true);
            }

            return wrapper;
        }
    }
}

/*
 * Searches a view tree depth first for tagged views, considering only views present in
 * weakHashMapTagValues. Children are visited from the last index to the first. The first non-null
 * match from a child is returned before the view's own tag list is examined.
 */
package app.compat.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewTagTracker {
    public static final ArrayList sTags = new ArrayList();
    public WeakReference lastView;
    public SparseArray sparseTagValues;
    public WeakHashMap weakHashMapTagValues;

    public final View findTaggedView(View view) {
        WeakHashMap weakHashMap = this.weakHashMapTagValues;
        // A view absent from the map, or a map that is still null, ends that branch with null
        // without visiting its children.
        if (weakHashMap != null && weakHashMap.containsKey(view)) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    View found = findTaggedView(viewGroup.getChildAt(childCount));
                    if (found != null) {
                        return found;
                    }
                }
            }
            // A missing tag list yields null.
            ArrayList tagList = (ArrayList) view.getTag(2131362492);
            if (tagList != null) {
                for (int size = tagList.size() - 1; size >= 0; size--) {
                    tagList.get(size).getClass();
                    throw new ClassCastException();
                }
                return null;
            }
            return null;
        }
        return null;
    }
}

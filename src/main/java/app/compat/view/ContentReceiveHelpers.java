/*
 * Forwards content-receiving calls to the platform View API, converting between ContentInfoCompat
 * and the platform ContentInfo.
 */
package app.compat.view;

import app.compat.content.ItemHolder;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ContentReceiveHelpers {
    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        ContentInfoCompat result;
        ContentInfo remaining;
        ContentInfo info = payload.delegate.toContentInfo();
        Objects.requireNonNull(info);
        // The platform returns the part of the payload the view did not consume, or null when the
        // view consumed all of it.
        remaining = view.performReceiveContent(info);
        if (remaining == null) {
            result = null;
        } else if (remaining == info) {
            // When nothing was consumed the platform hands back the same object, so the caller's
            // original payload is returned rather than a new wrapper.
            result = payload;
        } else {
            result = new ContentInfoCompat(new ItemHolder(remaining));
        }
        return result;
    }
}

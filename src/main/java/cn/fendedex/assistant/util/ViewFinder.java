/*
 * Finds child views by id and remembers them in a SparseArray stored as the parent view's tag, so
 * later lookups for the same id skip findViewById.
 */
package cn.fendedex.assistant.util;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder {

    public static <T extends View> T findViewCached(View view, int id) {
        // The tag must be unset or already this SparseArray; any other tag object makes the cast
        // throw ClassCastException.
        SparseArray<View> viewArray = (SparseArray<View>)view.getTag();
        if (viewArray == null) {
            viewArray = new SparseArray<View>();
            view.setTag(viewArray);
        }
        
        View cachedView = viewArray.get(id);
        // A missing child is stored as null, so it is searched for again on every call.
        if (cachedView == null) {
            cachedView = view.findViewById(id);
            viewArray.put(id, cachedView);
        }
        
        return (T)cachedView;
    }
}

/*
 * Base for product tab fragments: each one records its position in the host pager and supplies the
 * tab title that the pager adapter shows.
 */
package cn.fendedex.assistant.activity.product;

import android.support.v4.app.Fragment;

public abstract class BaseProductFragment extends Fragment {
    /**
     * The host sets this right after adding the fragment to its list; it defaults to 0.
     */
    private int pageIndex;

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public abstract String getTitle();
}

package cn.fendedex.assistant.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh around a {@link GridViewWithHeaderAndFooter}; the layout's grid attributes
 * (numColumns, spacing...) are applied to the inner grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		return new GridViewWithHeaderAndFooter(context, attrs);
	}
}

package cn.fendedex.assistant.widget.pulltorefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the pull-to-refresh grid adapters: subclasses give the count, items and the cell view
 * through {@link #getItemView(int, View)}; the list is kept by the subclass.
 */
public abstract class BaseGridAdapter extends BaseAdapter {

	protected final Context context;
	protected final DefaultSectionHelper sectionHelper;

	public BaseGridAdapter(Context context, DefaultSectionHelper sectionHelper, List<?> data) {
		this.context = context;
		this.sectionHelper = sectionHelper;
	}

	/** Builds or rebinds the cell for one item. */
	protected abstract View getItemView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView);
	}
}

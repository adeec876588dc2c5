/*
 * Backs a multi-choice dialog. Checked options are kept as strings in selected, apart from the row
 * views, so checks survive row reuse while scrolling. setSelectedItems seeds that list from a
 * field's current values, and getSelectedItems reads it back for the OK button.
 */
package cn.fendedex.assistant.activity.product.coin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.fendedex.assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选属性的选项：每项一个勾选框，勾选的项按选项顺序取出。
 */
public final class ChoiceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<String> choices;
	/**
	 * Matched by string equality; a seeded value that is not among the choices stays here but is
	 * never returned.
	 */
	private final List<String> selected = new ArrayList<String>();

	public ChoiceAdapter(Context context, List<String> choices) {
		this.inflater = LayoutInflater.from(context);
		this.choices = choices;
	}

	/** 预先勾上这些项 */
	public final void setSelectedItems(List<String> items) {
		selected.clear();
		// items must not be null, since ArrayList.addAll throws on null.
		selected.addAll(items);
		notifyDataSetChanged();
	}

	/** 同 setSelectedItems */
	public final void setCheckedList(List<String> items) {
		setSelectedItems(items);
	}

	/** 勾选的项，按选项的顺序 */
	public final List<String> getSelectedItems() {
		List<String> items = new ArrayList<String>();
		for (String choice : choices) {
			// Walks choices rather than selected, which is why the result follows option order and
			// drops unknown values.
			if (selected.contains(choice)) {
				items.add(choice);
			}
		}
		return items;
	}

	public final int getCount() {
		return choices.size();
	}

	public final Object getItem(int position) {
		return choices.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coin_choice_item, null);
		}
		final CheckBox box = (CheckBox) convertView.findViewById(R.id.choice_box);
		final String choice = choices.get(position);
		// The old listener is removed before setChecked; otherwise a reused box's listener, bound
		// to a different choice, would fire and change selected.
		box.setOnCheckedChangeListener(null);
		box.setText(choice);
		box.setChecked(selected.contains(choice));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Removing first keeps each choice in the list at most once, even if the box
				// reports checked twice.
				selected.remove(choice);
				if (isChecked) {
					selected.add(choice);
				}
			}
		});
		return convertView;
	}
}

/*
 * Turns a category tab check into a category string on the adapter, with id 1111111 meaning HOT
 * and other ids derived from the checked id, then passes it to the adapter's CategoryListener.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.widget.RadioGroup;

final class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener { 
	
	final HomeListAdapter adapter;
	
	CategoryCheckListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group,
				int checkedId) {
				if (checkedId == 1111111) {
					adapter.category = "HOT";
				} else {
			// 分类按钮的id是分类名的hashCode
			adapter.category = String.valueOf((char) checkedId);
				}
		adapter.categoryListener.onCategorySelected(adapter.category);
		}
}

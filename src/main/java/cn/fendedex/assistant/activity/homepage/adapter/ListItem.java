package cn.fendedex.assistant.activity.homepage.adapter;

/**
 * ListView List 中的项
 */
public final class ListItem {
	
	/**
	 * Must be 0..5 for HomeListAdapter, and data must have the type that view type's case casts it
	 * to.
	 */
	private int viewType;
	private Object data;
	
	/**
	 * 获得Item view类型
	 */
	public final int getViewType() {
		return viewType;
	}
	
	/**
	 * 设置Item view类型
	 */
	public final void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * 获得item 数据
	 */
	public final Object getData() {
		return data;
	}
	
	/**
	 * 设置item数据
	 */
	public final void setData(Object data) {
		this.data = data;
	}
	
}

package cn.fendedex.assistant.widget.pulltorefresh.adapter;

/**
 * Section setting handed to {@link BaseGridAdapter}. The grids of this app show their items without
 * section rows, so the default helper carries no state; callers only construct it.
 */
public class DefaultSectionHelper {

	public DefaultSectionHelper() {
	}
}

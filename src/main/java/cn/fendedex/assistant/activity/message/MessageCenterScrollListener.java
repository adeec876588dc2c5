package cn.fendedex.assistant.activity.message;

import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class MessageCenterScrollListener
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  final MessageCenterActivity activity;

  MessageCenterScrollListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  // Shows the bar only when no further pages can be pulled and the list has items
  @Override
  public final void onLastItemVisible()
  {
    Adapter adapter = this.activity.gridView.getAdapter();
    if ((this.activity.pullToRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) && (adapter != null) && (!adapter.isEmpty()))
    {
      this.activity.deleteBar.setVisibility(0);
      return;
    }
    this.activity.deleteBar.setVisibility(8);
  }
}

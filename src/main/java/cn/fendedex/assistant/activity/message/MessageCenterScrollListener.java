package cn.fendedex.assistant.activity.message;

import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class MessageCenterScrollListener
  implements PullToRefreshBase.f
{
  final MessageCenterActivity activity;

  MessageCenterScrollListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  // Shows the bar only when no further pages can be pulled and the list has items
  @Override
  public final void a()
  {
    Adapter adapter = this.activity.gridView.getAdapter();
    if ((this.activity.pullToRefreshView.h() == PullToRefreshBase.Mode.PULL_FROM_START) && (adapter != null) && (!adapter.isEmpty()))
    {
      this.activity.deleteBar.setVisibility(0);
      return;
    }
    this.activity.deleteBar.setVisibility(8);
  }
}

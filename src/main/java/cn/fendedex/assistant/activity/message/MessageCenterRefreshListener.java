/*
 * Handles pull-to-refresh for the message grid by changing the activity's paging state. Pulling
 * down, when no load is running and the list has items, sets offset back to zero, records the
 * thing id of the newest stored message, sets reloading and calls loadLatest. Otherwise it only
 * ends the refresh animation. Pulling up moves offset forward and loads the next page.
 */
package cn.fendedex.assistant.activity.message;

import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

import org.litepal.crud.DataSupport;

final class MessageCenterRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>
{
  final MessageCenterActivity activity;

  MessageCenterRefreshListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  // Pull down: reload starting from the newest stored message
  @Override
  public final void onPullDownToRefresh()
  {
    if (!this.activity.loading)
    {
      if (this.activity.messages.size() == 0)
      {
        this.activity.pullToRefreshView.onRefreshComplete();
        return;
      }
      this.activity.offset = 0;
      MessageCenterModel lastModel = DataSupport.findLast(MessageCenterModel.class);
      this.activity.lastMyThing = lastModel.getMyThing();
      this.activity.reloading = true;
      this.activity.loadLatest();
      return;
    }
    this.activity.pullToRefreshView.onRefreshComplete();
  }

  // Pull up: load the next page
  @Override
  public final void onPullUpToRefresh()
  {
    MessageCenterActivity centerActivity = this.activity;
    // Offset grows in steps of ten, for example from 20 to 30 on the third pull-up.
    centerActivity.offset = (10 + centerActivity.offset);
    this.activity.loadPage();
  }
}

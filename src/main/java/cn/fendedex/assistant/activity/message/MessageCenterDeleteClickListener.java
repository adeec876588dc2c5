/*
 * Handles the delete button. It appends the adapter's current thing and model id selections to the
 * activity's own lists. If no thing ids were gathered, it shows a toast and stops. Otherwise it
 * hands both lists to the activity's deleteMessages.
 */
package cn.fendedex.assistant.activity.message;

import android.view.View;

import cn.fendedex.assistant.AppHelper;

final class MessageCenterDeleteClickListener
  implements View.OnClickListener
{
  final MessageCenterActivity activity;

  MessageCenterDeleteClickListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.selectedThingIds.addAll(this.activity.adapter.getSelectedThingIds());
    this.activity.selectedModelIds.addAll(this.activity.adapter.getSelectedModelIds());
    if ((this.activity.selectedThingIds == null) || (this.activity.selectedThingIds.size() == 0))
    {
      AppHelper.showToast("");
      return;
    }
    MessageCenterActivity.deleteMessages(this.activity, this.activity.selectedModelIds, this.activity.selectedThingIds);
  }
}

/*
 * Handles a click by clearing the message center's selection through the activity's resetSelection
 * helper. The clicked view is ignored.
 */
package cn.fendedex.assistant.activity.message;

import android.view.View;

final class MessageCenterReloadListener
  implements View.OnClickListener
{
  final MessageCenterActivity activity;

  MessageCenterReloadListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MessageCenterActivity.resetSelection(this.activity);
  }
}

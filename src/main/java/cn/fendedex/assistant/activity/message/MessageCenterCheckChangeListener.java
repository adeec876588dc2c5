/*
 * Handles the select-all checkbox. It passes the new state to the adapter's selectAll, which flags
 * or clears every stored message, and then updates the activity's checkText label for that state.
 */
package cn.fendedex.assistant.activity.message;

import android.widget.CompoundButton;

final class MessageCenterCheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MessageCenterActivity activity;

  MessageCenterCheckChangeListener(MessageCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    this.activity.adapter.selectAll(checked);
    if (checked)
    {
      this.activity.checkText.setText("");
      return;
    }
    this.activity.checkText.setText("");
  }
}

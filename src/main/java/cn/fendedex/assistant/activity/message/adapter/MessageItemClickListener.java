/*
 * Handles a click on one row's checkbox. It flips the checked flag stored for its row position in
 * the adapter's shared static map and writes the map back. It then redraws the list, so getView
 * updates the selected id lists.
 */
package cn.fendedex.assistant.activity.message.adapter;

import android.view.View;

final class MessageItemClickListener
  implements View.OnClickListener
{
  final MessageListAdapter adapter;
  private final int position;

  MessageItemClickListener(MessageListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    // This position needs an entry in the map, as filled by resetCheckedStates or selectAll, or
    // unboxing the missing value throws.
    if (MessageListAdapter.checkedStates.get(this.position).booleanValue())
    {
      MessageListAdapter.checkedStates.put(this.position, false);
      MessageListAdapter.setCheckedStates(MessageListAdapter.checkedStates);
    }
    else
    {
      MessageListAdapter.checkedStates.put(this.position, true);
      MessageListAdapter.setCheckedStates(MessageListAdapter.checkedStates);
    }
    this.adapter.notifyDataSetChanged();
  }
}

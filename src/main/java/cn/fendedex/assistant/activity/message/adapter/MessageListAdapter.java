/*
 * Shows each message in the message center grid with its title, brief, time and a selection
 * checkbox. Checked flags live in a static map keyed by row position, which this adapter shares
 * with the row click listener. getView reads those flags and, as a side effect, adds or removes
 * the row's thing and model ids in two parallel lists that the delete button later reads.
 * selectAll and resetCheckedStates size the map from every MessageCenterModel stored in LitePal,
 * not from the list being shown.
 */
package cn.fendedex.assistant.activity.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public final class MessageListAdapter extends BaseAdapter
{
  /**
   * Static, so every adapter shares one map. The constructor replaces it with a new map, and
   * getView expects an entry for each shown position.
   */
  public static HashMap<Integer, Boolean> checkedStates;
  private List<MessageCenterModel> allModels = new ArrayList<MessageCenterModel>();
  private Activity activity;
  private boolean selectionMode = false;
  /**
   * Parallel to selectedThingIds: getView and selectAll add to both lists together, so the i-th
   * entries come from the same message.
   */
  private List<Integer> selectedModelIds = new ArrayList<Integer>();
  private List<Integer> selectedThingIds = new ArrayList<Integer>();
  private List<MessageCenterModel> models;

  public MessageListAdapter(Activity activity, List<MessageCenterModel> models)
  {
    this.activity = activity;
    this.models = models;
    checkedStates = new HashMap<Integer, Boolean>();
  }

  @Override
  public final int getCount()
  {
    if (this.models == null)
      return 0;
    return this.models.size();
  }

  @Override
  public final Object getItem(int position)
  {
    if (this.models == null)
      return null;
    return this.models.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.message_center_item, null);
    TextView titleView = (TextView)ViewFinder.findViewCached(convertView, R.id.title);
    TextView contentView = (TextView)ViewFinder.findViewCached(convertView, R.id.content);
    TextView timeView = (TextView)ViewFinder.findViewCached(convertView, R.id.time);
    CheckBox checkBox = (CheckBox)ViewFinder.findViewCached(convertView, R.id.check);
    // In Android's View constants, visibility 0 is VISIBLE and 8 is GONE.
    if (this.selectionMode)
      checkBox.setVisibility(0);
    else
      checkBox.setVisibility(8);
    // A fresh listener is bound on each call because a recycled row view may now show a different
    // position.
    checkBox.setOnClickListener(new MessageItemClickListener(this, position));
    // Unboxing throws NullPointerException if the map has no flag for this position.
    checkBox.setChecked(checkedStates.get(position).booleanValue());
    if (checkedStates.get(position).booleanValue())
    {
      // each redraw of a checked row comes here again; its ids are added once
      if (!this.selectedModelIds.contains(Integer.valueOf(this.models.get(position).getModelId())))
      {
        this.selectedThingIds.add(Integer.valueOf(this.models.get(position).getMyThing()));
        this.selectedModelIds.add(Integer.valueOf(this.models.get(position).getModelId()));
      }
    }
    else
    {
      // Passing a boxed Integer makes List.remove delete by value rather than by index.
      this.selectedThingIds.remove(Integer.valueOf(this.models.get(position).getMyThing()));
      this.selectedModelIds.remove(Integer.valueOf(this.models.get(position).getModelId()));
    }
    // unread messages are drawn black, read ones gray
    if (this.models.get(position).getIs_readed() == 0)
    {
      // -16777216 is 0xFF000000 and -7829368 is 0xFF888888, the platform's Color.BLACK and
      // Color.GRAY.
      titleView.setTextColor(-16777216);
      contentView.setTextColor(-16777216);
    }
    else
    {
      titleView.setTextColor(-7829368);
      contentView.setTextColor(-7829368);
    }
    titleView.setText(this.models.get(position).getTitle());
    contentView.setText(this.models.get(position).getBrief());
    timeView.setText(this.models.get(position).getCreate_time());
    return convertView;
  }

  public final void setSelectionMode(boolean selectionMode)
  {
    this.selectionMode = selectionMode;
    notifyDataSetChanged();
  }

  public final void setModels(List<MessageCenterModel> models)
  {
    if (this.models == null)
      this.models = new ArrayList<MessageCenterModel>();
    this.models = models;
    notifyDataSetChanged();
  }

  /**
   * Returns the live field, so the caller sees later changes made by getView and selectAll.
   */
  public final List<Integer> getSelectedThingIds()
  {
    return this.selectedThingIds;
  }

  public final List<Integer> getSelectedModelIds()
  {
    return this.selectedModelIds;
  }

  /**
   * Flags positions 0 to n-1, where n is the number of stored messages. With 25 stored and 10
   * shown, keys 0 to 24 are set. Checking rebuilds both id lists from every stored message, and
   * clearing empties them.
   */
  public final void selectAll(boolean checked)
  {
    this.allModels = DataSupport.findAll(MessageCenterModel.class);
    int i = 0;
    while (i < this.allModels.size())
    {
      checkedStates.put(i, checked);
      i += 1;
    }
    notifyDataSetChanged();
    if (checked)
    {
      this.selectedThingIds.clear();
      this.selectedModelIds.clear();
      i = 0;
      while (i < this.allModels.size())
      {
        this.selectedThingIds.add(Integer.valueOf(this.allModels.get(i).getMyThing()));
        this.selectedModelIds.add(Integer.valueOf(this.allModels.get(i).getModelId()));
        i += 1;
      }
      return;
    }
    this.selectedThingIds.clear();
    this.selectedModelIds.clear();
  }

  public static void setCheckedStates(HashMap<Integer, Boolean> states)
  {
    checkedStates = states;
  }

  /**
   * Empties the map and refills it with false for each stored message position. It does not touch
   * the id lists or trigger a redraw.
   */
  public final void resetCheckedStates()
  {
    checkedStates.clear();
    this.allModels = DataSupport.findAll(MessageCenterModel.class);
    int i = 0;
    while (i < this.allModels.size())
    {
      checkedStates.put(i, false);
      i += 1;
    }
  }
}

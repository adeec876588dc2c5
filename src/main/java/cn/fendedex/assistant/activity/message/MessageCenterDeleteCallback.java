/*
 * Handles the server's answer to a message delete request. Every outcome first closes the
 * activity's dialog. Only a reply with del_ok set removes each selected id from the local LitePal
 * table and from the activity's in-memory messages list, then redraws the adapter, resets the
 * selection and shows a toast. Cancel, error and a refused delete only show a toast.
 */
package cn.fendedex.assistant.activity.message;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterDeleteModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;

import java.util.List;

import org.litepal.crud.DataSupport;

final class MessageCenterDeleteCallback
  implements TaskListener
{
  final MessageCenterActivity activity;
  /**
   * Local model ids of the rows to delete, stored as Integer objects and cast one by one below.
   */
  private final List selectedIds;

  MessageCenterDeleteCallback(MessageCenterActivity activity, List selectedIds)
  {
    this.activity = activity;
    this.selectedIds = selectedIds;
  }

  @Override
  public final void onCancelled(int requestCode)
  {
    this.activity.destroyDialog();
    AppHelper.showToast("");
  }

  @Override
  public final void onError(int requestCode, Exception exception)
  {
    this.activity.destroyDialog();
    AppHelper.showToast("");
  }

  @Override
  public final void onSuccess(int requestCode, Object result)
    throws Exception
  {
    this.activity.destroyDialog();
    if (((MessageCenterDeleteModel)result).del_ok)
    {
      int i = 0;
      while (i < this.selectedIds.size())
      {
        // Removes the stored row whose primary key equals this model id, so a later findAll or
        // findLast no longer returns it.
        DataSupport.delete(MessageCenterModel.class, ((Integer)this.selectedIds.get(i)).intValue());
        i += 1;
      }
      i = 0;
      // For each selected id, scans the shown list and drops the entries whose getModelId matches
      // it.
      while (i < this.selectedIds.size())
      {
        int j = 0;
        while (j < this.activity.messages.size())
        {
          if (((MessageCenterModel)this.activity.messages.get(j)).getModelId() == ((Integer)this.selectedIds.get(i)).intValue())
            this.activity.messages.remove(j);
          j += 1;
        }
        i += 1;
      }
      this.activity.adapter.notifyDataSetChanged();
      MessageCenterActivity.resetSelection(this.activity);
      AppHelper.showToast("");
      return;
    }
    AppHelper.showToast("");
  }
}

/*
 * Implements TaskListener with handlers for success, error and cancel that all do nothing, so a
 * request given this listener finishes without touching the screen. It only keeps the
 * MessageService it was built with.
 */
package cn.fendedex.assistant.activity.message;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.MessageService;

final class MessageCenterEmptyCallback
  implements TaskListener
{
  final MessageService service;

  MessageCenterEmptyCallback(MessageService service)
  {
    this.service = service;
  }

  @Override
  public final void onSuccess(int requestCode, Object result)
    throws Exception
  {
  }

  @Override
  public final void onError(int requestCode, Exception exception)
  {
  }

  @Override
  public final void onCancelled(int requestCode)
  {
  }
}

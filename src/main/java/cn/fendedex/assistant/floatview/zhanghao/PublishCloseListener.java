/*
 * Closes the publish-success alert; unlike the view-my-goods button, it does not close the main
 * floating menu.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

/**
 * 发布成功弹框的关闭按钮
 */
final class PublishCloseListener implements View.OnClickListener {
    final FvAlertPublishSucc owner;

    PublishCloseListener(FvAlertPublishSucc alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
    }
}

/*
 * From the publish-success alert, closes the alert, starts the goods manager activity by class
 * name, and then closes the main floating menu.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 发布成功弹框的“查看我的商品”：收起菜单，打开商品管理页
 */
final class PublishGoodsListener implements View.OnClickListener {
    final FvAlertPublishSucc owner;

    PublishGoodsListener(FvAlertPublishSucc alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
        Intent intent = new Intent();
        // 商品管理页在主程序里
        intent.setClassName(owner.getContext(), "cn.fendedex.assistant.activity.product.account.GoodsManagerActivity");
        // NEW_TASK lets the activity start from the floating view's non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.getContext().startActivity(intent);
        GlobalVars.fvMain.close();
    }
}

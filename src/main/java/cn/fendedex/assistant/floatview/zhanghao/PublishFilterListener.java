/*
 * Receives the option picked in the SpinnerAlert opened by GoodsPublishStepTwoView.pick. The
 * onlineTime flag chooses whether position and label go to the online-time or the binding fields.
 * publish later reads those indexes to fetch each item's value.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import cn.fendedex.assistant.floatview.SpinnerAlert;

/**
 * 选好卖家在线时间或绑定情况
 */
final class PublishFilterListener implements SpinnerAlert.OnItemSelectListener {
    final GoodsPublishStepTwoView owner;
    private final boolean onlineTime;

    PublishFilterListener(GoodsPublishStepTwoView view, boolean onlineTime) {
        owner = view;
        this.onlineTime = onlineTime;
    }

    @Override
    public final void onItemSelected(int position, String item) {
        if (onlineTime) {
            owner.onlineTimeIndex = position;
            owner.onlineTimeView.setText(item);
        } else {
            owner.bindIndex = position;
            owner.bindInfoView.setText(item);
        }
    }
}

/*
 * Callback contract whose single method receives the red packets chosen for an order once the
 * selection finishes.
 */
package cn.fendedex.assistant.floatview.dingdan;

import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.util.List;

/**
 * 为订单选好红包后的回调（RedPacketSelectAlert）
 */
public interface OrderSelectListener {
    void onRedPacketsSelected(List<RedPacketItemModel> list);
}

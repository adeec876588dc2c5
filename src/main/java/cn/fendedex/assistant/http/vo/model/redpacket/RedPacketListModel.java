/*
 * Exposes red packets as a concrete ArrayList that callers can change in place, for example to
 * flip the selection on items.
 */
package cn.fendedex.assistant.http.vo.model.redpacket;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.ArrayList;

/**
 * 红包列表
 */
public class RedPacketListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private ArrayList<RedPacketItemModel> envelope_list;

    public ArrayList<RedPacketItemModel> getEnvelope_list() {
        return envelope_list;
    }
}

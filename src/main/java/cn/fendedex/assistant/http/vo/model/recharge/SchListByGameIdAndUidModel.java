/*
 * Wraps first-charge account records in a public list that callers read directly. The list is null
 * when absent.
 */
package cn.fendedex.assistant.http.vo.model.recharge;

import cn.fendedex.assistant.http.base.BaseModel;

import java.util.List;

/**
 * order.get_sc_account_list 的返回
 */
public class SchListByGameIdAndUidModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public List<SchInfoModel> sc_account_list;
}

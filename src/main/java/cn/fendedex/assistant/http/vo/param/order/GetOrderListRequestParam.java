/*
 * Paged order list request for one user, with an optional status filter.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * order.get_order_list 的参数
 */
public class GetOrderListRequestParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    /**
     * An unset int stays 0, below the first page, so set it explicitly. For example, 3 with
     * page_size 10 asks for the third page of ten.
     */
    private int start_no; // 页码，从 1 开始
    private int page_size;
    /**
     * An Integer rather than an int so that null can mean no filter, which is separate from a
     * status of 0.
     */
    private Integer status; // 订单状态过滤，不设则不过滤

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

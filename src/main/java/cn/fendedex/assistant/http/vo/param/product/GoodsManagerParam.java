/*
 * Collects the values for listing a user's own goods: the user id, a goods-type string, a status
 * group, and a page window given by start_no and page_size. Every field is written only through
 * setters, and int fields that are never set stay 0.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * product.get_my_product_list 的参数
 */
public class GoodsManagerParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String account; // 商品类型
    private int start_no;
    private int page_size;
    private int status; // 状态分组

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

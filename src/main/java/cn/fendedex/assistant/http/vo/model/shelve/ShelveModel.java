/*
 * Result of listing or delisting a product, reduced to one success flag.
 */
package cn.fendedex.assistant.http.vo.model.shelve;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 上架/下架的返回
 */
public class ShelveModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}

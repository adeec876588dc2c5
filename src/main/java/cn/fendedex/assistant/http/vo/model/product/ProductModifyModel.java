/*
 * Modify-product response; declares no fields beyond those inherited from BaseModel.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * product.modify_product 的返回
 */
public class ProductModifyModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}

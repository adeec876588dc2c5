/*
 * Adds nothing to BaseModel, so callers read only the members it inherits.
 */
package cn.fendedex.assistant.http.vo.model.order;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 只关心成功与否的通用返回
 */
public class GeneralModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}

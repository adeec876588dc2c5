package cn.fendedex.assistant.http.base;

import java.io.Serializable;

/**
 * 请求参数基类：Gson 把子类的字段序列化为请求的 data 部分；不带字段时即空的 data 对象
 */
public class BaseParam implements Serializable {
    private static final long serialVersionUID = 1L;
}

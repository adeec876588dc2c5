/*
 * Base for response models: Gson fills subclass fields from the data part, and msg carries the
 * server's message text.
 */
package cn.fendedex.assistant.http.base;

import java.io.Serializable;

/**
 * 返回数据基类：data 部分由 Gson 解析到子类的字段
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

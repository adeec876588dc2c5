/*
 * Carries the outcome of a call: success holds data with a null message, and failure holds a
 * message with null data. The private constructor means instances come only from the three factory
 * methods.
 */
package cn.fendedex.assistant.entity;

/**
 * 接口调用结果：成功时带数据，失败时带提示信息
 */
public class MessageBean<T> {
    private final boolean success;
    private final String message;
    private final T data;

    private MessageBean(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public static <T> MessageBean<T> success(T data) {
        return new MessageBean<T>(true, null, data);
    }

    public static <T> MessageBean<T> failure(String message) {
        return new MessageBean<T>(false, message, null);
    }

    public static <T> MessageBean<T> unknownError() {
        // Same as failure, but with a fixed generic message for errors that have no specific text.
        return new MessageBean<T>(false, "未知错误", null);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}

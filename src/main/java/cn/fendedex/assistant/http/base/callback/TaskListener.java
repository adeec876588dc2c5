package cn.fendedex.assistant.http.base.callback;

/**
 * Description: http 请求结果回调
 */
public interface TaskListener {

    /**
     * 请求成功
     */
    void onSuccess(int type, Object result) throws Exception;

    /**
     * 请求失败
     */
    void onError(int type, Exception exception);

    /**
     * 请求被取消
     */
    void onCancelled(int type);
}

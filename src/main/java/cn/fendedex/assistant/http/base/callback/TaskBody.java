package cn.fendedex.assistant.http.base.callback;

/**
 * Description: http请求后台操作
 */
public interface TaskBody {
    /**
     * 后台操作
     */
    Object execute2(int type, Object... param) throws Exception;

}

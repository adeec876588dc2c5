/*
 * Each instance gets its own ClientParam and ExtInfo in the constructor. Only service and data
 * have getters; the other two parts reach the request only through serialization.
 */
package cn.fendedex.assistant.http.base;

/**
 * postRaw 请求的报文：{"service":..,"data":{..},"client":{..},"extInfo":{"token":..}}，与 RequestBuilder 的报文相同，
 * 只是没有随时间变化的 id，所以同一方法同一参数的请求串相同（CachedHttpService 以它作缓存键）
 */
public class RequestParam {
    private String service;
    private Object data;
    private ClientParam client;
    private ExtInfo extInfo;

    public RequestParam(String service, Object data) {
        this.service = service;
        this.data = data;
        this.client = new ClientParam();
        this.extInfo = new ExtInfo();
    }

    public String getService() {
        return service;
    }

    public Object getData() {
        return data;
    }
}

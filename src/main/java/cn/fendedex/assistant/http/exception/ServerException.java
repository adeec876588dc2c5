package cn.fendedex.assistant.http.exception;

/**
 * 服务端异常
 */
public final class ServerException extends ApiException {
}

package cn.fendedex.assistant.http.exception;

/**
 * Api异常
 */
public class ApiException extends Exception {
}

package cn.fendedex.assistant.stub;

/** An API error: becomes {"code": code, "msg": msg, "data": {}}. Never use 500-599 except for login (the app reads them as "token expired"). */
public class ApiException extends RuntimeException {
    /** general failure (wrong password, not enough stock, ...) */
    public static final int FAIL = 1;
    public static final int BAD_PARAM = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    /** missing, unknown or expired token */
    public static final int TOKEN_EXPIRED = 501;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiException(String msg) {
        this(FAIL, msg);
    }
}

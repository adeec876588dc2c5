package cn.fendedex.assistant.util.sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名：内容的 MD5（小写十六进制）
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

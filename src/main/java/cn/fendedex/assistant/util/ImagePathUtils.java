package cn.fendedex.assistant.util;

/**
 * 图片服务器上同一图片的大图、小图地址：在原地址后加 size 参数
 */
public final class ImagePathUtils {

    private ImagePathUtils() {
    }

    private static String withSize(String url, String size) {
        if (url == null || url.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "size=" + size;
    }

    public static String toLargeImagePath(String url) {
        return withSize(url, "large");
    }

    public static String toSmallImagePath(String url) {
        return withSize(url, "small");
    }
}

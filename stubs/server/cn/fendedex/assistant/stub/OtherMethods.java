package cn.fendedex.assistant.stub;

/** other.* (banners, register guide, about, feedback) */
public final class OtherMethods {
    private OtherMethods() {
    }

    public static void register(Api api) {
    }
}

package cn.fendedex.assistant.stub;

/** gift.* (gift lists, codes handed out from stock) */
public final class GiftMethods {
    private GiftMethods() {
    }

    public static void register(Api api) {
    }
}

package cn.fendedex.assistant.stub;

/** envelope.* (red packets: lists, check) */
public final class RedPacketMethods {
    private RedPacketMethods() {
    }

    public static void register(Api api) {
    }
}

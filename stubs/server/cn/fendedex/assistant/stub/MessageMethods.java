package cn.fendedex.assistant.stub;

/** msg.* (message centre: list, read, delete) */
public final class MessageMethods {
    private MessageMethods() {
    }

    public static void register(Api api) {
    }
}

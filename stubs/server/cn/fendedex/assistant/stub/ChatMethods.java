package cn.fendedex.assistant.stub;

/** sale_customer.* (order chat with customer service) */
public final class ChatMethods {
    private ChatMethods() {
    }

    public static void register(Api api) {
    }
}

package cn.fendedex.assistant.stub;

/** order.* (create, info, lists, confirm, arbitration, first-charge accounts) */
public final class OrderMethods {
    private OrderMethods() {
    }

    public static void register(Api api) {
    }
}

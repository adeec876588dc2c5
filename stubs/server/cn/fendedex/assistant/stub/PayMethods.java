package cn.fendedex.assistant.stub;

/** pay.* (charge ratio, pay.all_pay: balance, red packets, pay password; online payment answers unpaid) */
public final class PayMethods {
    private PayMethods() {
    }

    public static void register(Api api) {
    }
}

package cn.fendedex.assistant.stub;

/** product.* except coin publishing (lists, detail, subtypes, filters, publish/modify/shelve accounts) */
public final class ProductMethods {
    private ProductMethods() {
    }

    public static void register(Api api) {
    }
}

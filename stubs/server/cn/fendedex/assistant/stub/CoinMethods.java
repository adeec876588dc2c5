package cn.fendedex.assistant.stub;

/** coin products: product.get_coin_product_filter_info, product.publish_coin_product, product.modify_coin_product */
public final class CoinMethods {
    private CoinMethods() {
    }

    public static void register(Api api) {
    }
}

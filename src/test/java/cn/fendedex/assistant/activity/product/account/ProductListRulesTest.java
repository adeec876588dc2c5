/*
 * Sends product and game requests straight through CachedHttpService and checks what comes back.
 * Product lists are read as id lists in answer order. call awaits one request and returns either
 * the parsed model or an Exception; error cases cast to Exception and compare its message. ids and
 * param build a ProductListRequestParam from a game, type, page, page size and the optional
 * condition, order and filter lists. The helpers where, filter and by make those lists short to
 * write. Each test starts from Backend.freshApp().
 */
package cn.fendedex.assistant.activity.product.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;
import cn.fendedex.assistant.http.vo.param.product.HotAccountProductParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The product list rules shared by every kind (accounts, coins, SC/SDC/DC), as the app sends them
 * (ProductListRequestParam with its conditions, filters and orders) and the server applies them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListRulesTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Backend.freshApp();
    }

    /**
     * Request code 0 is passed; the listener's result is returned as is, whether a model or an
     * Exception.
     */
    private Object call(String method, BaseParam param, Class<?> model) {
        return Backend.await(l -> new CachedHttpService(l).enqueue(0, method, param, model));
    }

    private List<String> ids(String game, String type, int page, int size, List<ProductListCondition> where,
            List<ProductListOrder> order, List<ProductListFilter> filter) {
        ProductListRequestParam p = new ProductListRequestParam();
        p.setGame_id(game);
        p.setProduct_type_id(type);
        // start_no is a page number counted from 1; with page size 2, pages 1 to 3 cover six
        // products and page 4 is empty.
        p.setStart_no(page);
        p.setPage_size(size);
        p.setSel_where(where);
        p.setSel_order(order);
        p.setSel_filter(filter);
        List<String> ids = new ArrayList<String>();
        // Throws if call returned an Exception instead of a list model.
        for (ProductInfoModel m : ((ProductListModel) call("product.get_product_list", p, ProductListModel.class)).getGoods_list()) {
            ids.add(m.product_id);
        }
        return ids;
    }

    private static List<ProductListCondition> where(String... keyOpValue) {
        List<ProductListCondition> list = new ArrayList<ProductListCondition>();
        // Reads the arguments three at a time as key, op and value; a count that is not a multiple
        // of three throws on the last group.
        for (int i = 0; i < keyOpValue.length; i += 3) {
            list.add(new ProductListCondition(keyOpValue[i], keyOpValue[i + 1], keyOpValue[i + 2]));
        }
        return list;
    }

    private static ProductListFilter filter(String key, String value) {
        ProductListFilter f = new ProductListFilter();
        f.setKey(key);
        f.setValue(value);
        return f;
    }

    private static List<ProductListOrder> by(String key, String order) {
        // A one-element list that cannot be changed.
        return Collections.singletonList(new ProductListOrder(key, order));
    }

    @Test
    public void conditionsSelectOnSaleProductsBySubtypeServerAndPriceSection() {
        // 3006 is off the shelf: never listed
        assertEquals(Arrays.asList("3007", "3005", "3004", "3003", "3002", "3001"), ids("1001", "3", 1, 20, null, null, null));
        // A blank op picks the same subtype match that the explicit EQ below does.
        assertEquals(Arrays.asList("3007", "3003", "3002", "3001"), ids("1001", "3", 1, 20, where("product_subtype_id", "", "1001301"), null, null));
        // a product for every server (3005) fits any server
        assertEquals(Arrays.asList("3005", "3004"), ids("1001", "3", 1, 20,
                where("product_subtype_id", "EQ", "1001302", "server_id", "", "100130211"), null, null));
        // the price sections as GoodsFragment sends them: 30元以下 and 300元以上 with a blank op
        assertEquals(Arrays.asList("3001"), ids("1001", "3", 1, 20, where("price", "", "30"), null, null));
        assertEquals(Arrays.asList("3005", "3002"), ids("1001", "3", 1, 20, where("price", "BETWEEN", "30,100"), null, null));
        assertEquals(Arrays.asList("3007", "3004"), ids("1001", "3", 1, 20, where("price", "", "300"), null, null));
        // An op the server does not support comes back as an Exception carrying its message.
        assertEquals("不支持的查询条件: LIKE",
                ((Exception) call("product.get_product_list", param("1001", where("price", "LIKE", "3")), ProductListModel.class)).getMessage());
    }

    /**
     * Builds page 1 of 20 type 3 products with conditions only.
     */
    private static ProductListRequestParam param(String game, List<ProductListCondition> where) {
        ProductListRequestParam p = new ProductListRequestParam();
        p.setGame_id(game);
        p.setProduct_type_id("3");
        p.setStart_no(1);
        p.setPage_size(20);
        p.setSel_where(where);
        return p;
    }

    @Test
    public void filtersMatchTheProductsFilterList() {
        assertEquals(Arrays.asList("3007", "3003", "3001"), ids("1001", "3", 1, 20, null, null,
                Arrays.asList(filter("account_bind_info", "1"))));
        // Every filter must match: bind info 1 alone keeps three products, and with online time 1
        // and trade count 0 added only 3001 is left.
        assertEquals(Arrays.asList("3001"), ids("1001", "3", 1, 20, null, null,
                Arrays.asList(filter("account_bind_info", "1"), filter("seller_online_time", "1"), filter("trade_count", "0"))));
    }

    @Test
    public void ordersAndPages() {
        // A blank order sorts by price from low to high.
        assertEquals(Arrays.asList("3001", "3005", "3002", "3003", "3004", "3007"), ids("1001", "3", 1, 20, null, by("price", ""), null));
        // Sorting DESC in pages of two walks the reverse of the blank-order list: 3007 3004, then
        // 3003 3002, then 3005 3001.
        assertEquals(Arrays.asList("3007", "3004"), ids("1001", "3", 1, 2, null, by("price", "DESC"), null));
        assertEquals(Arrays.asList("3003", "3002"), ids("1001", "3", 2, 2, null, by("price", "DESC"), null));
        assertEquals(Arrays.asList("3005", "3001"), ids("1001", "3", 3, 2, null, by("price", "DESC"), null));
        assertEquals(Collections.emptyList(), ids("1001", "3", 4, 2, null, by("price", "DESC"), null));
        // coins by coins per yuan, most first
        assertEquals(Arrays.asList("1102", "1101", "1103"), ids("1001", "1", 1, 20, null, by("ratio", "DESC"), null));
    }

    @Test
    public void rechargeKindsByPackageChannelAndSeller() {
        // game_id "" with a channel's package: that game's products of that channel
        ProductListRequestParam p = new ProductListRequestParam();
        p.setGame_id("");
        // The package code picks the channel, so the answer is limited to that channel's products
        // of the game.
        p.setPackage_code("com.games.mhxy.uc");
        p.setProduct_type_id("4");
        p.setStart_no(1);
        p.setPage_size(20);
        List<ProductInfoModel> sc = ((ProductListModel) call("product.get_product_list", p, ProductListModel.class)).getGoods_list();
        assertEquals(1, sc.size());
        assertEquals("4003", sc.get(0).product_id);
        assertEquals(4.0, sc.get(0).product_discount_info, 0);
        assertEquals("梦幻西游", sc.get(0).game_name);
        // The answer also fills the discount, the game name and a channel icon URL.
        assertTrue(sc.get(0).channel_icon_url.endsWith("/img/channel_2.png"));

        p = new ProductListRequestParam();
        p.setGame_id("1001");
        p.setProduct_type_id("5");
        p.setChannel_id("1");
        // Type 5 products are narrowed to channel 1 and seller 90003, then sorted ASC by price.
        p.setSeller_uid(90003);
        p.setStart_no(1);
        p.setPage_size(100);
        p.setSel_order(by("price", "ASC"));
        List<ProductInfoModel> sdc = ((ProductListModel) call("product.get_product_list", p, ProductListModel.class)).getGoods_list();
        assertEquals("5001", sdc.get(0).product_id);
        assertEquals("5002", sdc.get(1).product_id);

        ProductSubtypeRequestParam sub = new ProductSubtypeRequestParam();
        sub.setGame_id("1001");
        sub.setPackage_code("");
        // Subtypes for type 4 with an empty package code: four come back, and the first has a
        // highest discount of 3.0.
        sub.setType("4");
        ProductSubtypeModel subtypes = (ProductSubtypeModel) call("product.get_product_subtype", sub, ProductSubtypeModel.class);
        assertEquals(4, subtypes.getSch().size());
        assertEquals(3.0, subtypes.getSch().get(0).getHighest_discount(), 0);

        ChannelListByGameIdParam ch = new ChannelListByGameIdParam();
        ch.setGame_id("1001");
        ChannelListModel channels = (ChannelListModel) call("game.get_game_channel_list", ch, ChannelListModel.class);
        assertEquals(4, channels.getChannel_list().size());
        assertEquals("UC九游", channels.getChannel_list().get(1).getChannel_name());
    }

    @Test
    public void hotAccountsAreTheNewestOnSale() {
        HotAccountProductParam p = new HotAccountProductParam();
        p.setQuantity(3);
        // ProductService request 2000 asks for hot accounts; quantity 3 gets exactly three.
        Object result = Backend.await(l -> new ProductService(l).handler.execute(2000, p));
        List<HotAccountProductModel.HotAccountProduct> hot = ((HotAccountProductModel) result).getGoods_list();
        assertEquals(3, hot.size());
        assertEquals("3201", hot.get(0).getProduct_id());
        // The bind info comes back as display text, not as the code that the filters send.
        assertEquals("可换绑", hot.get(0).getAccount_bind_info());
    }

    @Test
    public void detailOfAProductOffTheShelfOnlyForItsSeller() {
        ProductInfoRequestParam p = new ProductInfoRequestParam();
        p.setProduct_id("3006");
        p.setProduct_type_id("3");
        // 3006 is off the shelf, so its detail is refused with this message to anyone but its
        // seller.
        assertEquals("商品已下架", ((Exception) call("product.get_product_detail", p, ProductInfoModel.class)).getMessage());
        p.setProduct_id("3001");
        ProductInfoModel m = (ProductInfoModel) call("product.get_product_detail", p, ProductInfoModel.class);
        assertEquals("长安城", m.server_name);
        assertEquals(3, m.img.length);
        assertEquals(90001, m.seller_uid);

        int uid = Backend.loginAs("13800000004", "secret1");
        // Once the logged-in user is written in as 3006's seller, the same request returns the
        // detail.
        Backend.store().table("products").get("product_id", "3006").addProperty("seller_uid", uid);
        p.setProduct_id("3006");
        assertEquals("已下架的号", ((ProductInfoModel) call("product.get_product_detail", p, ProductInfoModel.class)).product_title);
    }
}

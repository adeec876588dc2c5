/*
 * Runs the buy-and-pay flow end to end against the test backend: buying from the account detail
 * screen, paying on the pay page by balance, online, phone card or red packet, and the server's
 * refusal messages. Each test starts from a reset backend, a fresh app and a logged-in user. The
 * helpers product and wallet seed rows straight into the backend store, and order creates orders
 * with the same order.create_order request the app sends. Tests then either drive the screens
 * under Robolectric or send pay.all_pay directly through pay. Results are checked on screen and in
 * the orders, users, products and red_packets rows. Each direct request goes through await, which
 * turns TaskListener callbacks into a returned value or exception.
 */
package cn.fendedex.assistant.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderSuccessActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.redpacket.RedPacketSelectActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.http.vo.model.redpacket.CheckRedPacketModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.order.OrderCreateParam;
import cn.fendedex.assistant.http.vo.param.order.OrderPayParam;
import cn.fendedex.assistant.http.vo.param.redpacket.CheckRedPacketParam;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketListParam;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.AppPrefs;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Buy an account, pay the order (balance, online, phone card, red packets), and the payment rules. */
@RunWith(RobolectricTestRunner.class)
public class BuyAndPayTest {
    /**
     * The buyer's uid, set by setUp's login; wallet, order, pay and packet all act on it.
     */
    private int uid;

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
        // The reset comes before loginAs, so the login is made in the reset store and app.
        Backend.reset();
        Backend.freshApp();
        uid = Backend.loginAs("13800005555", "secret1");
    }

    /** The account detail's buy entry opens the buy screen; it shows the product and its input fields, then orders it. */
    @Test
    public void buyScreenCreatesTheOrderAndOpensPayment() {
        // Two buyer inputs: a text field a1 limited to 12 characters, and a radio a2 whose choices
        // are split at the backtick, which gives the two choices 一区 and 二区.
        String productId = product("3", 88, "[{\"type\":\"text\",\"id\":\"a1\",\"key\":\"角色名\",\"limitMax\":12},"
                + "{\"type\":\"radio\",\"id\":\"a2\",\"key\":\"大区\",\"value\":\"一区`二区\"}]");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
        detail.putExtra("product_id", productId);
        GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, detail).setup().get();
        TextView title = goods.findViewById(R.id.product_title_view);
        // The detail screen loads the product asynchronously, so the buy button is pressed only
        // once the title shows.
        Backend.waitFor(() -> "测试账号".equals(title.getText().toString()));
        goods.findViewById(R.id.buy_button).performClick();
        Intent intent = shadowOf(goods).getNextStartedActivity();
        ProductBuyActivity buy = Robolectric.buildActivity(ProductBuyActivity.class, intent).setup().get();
        TextView name = buy.findViewById(R.id.product_name);
        Backend.waitFor(() -> "测试账号".equals(name.getText().toString()));
        assertEquals("￥88.0", ((TextView) buy.findViewById(R.id.total_price)).getText().toString());
        // The contact phone is prefilled with the logged-in mobile.
        assertEquals("13800005555", ((EditText) buy.findViewById(R.id.phone)).getText().toString());
        // One input view is added for each attribute, so two attributes give two children.
        assertEquals(2, ((android.view.ViewGroup) buy.findViewById(R.id.ll_add_view)).getChildCount());

        // With the role name still empty, the click stops at the client check with its tip and
        // creates no order.
        buy.findViewById(R.id.buy_button).performClick();
        assertEquals("请输入角色名", ShadowToast.getTextOfLatestToast());
        buy.attrEditTexts.values().iterator().next().setText("剑侠");
        Spinner area = buy.attrSpinners.values().iterator().next();
        // Index 1 picks 二区, which is the value that must reach the order's attrs below.
        area.setSelection(1);
        buy.findViewById(R.id.buy_button).performClick();

        Backend.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = Backend.store().table("orders").get("order_id", pay.getStringExtra("order_id"));
        // A new order has status 0, unpaid; its attrs keep id and key and carry the chosen value.
        assertEquals(0, Json.integer(order, "order_status", -1));
        assertEquals(88.0, Json.dbl(order, "order_amount", 0), 0.001);
        assertEquals(uid, Json.integer(order, "buyer_uid", 0));
        assertEquals("13800005555", Json.str(order, "order_buy_phonenum"));
        assertEquals("[{\"id\":\"a1\",\"key\":\"角色名\",\"value\":\"剑侠\"},{\"id\":\"a2\",\"key\":\"大区\",\"value\":\"二区\"}]",
                order.get("attrs").toString());
        assertTrue(buy.isFinishing());
    }

    /** Balance and pay password pay the order; the success page shows it. */
    @Test
    public void balancePaymentWithPayPasswordOpensTheSuccessPage() {
        // Gives the buyer a balance of 100 and a pay password, so the balance covers the 30 order.
        wallet(100, "123456");
        String orderId = order(product("3", 30, null), 1);
        PayActivity pay = payPage(orderId);
        // With a balance and a pay password, the pay page selects the balance, leaves Alipay off
        // and shows the password field.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_use_balance)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_alipay)).isChecked());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_enter_password).getVisibility());

        ((EditText) pay.findViewById(R.id.edt_pay_psw)).setText("123456");
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Once paid, the status is 2, the balance is 100 - 30 = 70, and the product moves from
        // status 7 to 9.
        assertEquals(2, Json.integer(orderRow(orderId), "order_status", -1));
        assertEquals(70.0, Json.dbl(Backend.store().table("users").get("uid", uid), "balance", 0), 0.001);
        assertEquals(9, Json.integer(Backend.store().table("products").get("product_id", Json.str(orderRow(orderId), "product_id")), "product_status", 0));

        OrderSuccessActivity page = Robolectric.buildActivity(OrderSuccessActivity.class, success).setup().get();
        TextView id = page.findViewById(R.id.order_id);
        Backend.waitFor(() -> orderId.equals(id.getText().toString()));
        assertEquals("测试账号", ((TextView) page.findViewById(R.id.product_name)).getText().toString());
    }

    /** Online payment goes to the payment SDK, whose stand-in answers unpaid: the order stays unpaid. */
    @Test
    @Config(qualifiers = "de-rDE") // a locale that writes a decimal comma
    public void onlinePaymentIsAnsweredUnpaid() {
        // No wallet call is made here, and the pay page comes up with Alipay selected.
        String orderId = order(product("3", 30, null), 1);
        // The fee below is expected with a dot even under this decimal-comma locale, so it must be
        // formatted independently of the locale.
        PayActivity pay = payPage(orderId);
        // the fee at the 99% Alipay ratio: 30 / 0.99 - 30, rounded up to the cent
        assertEquals("手续费:￥0.31", ((TextView) pay.findViewById(R.id.txt_alipay_poundage)).getText().toString());
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_alipay)).isChecked());
        pay.findViewById(R.id.btn_pay).performClick();
        // The payment SDK's answer arrives as the cancelled toast; the order stays at status 0,
        // although the server has recorded an Alipay order number for it.
        Backend.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Json.integer(orderRow(orderId), "order_status", -1));
        assertTrue(Json.str(orderRow(orderId), "alipay_order_no").length() > 0);
        assertFalse(pay.isFinishing());
    }

    /** A phone card pays the rest; what the card brings beyond it goes to the balance. */
    @Test
    public void phoneCardPaysTheOrder() {
        // A 40 order with no wallet set up, so the phone card has to pay it.
        String orderId = order(product("3", 40, null), 1);
        PayActivity pay = payPage(orderId);
        pay.findViewById(R.id.layout_card_pay).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_card_pay)).isChecked());
        pay.findViewById(R.id.btn_pay).performClick();
        // With the card option chosen, the pay button opens the card screen instead of paying at
        // once.
        Intent cardIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPayCardActivity.class.getName(), cardIntent.getComponent().getClassName());

        OrderPayCardActivity card = Robolectric.buildActivity(OrderPayCardActivity.class, cardIntent).setup().get();
        assertEquals("40.00", ((TextView) card.findViewById(R.id.price)).getText().toString());
        // The 30 card is below the 40 due and is disabled; the 50 card is chosen.
        assertFalse(card.findViewById(R.id.card_30).isEnabled());
        card.findViewById(R.id.card_50).performClick();
        ((EditText) card.findViewById(R.id.card_code)).setText("1234567890");
        ((EditText) card.findViewById(R.id.card_pass)).setText("9876543210");
        ArrayList<View> buttons = new ArrayList<View>();
        // The confirm button is found by its label text.
        card.getWindow().getDecorView().findViewsWithText(buttons, "确认支付", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        // Payment ends in a dialog; its button to the order list shows that the dialog is the
        // success dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_order_list) != null);
        assertEquals(2, Json.integer(orderRow(orderId), "order_status", -1));
        // At the 100:94 card ratio checked in payPage, 50 × 94 / 100 = 47 is credited; 40 pays the
        // order and 7 goes to the balance.
        assertEquals(7.0, Json.dbl(Backend.store().table("users").get("uid", uid), "balance", 0), 0.001);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_order_list).performClick();
        assertEquals("cn.fendedex.assistant.activity.order.OrderActivity",
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // A card payment also finishes the pay page behind it.
        assertTrue(pay.isFinishing());
    }

    /** Red packets chosen for the order come back to the pay page and are used by the payment. */
    @Test
    public void chosenRedPacketIsAppliedToThePayment() {
        wallet(100, "123456");
        String orderId = order(product("3", 60, null), 1);
        PayActivity pay = payPage(orderId);
        // Two red packets can be used on a 60 order; on a 30 order only one can, as
        // redPacketIsAppliedOnce shows.
        assertEquals("可用2个", ((TextView) pay.findViewById(R.id.txt_can_use_num)).getText().toString());
        pay.findViewById(R.id.layout_redbag).performClick();
        Intent selectIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(RedPacketSelectActivity.class.getName(), selectIntent.getComponent().getClassName());

        RedPacketSelectActivity select = Robolectric.buildActivity(RedPacketSelectActivity.class, selectIntent).setup().get();
        ListView list = select.findViewById(R.id.red_packet_listview);
        // The packet list loads asynchronously, so this waits for both items.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        int first = -1;
        // The index of 新手红包 is looked up because the test does not assume the list's order.
        for (int i = 0; i < 2; i++) {
            if ("新手红包".equals(((RedPacketItemModel) list.getAdapter().getItem(i)).getTitle())) {
                first = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        select.findViewById(R.id.handler_button).performClick();
        Backend.waitFor(() -> select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The selection is passed back to the pay page by hand, using the result the select screen
        // recorded.
        shadowOf(pay).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("已选1个", ((TextView) pay.findViewById(R.id.txt_select_num)).getText().toString());
        ((EditText) pay.findViewById(R.id.edt_pay_psw)).setText("123456");
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(2, Json.integer(orderRow(orderId), "order_status", -1));
        // 新手红包 takes 5 off: 60 - 5 = 55 comes from the balance, and 100 - 55 = 45.
        assertEquals(45.0, Json.dbl(Backend.store().table("users").get("uid", uid), "balance", 0), 0.001);
        // The packet row records the order it was used on.
        assertEquals(orderId, Json.str(packet("新手红包"), "order_id"));
    }

    /** A wrong pay password and a balance short of the amount are refused with the server's message; nothing is taken. */
    @Test
    public void wrongPayPasswordAndShortBalanceAreRefused() {
        wallet(10, "123456");
        String orderId = order(product("3", 30, null), 1);
        // A wrong password is refused with the server's message before the balance is looked at.
        assertEquals("支付密码错误", ((Exception) pay(orderId, "654321", 0, null)).getMessage());
        // With a balance of 10 for a 30 order, the message states the 20.00 still due.
        assertEquals("余额不足，还需支付20.00元", ((Exception) pay(orderId, "123456", 0, null)).getMessage());
        assertEquals(0, Json.integer(orderRow(orderId), "order_status", -1));
        assertEquals(10.0, Json.dbl(Backend.store().table("users").get("uid", uid), "balance", 0), 0.001);
    }

    /** A red packet is used once; one below its minimum order amount or expired is refused. */
    @Test
    public void redPacketIsAppliedOnce() {
        wallet(100, "123456");
        String productId = product("3", 30, null);
        String first = order(productId, 1);
        RedPacketListParam list = new RedPacketListParam();
        list.setUid(uid);
        list.setOrder_id(first);
        // The list for this order holds one usable packet; 满50减10 is below its minimum on a 30
        // order.
        RedPacketListModel usable = (RedPacketListModel) await(l -> new CachedHttpService(l).enqueue(0,
                "envelope.get_redenvelope_list", list, RedPacketListModel.class));
        assertEquals(1, usable.getEnvelope_list().size());
        String newcomer = usable.getEnvelope_list().get(0).getId();
        assertEquals(newcomer, Json.str(packet("新手红包"), "id"));
        PayModel paid = (PayModel) pay(first, "123456", 0, newcomer);
        // Pay status 20 means paid; the balance is 100 - (30 - 5) = 75.
        assertEquals(20, paid.getPay_status());
        assertEquals(75.0, Json.dbl(Backend.store().table("users").get("uid", uid), "balance", 0), 0.001);

        String second = order(product("3", 30, null), 1);
        // The same packet on a second order is refused as used; the other two are refused for
        // their minimum and their expiry.
        assertEquals("红包“新手红包”已使用", ((Exception) pay(second, "123456", 0, newcomer)).getMessage());
        assertEquals("红包“满50减10”需订单满50元才能使用",
                ((Exception) pay(second, "123456", 0, Json.str(packet("满50减10"), "id"))).getMessage());
        assertEquals("红包“周末红包”已过期", ((Exception) pay(second, "123456", 0, Json.str(packet("周末红包"), "id"))).getMessage());
        CheckRedPacketParam check = new CheckRedPacketParam();
        check.setUid(uid);
        check.setEnvelope_ids(Collections.singletonList(newcomer));
        check.setProduct_id(productId);
        // check_redenvelopes reports the used packet too, with the same message, before any
        // payment is tried.
        CheckRedPacketModel checked = (CheckRedPacketModel) await(l -> new CachedHttpService(l).enqueue(1,
                "envelope.check_redenvelopes", check, CheckRedPacketModel.class));
        assertFalse(checked.isOk());
        assertEquals("红包“新手红包”已使用", checked.getMsg());
        // After the three refusals the second order is still unpaid.
        assertEquals(0, Json.integer(orderRow(second), "order_status", -1));
    }

    // ---- helpers ----

    /** A product on sale of another seller, in the products table (ProductInfoModel field names). */
    private static String product(String kind, double price, String attrs) {
        Store store = Backend.store();
        // The store is shared with the backend's thread, so rows are written under its lock.
        synchronized (store) {
            // Status 7 is the on-sale state that the balance test sees change to 9 after payment;
            // seller uid 1 keeps the product from belonging to the buyer.
            JsonObject p = Json.obj("product_title", "测试账号", "game_id", "1001", "product_type_id", kind,
                    "product_subtype_id", "1001301", "product_subtype_name", "官方", "server_id", "", "server_name", "",
                    "product_price", price, "product_status", 7, "seller_uid", 1,
                    "img", Json.arr(Arrays.asList(Backend.base() + "/img/p.png")), "filter_list", Json.arr(Collections.emptyList()));
            if (attrs != null) {
                // attrs is stored as parsed JSON, so the store holds an array and not a string.
                p.add("attrs", com.google.gson.JsonParser.parseString(attrs));
            }
            // insert fills in product_id on p, which is read back for the return value.
            store.table("products").insert("product_id", p);
            return Json.str(p, "product_id");
        }
    }

    private void wallet(double balance, String payPasswd) {
        Store store = Backend.store();
        synchronized (store) {
            JsonObject user = store.table("users").get("uid", uid);
            user.addProperty("balance", balance);
            user.addProperty("pay_passwd", payPasswd);
        }
        // Marks the pay password as set on the app side as well, so the pay page asks for it.
        AppPrefs.markPayPasswordSet();
    }

    private String order(String productId, int count) {
        OrderCreateParam param = new OrderCreateParam();
        param.setUid(uid);
        param.setProduct_id(productId);
        param.setProduct_count(count);
        param.setOrder_buy_phonenum("13800005555");
        // If the request fails, await returns the exception, and the cast then throws
        // ClassCastException.
        return ((CreateOrderModel) await(l -> new CachedHttpService(l).enqueue(0, "order.create_order", param,
                CreateOrderModel.class))).order_id;
    }

    /** pay.all_pay as the pay page sends it: balance with the pay password, the red packet when given. */
    private Object pay(String orderId, String payPasswd, int payType, String packetId) {
        OrderPayParam param = new OrderPayParam();
        param.setUid(uid);
        param.setOrder_id(orderId);
        param.setPay_passwd(payPasswd);
        param.setPay_type(payType);
        // Without a packet the list is empty and use_redenvelop is -1; with one it is 1.
        List<String> packets = packetId == null ? new ArrayList<String>() : Collections.singletonList(packetId);
        param.setRedenvelop(packets);
        // The balance is always used, so these direct payments test the balance and password
        // rules.
        param.setUse_balance(1);
        param.setUse_redenvelop(packets.isEmpty() ? -1 : 1);
        return await(l -> new CommonService(l).requestPay(param));
    }

    /** The pay page of the order, once the order and the charge ratios have loaded. */
    private static PayActivity payPage(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("order_id", orderId);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView cardRatio = pay.findViewById(R.id.txt_card_pay_poundage);
        // The card ratio text is awaited as the sign that the order and the ratios have loaded.
        Backend.waitFor(() -> "100:94到账".equals(cardRatio.getText().toString()));
        assertEquals("测试账号", ((TextView) pay.findViewById(R.id.txt_pro_name)).getText().toString());
        return pay;
    }

    private static JsonObject orderRow(String orderId) {
        return Backend.store().table("orders").get("order_id", orderId);
    }

    private JsonObject packet(String title) {
        Store store = Backend.store();
        synchronized (store) {
            // Only the buyer's own packets are searched, by title.
            for (JsonObject p : store.table("red_packets").where("uid", uid)) {
                if (title.equals(Json.str(p, "title"))) {
                    return p;
                }
            }
        }
        // A missing title fails the test at once instead of returning null.
        throw new AssertionError("no red packet " + title);
    }

    /** Runs a request of the app's services; returns its result, or the exception it failed with. */
    private static Object await(Consumer<TaskListener> request) {
        // A one-element array lets the anonymous listener store the result for the waiting code.
        final Object[] out = new Object[1];
        request.accept(new TaskListener() {
            public void onSuccess(int type, Object result) {
                // A null result is stored as "null", so waitFor still ends instead of polling
                // forever.
                out[0] = result == null ? "null" : result;
            }

            public void onError(int type, Exception e) {
                out[0] = e;
            }

            public void onCancelled(int type) {
                // A cancelled request also leaves a marker, so the wait ends.
                out[0] = "cancelled";
            }
        });
        // Polls until any of the three callbacks has stored a value.
        Backend.waitFor(() -> out[0] != null);
        return out[0];
    }
}

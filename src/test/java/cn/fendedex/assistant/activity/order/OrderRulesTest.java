/*
 * Drives the order and chat requests through the app's own HTTP classes against the backend, with
 * no screens. Each test resets the backend and the app and logs in a buyer. Helpers seed products
 * in the backend store, create orders through order.create_order, and then force statuses,
 * deliveries or buyers by editing the stored rows. Requests go through call or run: each clears
 * one shared result slot, sends the request, and waits until the static listener fills the slot
 * with a model, an exception or a marker string. Refusals are therefore read as exception
 * messages, and because the slot is shared, requests must run one at a time.
 */
package cn.fendedex.assistant.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.MessageService;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.GameAccountModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.chat.SendMessageParam;
import cn.fendedex.assistant.http.vo.param.order.ApplyArbitrationParam;
import cn.fendedex.assistant.http.vo.param.order.GetOrderListRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderCreateParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.stub.ChatMethods;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.stub.Users;
import cn.fendedex.assistant.util.AppPrefs;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules of the order actions (list, account, confirm, arbitration) and of the chat, through the app's transport. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * The single slot the listener writes. Null means no answer yet, which is why onSuccess stores
     * the string "null" when a result is null.
     */
    private static final Object[] result = new Object[1];
    /**
     * One listener shared by every request. Each callback writes its outcome into result, which is
     * what call and run wait on.
     */
    private static final TaskListener listener = new TaskListener() {
        public void onSuccess(int type, Object r) {
            result[0] = r == null ? "null" : r;
        }

        public void onError(int type, Exception e) {
            result[0] = e;
        }

        public void onCancelled(int type) {
            result[0] = "cancelled";
        }
    };
    /**
     * Uid of the buyer logged in by setUp. It goes into every order and chat parameter.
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
        // The backend data is reset first, so the order list in each test holds only the orders
        // that test made.
        Backend.reset();
        Backend.freshApp();
        uid = Backend.loginAs("13800001111", "secret1");
    }

    /**
     * An order of the signed-in buyer: a product of the seller on sale (kind, price), bought through
     * order.create_order as the buy screens do, then put in status (paying and the handling by customer
     * service happen outside the order screens: the test's own change).
     */
    static String order(int sellerUid, int status, String kind, double price) {
        String productId;
        Store store = Backend.store();
        synchronized (store) {
            // The product is inserted with status 7 and a subtype id built from game 1001 and the
            // kind, so kind "3" gives "1001301". The insert assigns product_id, which is read back
            // and used in the title.
            JsonObject p = store.table("products").insert("product_id", Json.obj("game_id", "1001",
                    "product_type_id", kind, "product_subtype_id", "1001" + kind + "01", "product_subtype_name", "官方",
                    "server_id", "", "server_name", "", "product_price", price, "product_status", 7,
                    "seller_uid", sellerUid));
            productId = Json.str(p, "product_id");
            p.addProperty("product_title", "商品" + productId);
        }
        OrderCreateParam param = new OrderCreateParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setProduct_id(productId);
        param.setProduct_count(1);
        // The buyer from AppPrefs buys one unit. The status is then written straight into the
        // stored order row under the lock, since no request here sets it.
        String orderId = ((CreateOrderModel) call("order.create_order", param, CreateOrderModel.class)).order_id;
        synchronized (store) {
            store.table("orders").get("order_id", orderId).addProperty("order_status", status);
        }
        return orderId;
    }

    /** The seller's delivery (done through customer service, outside the app): the account and status 4. */
    static void deliver(String orderId, String accountInfo) {
        Store store = Backend.store();
        synchronized (store) {
            JsonObject row = store.table("orders").get("order_id", orderId);
            row.addProperty("order_status", 4);
            row.addProperty("game_account_info", accountInfo);
        }
    }

    /** the order as another buyer's */
    private String otherBuyers(String orderId) {
        synchronized (Backend.store()) {
            // Moves the order to a buyer 1000 above the signed-in one, so uid 5 gives buyer 1005.
            // The signed-in buyer's requests then no longer find the order as theirs.
            Backend.store().table("orders").get("order_id", orderId).addProperty("buyer_uid", uid + 1000);
        }
        return orderId;
    }

    /**
     * Reads a row under the store lock. Callers read its fields from the returned object.
     */
    static JsonObject row(String table, String field, String value) {
        Store store = Backend.store();
        synchronized (store) {
            return store.table(table).get(field, value);
        }
    }

    static int seller() {
        // Creates the seller as a second user with a fixed mobile number. This works once per test
        // because setUp resets the backend.
        return Backend.createUser("13900009999", "secret2").get("uid").getAsInt();
    }

    static Object call(String method, BaseParam param, Class<?> model) {
        result[0] = null;
        // The slot is cleared just before enqueueing, so an answer left over from the previous
        // request cannot end the wait early.
        new CachedHttpService(listener).enqueue(0, method, param, model);
        Backend.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static String refusal(Object outcome) {
        // When a request that should be refused succeeds, this fails and shows the outcome.
        // Refusals arrive through onError as exceptions carrying the server's text.
        assertTrue("refused: " + outcome, outcome instanceof Exception);
        return ((Exception) outcome).getMessage();
    }

    private OrderInfoRequestParam orderParam(String orderId) {
        OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(uid);
        param.setOrder_id(orderId);
        return param;
    }

    /**
     * start_no counts pages from 1 (the tests ask for page 1, then page 2), and a null status
     * lists orders of every status.
     */
    private List<String> orderIds(int startNo, int pageSize, Integer status) {
        GetOrderListRequestParam param = new GetOrderListRequestParam();
        param.setUid(uid);
        param.setStart_no(startNo);
        param.setPage_size(pageSize);
        param.setStatus(status);
        List<String> ids = new ArrayList<String>();
        for (OrderModel o : ((GetOrderListModel) call("order.get_order_list", param, GetOrderListModel.class)).getOrder_list()) {
            ids.add(o.getOrder_id());
        }
        return ids;
    }

    @Test
    public void orderListHoldsTheBuyersOrdersNewestFirstInPages() {
        String first = order(0, 0, "3", 10);
        String second = order(0, 2, "3", 20);
        otherBuyers(order(0, 2, "3", 30));
        String third = order(0, 6, "1", 40);

        // Four orders are made and one goes to another buyer, leaving three. Newest first, page 1
        // of size 2 holds third and second, page 2 holds first, and filtering by status 2 leaves
        // only second.
        assertEquals(List.of(third, second), orderIds(1, 2, null));
        assertEquals(List.of(first), orderIds(2, 2, null));
        assertEquals(List.of(second), orderIds(1, 20, 2));
    }

    @Test
    public void accountShownAndReceiptConfirmedOnlyOnceDelivered() {
        int seller = seller();
        String orderId = order(seller, 2, "3", 50);
        String othersOrder = otherBuyers(order(seller, 4, "3", 50));

        // At status 2 the order is not delivered, so both the account and the confirm are refused.
        // Another buyer's order is reported as not existing, even though it is delivered.
        assertEquals("卖家尚未交付账号，请联系客服", refusal(call("order.get_game_account_info", orderParam(orderId), GameAccountModel.class)));
        assertEquals("订单尚未交付，不能确认收货", refusal(call("order.confirm_product", orderParam(orderId), GeneralModel.class)));
        assertEquals("订单不存在", refusal(call("order.confirm_product", orderParam(othersOrder), GeneralModel.class)));

        deliver(orderId, "账号：abc123 密码：pw456");
        GameAccountModel account = (GameAccountModel) call("order.get_game_account_info", orderParam(orderId), GameAccountModel.class);
        assertEquals("账号：abc123 密码：pw456", account.getGame_account_info());
        // The reply carries the game's package code along with the account text.
        assertEquals("com.games.mhxy", account.getPackage_code());

        // Confirming moves the order to status 6 and leaves the seller's balance at the 50.0
        // price. A second confirm is then refused.
        assertTrue(call("order.confirm_product", orderParam(orderId), GeneralModel.class) instanceof GeneralModel);
        assertEquals(6, Json.integer(row("orders", "order_id", orderId), "order_status", 0));
        synchronized (Backend.store()) {
            assertEquals(50.0, Json.dbl(Users.byUid(Backend.store(), seller), "balance", 0), 0.001);
        }
        assertEquals("该订单已确认收货", refusal(call("order.confirm_product", orderParam(orderId), GeneralModel.class)));
    }

    @Test
    public void arbitrationOnlyForDeliveredAccountOrdersAndOnce() {
        // The kind "1" order is refused even though it is delivered (status 4). The kind "3" order
        // is refused until deliver sets status 4.
        String coinOrder = order(0, 4, "1", 5);
        String accountOrder = order(0, 2, "3", 60);

        assertEquals("该订单不能申请仲裁", refusal(call("order.apply_arbitration", arbitration(coinOrder), GeneralModel.class)));
        assertEquals("该订单不能申请仲裁", refusal(call("order.apply_arbitration", arbitration(accountOrder), GeneralModel.class)));

        deliver(accountOrder, "账号：x 密码：y");
        assertTrue(call("order.apply_arbitration", arbitration(accountOrder), GeneralModel.class) instanceof GeneralModel);
        // The stored arbitration keeps the reason and QQ number from the parameter. A second
        // application for the same order is refused.
        JsonObject filed = row("arbitrations", "order_id", accountOrder);
        assertEquals("密码不对", Json.str(filed, "reason"));
        assertEquals("12345678", Json.str(filed, "qq"));
        assertEquals("该订单已申请仲裁，请等待客服处理",
                refusal(call("order.apply_arbitration", arbitration(accountOrder), GeneralModel.class)));
    }

    private ApplyArbitrationParam arbitration(String orderId) {
        ApplyArbitrationParam param = new ApplyArbitrationParam();
        param.setUid(uid);
        param.setOrder_id(orderId);
        param.setQq("12345678");
        param.setMobile("13800001111");
        param.setReason("密码不对");
        return param;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chatStoresTheBuyersMessagesAndHandsServiceRepliesOverOnce() {
        String unpaid = order(0, 0, "3", 10);
        String paid = order(0, 2, "3", 10);
        MessageService chat = new MessageService(listener);

        // Chat on an unpaid order (status 0) is refused with isOk false. The paid order (status 2)
        // accepts even an empty message with an empty sign.
        assertFalse(((MsgSendResult) run(() -> chat.sendMessage(message(unpaid, "在吗", "s0")))).isOk());
        assertTrue(((MsgSendResult) run(() -> chat.sendMessage(message(paid, "", "")))).isOk());
        // The empty message still raises the order's unread_msg_count to 1.
        assertEquals(1, Json.integer(row("orders", "order_id", paid), "unread_msg_count", 0));
        MsgSendResult sent = (MsgSendResult) run(() -> chat.sendMessage(message(paid, "什么时候发货", "s1")));
        assertTrue(sent.isOk());
        // The send result echoes back the sign of the message.
        assertEquals("s1", sent.getSign());
        // The same text sent again with sign s1. The log below holds that text only once.
        run(() -> chat.sendMessage(message(paid, "什么时候发货", "s1")));

        // Request type 888556 hands entries over once: the first call returns a single msgType 2
        // entry, and a repeat returns none.
        List<SaleCustomerMsgEntity> unread = (List<SaleCustomerMsgEntity>) run(() -> chat.callbacks.put(888556,
                chat.handler.execute(888556, orderParam(paid))));
        assertEquals(1, unread.size());
        assertEquals(2, unread.get(0).getMsgType());
        assertTrue(((List<?>) run(() -> chat.callbacks.put(888556, chat.handler.execute(888556, orderParam(paid))))).isEmpty());

        synchronized (Backend.store()) {
            // Adds a reply text to this order's chat in the store, under its lock.
            ChatMethods.reply(Backend.store(), paid, "马上为您处理");
        }
        List<SaleCustomerMsgEntity> log = (List<SaleCustomerMsgEntity>) run(() -> chat.callbacks.put(888555,
                chat.handler.execute(888555, orderParam(paid))));
        assertEquals(3, log.size());
        assertEquals("什么时候发货", log.get(1).getMsg());
        assertEquals(1, log.get(1).getMsgType());
        assertEquals("马上为您处理", log.get(2).getMsg());
        assertEquals(2, log.get(2).getMsgType());
        assertNotNull(log.get(0).getMsg());
        assertEquals(0, Json.integer(row("orders", "order_id", paid), "unread_msg_count", -1));
    }

    private SendMessageParam message(String orderId, String text, String sign) {
        // Every chat message is sent as the signed-in buyer under the nickname 买家.
        SendMessageParam param = new SendMessageParam();
        param.setUid(uid);
        param.setUser_nickname("买家");
        param.setOrder_id(orderId);
        param.setMsg(text);
        param.setSign(sign);
        return param;
    }

    /**
     * Works like call, but for requests the caller starts on a service built with the same
     * listener, such as chat.sendMessage or a handler result put into callbacks.
     */
    private static Object run(Runnable request) {
        result[0] = null;
        request.run();
        Backend.waitFor(() -> result[0] != null);
        return result[0];
    }
}

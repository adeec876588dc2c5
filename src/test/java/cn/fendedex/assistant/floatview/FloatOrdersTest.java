/*
 * Tests the floating menu's orders tab and an order's chat, using FloatPlatesTest's prepare,
 * openMenu, click and top. The test puts a paid order for the logged-in user straight into the
 * store and opens the tab, waiting for its single row. It opens the chat from that row and waits
 * for the greeting. It then sends a message, which shows in the list at once, and polls the store
 * until the server has saved it.
 */
package cn.fendedex.assistant.floatview;

import static cn.fendedex.assistant.floatview.FloatPlatesTest.click;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.openMenu;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.top;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.dingdan.OrderChatView;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The orders tab lists the paid orders; an order's chat with customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatOrdersTest {
    /**
     * The uid comes from FloatPlatesTest.prepare() and is written into the order as buyer_uid.
     */
    int uid;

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
        uid = FloatPlatesTest.prepare();
    }

    @Test
    public void ordersTabChatsWithCustomerServiceAboutAPaidOrder() {
        Store store = Backend.store();
        synchronized (store) {
            // The order is inserted under the store lock with status 2; seller 90003 is just
            // another uid.
            store.table("orders").insert(Json.parse("{\"order_id\":\"800\",\"order_status\":2,\"buyer_uid\":" + uid
                    + ",\"seller_uid\":90003,\"product_id\":\"6001\",\"product_name\":\"官方代充 100元\",\"goods_price\":92.0,"
                    + "\"product_count\":1,\"order_amount\":92.0}").getAsJsonObject());
        }
        FvMain menu = openMenu();
        click(menu, R.id.btn_dindan);
        ListView orders = (ListView) menu.orderList.findViewById(R.id.lst_orders);
        // The orders list loads asynchronously, so the test waits for the one inserted order.
        Backend.waitFor(() -> orders.getAdapter().getCount() == 1);
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.txt_connect_service).performClick();
        OrderChatView chat = top(menu.orderList, OrderChatView.class);
        ListView messages = (ListView) chat.findViewById(R.id.fv_chat_list);
        // the service's greeting arrives
        Backend.waitFor(() -> messages.getAdapter().getCount() == 1);
        ((EditText) chat.findViewById(R.id.fv_chat_input)).setText("请尽快充值");
        click(chat, R.id.fv_chat_send);
        // This is checked right after the click with no wait, so the sent message is already in
        // the list beside the greeting.
        assertEquals(2, messages.getAdapter().getCount());
        // The server copy arrives later, so the test polls; a size of exactly 1 shows the message
        // was saved once.
        Backend.waitFor(() -> {
            synchronized (store) {
                return store.table("chat_messages").where("msg", "请尽快充值").size() == 1;
            }
        });
    }

}

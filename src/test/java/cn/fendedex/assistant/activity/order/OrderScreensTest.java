/*
 * Drives the order screens under Robolectric against a backend started once per class and reset,
 * freshened and logged into before each test. Each test seeds orders through the shared helpers
 * order and deliver, builds a screen, often with an order_id extra, and clicks its views. It then
 * checks both the next started activity and the rows the backend stores. Loading, dialogs, toasts
 * and server writes are awaited through Backend.waitFor instead of being asserted right after the
 * click.
 */
package cn.fendedex.assistant.activity.order;

import static cn.fendedex.assistant.activity.order.OrderRulesTest.deliver;
import static cn.fendedex.assistant.activity.order.OrderRulesTest.order;
import static cn.fendedex.assistant.activity.order.OrderRulesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.database.OrderChatMsgDao;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.stub.ChatMethods;
import cn.fendedex.assistant.stub.Json;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders, order detail with confirming receipt, the chat with customer service, arbitration.
 * Kept out of test compilation until the order screens compile: OrderActivity and OrderChatActivity read
 * PushDataHandler (push), and every other order screen reaches OrderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Started once for the whole class and stopped in stopBackend; isolation between tests comes
     * from setUp.
     */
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
        // Runs before every test, so each starts signed in as this account, with only the orders
        // it seeds itself.
        Backend.reset();
        Backend.freshApp();
        Backend.loginAs("13800002222", "secret1");
    }

    /**
     * The order screens read their order from the extra order_id.
     */
    private static Intent forOrder(Class<? extends Activity> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", orderId);
    }

    private static Intent started(Activity activity) {
        // peekNextStartedActivity leaves the intent in place while waiting, and
        // getNextStartedActivity then removes it. Each call therefore consumes one started screen,
        // and a second call waits for the next start.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the game-account dialog, once shown (the loading dialog shows before it) */
    private static Dialog accountDialog(Dialog previous) {
        // Passing an earlier dialog as previous makes the wait end only on a newly shown one. The
        // view check skips the loading dialog, which is the latest dialog until the account dialog
        // replaces it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.game_account_info_view) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        // Matches only the most recent toast, and only its exact text.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list (newest first), its row and its buttons by order status, confirming from the account dialog. */
    @Test
    public void orderListOpensEachOrdersNextStep() {
        // The second argument is the status (0 unpaid, 2 paid) and the fourth is the amount.
        String unpaid = order(0, 0, "3", 10);
        String paid = order(0, 2, "3", 20);
        // Created with the same status as paid; deliver sets it apart by attaching the account
        // text that the dialog later shows.
        String delivered = order(0, 2, "3", 30);
        deliver(delivered, "账号：abc 密码：123");

        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Created last, delivered comes first, so the list runs newest first: 0 delivered, 1 paid,
        // 2 unpaid.
        Backend.waitFor(() -> list.orders.size() == 3);
        assertEquals(delivered, list.orders.get(0).getOrder_id());
        // The ListView's own adapter is one ahead of orderAdapter, which fits a pull-to-refresh
        // header in front. Position 1 here is therefore delivered, while orderAdapter's position 1
        // is paid.
        ListView listView = list.pullRefreshListView.getRefreshableView();
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals(Json.str(row("orders", "order_id", delivered), "product_name"),
                ((TextView) row.findViewById(R.id.title_view)).getText().toString());

        listView.performItemClick(row, 1, 1);
        Intent detail = started(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(delivered, detail.getStringExtra("order_id"));

        // orderAdapter has no header. At position 2 the unpaid order's handler button leads to
        // payment, and at position 1 the paid order's button opens its chat.
        list.orderAdapter.getView(2, null, listView).findViewById(R.id.handler_button).performClick();
        assertEquals(PayActivity.class.getName(), started(list).getComponent().getClassName());
        list.orderAdapter.getView(1, null, listView).findViewById(R.id.handler_button).performClick();
        Intent chat = started(list);
        assertEquals(OrderChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(paid, chat.getStringExtra("order_id"));
        // Position 0 is delivered; its row is kept so that both its arbitration button and its
        // handler button are clicked on the same row.
        View deliveredRow = list.orderAdapter.getView(0, null, listView);
        deliveredRow.findViewById(R.id.arbitration_button).performClick();
        assertEquals(OrderApplyArbitrateActivity.class.getName(), started(list).getComponent().getClassName());

        deliveredRow.findViewById(R.id.handler_button).performClick();
        // null as previous, since no dialog with the account view has been shown yet in this test.
        Dialog dialog = accountDialog(null);
        assertEquals("账号：abc 密码：123", ((TextView) dialog.findViewById(R.id.game_account_info_view)).getText().toString());
        // The positive button confirms receipt. The dialog closes at once, but status 6 reaches
        // the stored order later, so it is awaited; the unpaid order stays at 0.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        Backend.waitFor(() -> Json.integer(row("orders", "order_id", delivered), "order_status", 0) == 6);
        assertEquals(0, Json.integer(row("orders", "order_id", unpaid), "order_status", -1));
    }

    /** The order's detail; the delivered account in the dialog, where receipt is confirmed. */
    @Test
    public void orderDetailShowsTheAccountAndConfirmsReceipt() {
        // A paid order of 45.5 with an account delivered; the detail renders the amount as ￥45.5.
        String orderId = order(0, 2, "3", 45.5);
        deliver(orderId, "账号：dd 密码：ee");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                forOrder(OrderDetailActivity.class, orderId)).setup().get();
        TextView name = detail.findViewById(R.id.product_name_view);
        String productName = Json.str(row("orders", "order_id", orderId), "product_name");
        // The product name appears once the detail has loaded, so it is awaited before the other
        // views are read.
        Backend.waitFor(() -> productName.equals(name.getText().toString()));
        assertEquals("￥45.5", ((TextView) detail.findViewById(R.id.order_amount_view)).getText().toString());
        View account = detail.findViewById(R.id.account_button);
        assertEquals(View.VISIBLE, account.getVisibility());

        account.performClick();
        Dialog dialog = accountDialog(null);
        assertEquals("账号：dd 密码：ee", ((TextView) dialog.findViewById(R.id.game_account_info_view)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        // Confirming shows the toast, switches the status text to the success string and stores
        // order_status 6, the same value the list test awaits.
        waitForToast("确认收货成功");
        TextView status = detail.findViewById(R.id.order_status_view);
        Backend.waitFor(() -> detail.getString(R.string.order_state_success).equals(status.getText().toString()));
        assertEquals(6, Json.integer(row("orders", "order_id", orderId), "order_status", 0));

        account.performClick();
        // The first dialog is passed as previous so the wait ends on the new one. Once receipt is
        // confirmed, the dialog hides its positive button and only cancel remains.
        Dialog again = accountDialog(dialog);
        assertEquals(View.GONE, again.findViewById(R.id.positiveButton).getVisibility());
        again.findViewById(R.id.cancel_button).performClick();
        assertFalse(again.isShowing());

        // The chat button here opens the chat with enable_chat false. The default of true makes a
        // missing extra fail the check.
        detail.findViewById(R.id.chat_button).performClick();
        Intent log = started(detail);
        assertEquals(OrderChatActivity.class.getName(), log.getComponent().getClassName());
        assertFalse(log.getBooleanExtra("enable_chat", true));
    }

    /** the messages the chat screen shows */
    private static String shown(ListView list) {
        // Each message gets a trailing '|', so a lone greeting reads GREETING| and an empty list
        // gives an empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((SaleCustomerMsgEntity) list.getAdapter().getItem(i)).getMsg()).append('|');
        }
        return b.toString();
    }

    /**
     * A paid order's chat (from the order list) stores the user's messages on the server and shows the
     * service's replies while it is open, no longer once it is left; a finished order shows the service's log.
     */
    @Test
    public void chatSendsToCustomerServiceAndShowsTheLog() {
        // The chat is reached through the list's handler button, so the chat screen is built from
        // exactly the intent the list started.
        String paid = order(0, 2, "3", 10);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Backend.waitFor(() -> orders.orders.size() == 1);
        ListView rows = orders.pullRefreshListView.getRefreshableView();
        orders.orderAdapter.getView(0, null, rows).findViewById(R.id.handler_button).performClick();
        // The controller is kept so that the screen can later be paused and stopped.
        org.robolectric.android.controller.ActivityController<OrderChatActivity> screen =
                Robolectric.buildActivity(OrderChatActivity.class, started(orders)).setup();
        OrderChatActivity chat = screen.get();
        ListView messages = chat.findViewById(R.id.list);
        // A new chat first shows only the greeting from ChatMethods.
        Backend.waitFor(() -> shown(messages).equals(ChatMethods.GREETING + "|"));

        // The emoticon grid exists only after the click, so it is awaited before face 0 is picked.
        // The input then holds the four characters ee_1, covered by one ImageSpan.
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        Backend.waitFor(() -> chat.findViewById(R.id.gridview) != null);
        GridView faces = chat.findViewById(R.id.gridview);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        assertEquals("ee_1", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 4, ImageSpan.class).length);

        // Two messages are sent in turn, so the list ends with three items: the greeting and both
        // messages. The last item's send status 1 is awaited.
        for (String text : new String[] {"请尽快发货", "今天能到吗"}) {
            input.setText(text);
            chat.findViewById(R.id.btn_send).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); // signs differ by the millisecond
        }
        Backend.waitFor(() -> messages.getAdapter().getCount() == 3
                && ((SaleCustomerMsgEntity) messages.getAdapter().getItem(2)).getSendStatus() == 1);
        // The server stores the user's message with msg_type 1. The local dao holds send status 1
        // at index 1 of this order's messages.
        assertEquals(1, Json.integer(row("chat_messages", "msg", "请尽快发货"), "msg_type", 0));
        assertEquals(1, new OrderChatMsgDao(chat).queryMessages(paid).get(1).getSendStatus());

        // The store is shared with the running backend, so writes to it hold its lock, as in
        // CoinTabTest's setup.
        synchronized (Backend.store()) {
            ChatMethods.reply(Backend.store(), paid, "已催促卖家");
            ChatMethods.reply(Backend.store(), paid, "预计今天到");
        }
        // Advancing the main looper five seconds lets delayed work on the open screen run. After
        // that, both replies follow the user's two messages.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Backend.waitFor(() -> shown(messages).endsWith("|请尽快发货|今天能到吗|已催促卖家|预计今天到|"));

        // Once back is pressed and the screen is paused and stopped, a new reply stays undelivered
        // on the server even after fifteen idle seconds. The list keeps its five items.
        chat.findViewById(R.id.activity_back_btn).performClick();
        screen.pause().stop();
        synchronized (Backend.store()) {
            ChatMethods.reply(Backend.store(), paid, "还在吗");
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        Backend.settle();
        assertFalse(Json.bool(row("chat_messages", "msg", "还在吗"), "delivered", true));
        assertEquals(5, messages.getAdapter().getCount());

        // A finished order (status 6), opened with enable_chat false, lists two items with the
        // service's reply second, and hides the bottom bar.
        String finished = order(0, 6, "3", 10);
        synchronized (Backend.store()) {
            ChatMethods.reply(Backend.store(), finished, "交易已完成，感谢惠顾");
        }
        OrderChatActivity log = Robolectric.buildActivity(OrderChatActivity.class,
                forOrder(OrderChatActivity.class, finished).putExtra("enable_chat", false)).setup().get();
        ListView logList = log.findViewById(R.id.list);
        Backend.waitFor(() -> logList.getAdapter().getCount() == 2);
        assertEquals("交易已完成，感谢惠顾", ((SaleCustomerMsgEntity) logList.getAdapter().getItem(1)).getMsg());
        assertEquals(View.GONE, log.findViewById(R.id.bar_bottom).getVisibility());
    }

    /** The arbitration form files the dispute and opens the order's detail. */
    @Test
    public void arbitrationFormFilesTheDisputeAndOpensTheDetail() {
        String orderId = order(0, 2, "3", 10);
        deliver(orderId, "账号：a 密码：b");
        OrderApplyArbitrateActivity form = Robolectric.buildActivity(OrderApplyArbitrateActivity.class,
                forOrder(OrderApplyArbitrateActivity.class, orderId)).setup().get();
        // Submitting the empty form is refused with a toast asking for the reason.
        form.findViewById(R.id.comfirm_button).performClick();
        waitForToast("请输入问题原因");

        ((EditText) form.findViewById(R.id.reason_eidt)).setText("账号被找回");
        ((EditText) form.findViewById(R.id.mobile_edit)).setText("13800002222");
        ((EditText) form.findViewById(R.id.qq_edit)).setText("10001");
        // With reason, mobile and QQ filled in, submitting opens the order's detail, finishes the
        // form and stores the reason under the order in the arbitrations table.
        form.findViewById(R.id.comfirm_button).performClick();
        Intent detail = started(form);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("order_id"));
        assertTrue(form.isFinishing());
        assertEquals("账号被找回", Json.str(row("arbitrations", "order_id", orderId), "reason"));
    }
}

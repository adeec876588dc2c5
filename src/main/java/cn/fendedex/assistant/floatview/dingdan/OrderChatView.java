/*
 * Chat screen for one order. setupViews loads saved messages from the local DAO into the list,
 * then starts a fetch whose reply, via ChatHandler, queues the next fetch after POLL_INTERVAL.
 * Sending adds the message to the list and the database as sending, then a ChatThread sends it and
 * updates its status. Detaching sets closed and drops pending fetches, which ends the loop.
 */
package cn.fendedex.assistant.floatview.dingdan;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.database.OrderChatMsgDao;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.floatview.adapter.SaleMessageAdapter;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单的售中客服聊天：先显示本地存的消息，再每 5 秒取一次客服的新消息，发出的消息先存本地再发送
 */
public final class OrderChatView extends FvBaseAlert implements View.OnClickListener {
    /**
     * Delay in milliseconds between handling one fetch result and starting the next.
     */
    static final long POLL_INTERVAL = 5000L;

    final OrderModel order;
    OrderChatMsgDao chatDao;
    List<SaleCustomerMsgEntity> messages;
    SaleMessageAdapter adapter;
    ListView listView;
    private EditText inputEdit;
    /** 1 新消息到达（obj 为消息列表），2 发送有了结果；0 再取一次新消息 */
    final Handler handler = new ChatHandler(this);
    /**
     * Set on detach; ChatHandler reads it to ignore late results from threads still running.
     */
    boolean closed;

    public OrderChatView(Context context, OrderModel order) {
        super(context);
        this.order = order;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_order_chat);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.fv_chat_send).setOnClickListener(this);
        ((TextView) findViewById(R.id.fv_chat_title)).setText("联系客服 订单" + order.getOrder_id());
        inputEdit = (EditText) findViewById(R.id.fv_chat_input);
        listView = (ListView) findViewById(R.id.fv_chat_list);
        chatDao = new OrderChatMsgDao(getContext());
        // The adapter gets this same list, so later adds show after notifyDataSetChanged.
        messages = chatDao.queryMessages(order.getOrder_id());
        adapter = new SaleMessageAdapter(getContext(), messages, chatDao);
        listView.setAdapter(adapter);
        scrollToBottom();
        new ChatThread(this, null).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            close();
            break;
        case R.id.fv_chat_send:
            String content = inputEdit.getText().toString();
            // Whitespace-only input is rejected, but the text that is sent keeps its original
            // spaces.
            if (TextUtils.isEmpty(content.trim())) {
                AppHelper.showToastRes(R.string.toast_input_text);
                return;
            }
            SaleCustomerMsgEntity message = new SaleCustomerMsgEntity();
            message.setOrderID(order.getOrder_id());
            message.setMsgType(SaleCustomerMsgEntity.Direct.SEND);
            message.setSendStatus(SaleCustomerMsgEntity.SendStatus.SENDING);
            // The sign joins the uid and the current milliseconds, so uid 42 at 1000 gives 421000;
            // it is the key later used to update the send status.
            message.setMsgSign(AppPrefs.getMemberInfo().getUid() + String.valueOf(System.currentTimeMillis()));
            message.setMsgTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            message.setMsg(content);
            messages.add(message);
            // The message is stored as sending before the network call, so it stays in history if
            // the send fails, and its status is updated afterwards.
            chatDao.insertMessage(message);
            inputEdit.setText("");
            adapter.notifyDataSetChanged();
            scrollToBottom();
            new ChatThread(this, message).start();
            break;
        }
    }

    final void scrollToBottom() {
        listView.setSelection(adapter.getCount() - 1);
    }

    /** 移出菜单（关闭，或菜单随游戏切换被移走）时不再取新消息 */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closed = true;
        // Only pending fetch triggers are removed; a thread already running still posts back, and
        // handleMessage then ignores it because of closed.
        handler.removeMessages(0);
    }
}

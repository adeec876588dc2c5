/*
 * Shows and sends chat messages for one order, keeping them both in OrderChatMsgDao and in an
 * in-memory list that backs ChatMessageAdapter. loadData fills the list from the local store, or
 * asks MessageService when the store is empty. Each sent message is added to the list and the
 * store first, tagged with a sign string, and its status is later set by the send result that
 * reaches onSuccess. While the screen is resumed and chat is enabled, a repeating runnable polls
 * for new messages. All results come through TaskListener and are told apart by task id; a
 * two-page emoticon panel inserts image spans into the input box.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.adapter.ChatMessageAdapter;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.adapter.ExpressionAdapter;
import cn.fendedex.assistant.adapter.ExpressionPagerAdapter;
import cn.fendedex.assistant.database.OrderChatMsgDao;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.MessageService;
import cn.fendedex.assistant.http.vo.param.chat.SendMessageParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.PushDataHandler;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.ExpandGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单聊天界面
 */
public class OrderChatActivity extends BaseProfileActivity implements View.OnClickListener, ChatMessageAdapter.ResendListener, TaskListener {

    private OrderChatMsgDao chatDao;
    private ChatMessageAdapter chatAdapter;
    private ListView listView;

    private InputMethodManager inputMethodManager;
    private View sendButton;
    private ImageButton backButton;

    /**
     * 消息Edittext
     */
    EditText inputEdit;

    /**
     * 表情面板外层view
     */
    View moreView;

    private ImageView[] pointViews;

    /**
     * Backs chatAdapter directly, so each change must be followed by notifyDataSetChanged. A full
     * load clears and refills it, while sends and polls append to it.
     */
    private List<SaleCustomerMsgEntity> messages;

    private ProgressBar loadMoreBar;
    private ViewGroup pointGroup;

    private ViewPager viewPager;
    private List<String> expressionNames;

    /**
     * 表情面板容器
     */
    private RelativeLayout faceContainer;

    private LoadingDialog loadingDialog6;

    private TextView titleView;
    private final int pageSize = 20;

    private boolean autoScroll = true;
    /**
     * Read from the "enable_chat" extra with a default of true. When false, the bottom input bar
     * is hidden, the poll runnable does nothing, and the history is requested with an order info
     * call instead of a blank message.
     */
    private boolean enableChat = true;

    private String goodsName;
    private LinearLayout barBottom;
    RelativeLayout inputBarLayout;
    ImageView emoticonsNormalButton, emoticonsCheckedButton;

    MessageService chatClient;
    String orderId;

    /**
     * Set in onResume and cleared in onPause; the poll runnable checks it before each request and
     * reposts itself only while it is true.
     */
    boolean isResumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_order_chat;
    }

    @Override
    protected final void initViews() {
        // Extras are read here because goodsName is needed for the title below; without extras the
        // order id stays null and chat stays enabled.
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            orderId = bundle.getString("order_id");
            goodsName = bundle.getString("order_goods_name");
            enableChat = bundle.getBoolean("enable_chat", true);
        }

        loadingDialog6 = new LoadingDialog(this);
        chatDao = new OrderChatMsgDao(this);

        titleView = (TextView) findViewById(R.id.activity_title);

        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(goodsName)) {
            titleView.setText(goodsName);
        }
        barBottom = (LinearLayout) findViewById(R.id.bar_bottom);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        messages = new ArrayList<SaleCustomerMsgEntity>();
        listView = (ListView) findViewById(R.id.list);
        chatAdapter = new ChatMessageAdapter(this, messages);
        chatAdapter.setListener(this);
        listView.setAdapter(chatAdapter);

        inputEdit = (EditText) findViewById(R.id.et_sendmessage);
        inputBarLayout = (RelativeLayout) findViewById(R.id.edittext_layout);

        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // 加载表情相关变量
        viewPager = (ViewPager) findViewById(R.id.vPager);
        viewPager.setOnPageChangeListener(new pointChangeListener());
        pointGroup = (ViewGroup) findViewById(R.id.pointgroup);
        // Exactly two dots are made, one per emoticon page built below, with the first focused to
        // match page 0. pointChangeListener indexes this array by page position, so the dot count
        // must equal the page count.
        pointViews = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            imageView.setLayoutParams(params);
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[0].setBackgroundResource(R.drawable.viewpage_point_focused);
            } else {
                pointViews[1].setBackgroundResource(R.drawable.viewpage_point_unfocused);
            }
            pointGroup.addView(pointViews[i]);
        }

        faceContainer = (RelativeLayout) findViewById(R.id.ll_face_container);
        emoticonsNormalButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsNormalButton.setOnClickListener(this);
        emoticonsCheckedButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
        emoticonsCheckedButton.setOnClickListener(this);
        loadMoreBar = (ProgressBar) findViewById(R.id.pb_load_more);

        // 显示消息图标
        emoticonsNormalButton.setVisibility(View.VISIBLE);
        emoticonsCheckedButton.setVisibility(View.INVISIBLE);

        moreView = (View) findViewById(R.id.more);

        // 输入框默认背景
        inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

        // Must run before createExpressionView, which slices this list by index.
        expressionNames = createExpressionNames();

        // 初始化表情viewPager
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionView(1);
        View gv2 = createExpressionView(2);
        views.add(gv1);
        views.add(gv2);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        inputBarLayout.requestFocus();

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 显示消息图标
                    emoticonsNormalButton.setVisibility(View.VISIBLE);
                    emoticonsCheckedButton.setVisibility(View.INVISIBLE);

                    inputBarLayout
                            .setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
            }
        });

        // A tap on the text field closes the emoticon panel and its outer view and swaps back to
        // the normal emoticon icon.
        inputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                moreView.setVisibility(View.GONE);

                emoticonsNormalButton.setVisibility(View.VISIBLE);
                emoticonsCheckedButton.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        chatClient = new MessageService(this);
    }

    @Override
    protected final void initData() {
        PushDataHandler.orderPushed = false;

        if (enableChat) {
            barBottom.setVisibility(View.VISIBLE);
        } else {
            barBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void loadData() {
        // Both branches first try the local store for this order; only an empty result starts a
        // network request, whose answer arrives in onSuccess. This relies on initViews having
        // already created messages, chatAdapter and chatDao.
        if (enableChat) {
            List<SaleCustomerMsgEntity> lastMsgs = chatDao.queryMessages(orderId);

            if (lastMsgs.size() > 0) {
                messages.clear();
                messages.addAll(lastMsgs);
                chatAdapter.notifyDataSetChanged();
            } else {
                // The dialog is shown only on the network path and is closed by whichever
                // TaskListener callback comes next.
                loadingDialog6.show();

                SendMessageParam param = new SendMessageParam();
                param.setUid(AppPrefs.getMemberInfo().getUid());
                param.setUser_nickname(AppPrefs.getMemberInfo().getNickname());
                param.setOrder_id(orderId);
                // With nothing stored locally, a SendMessageParam with an empty message and an
                // empty sign is sent; its reply reaches onSuccess like any other result.
                param.setMsg("");
                param.setSign("");
                chatClient.sendMessage(param);
            }

            // Runs at once in this branch, even while the list may still be empty and the request
            // is in flight.
            scrollToBottom();
        } else {
            List<SaleCustomerMsgEntity> lastMsgs = chatDao.queryMessages(orderId);
            if (lastMsgs.size() > 0) {
                messages.clear();
                messages.addAll(lastMsgs);
                chatAdapter.notifyDataSetChanged();

                scrollToBottom();
            } else {
                loadingDialog6.show();

                OrderInfoRequestParam param = new OrderInfoRequestParam();
                param.setUid(AppPrefs.getMemberInfo().getUid());
                param.setOrder_id(orderId);
                // Registers the handle from chatClient.handler under id 888555 in
                // chatClient.callbacks. The 888555 case in onSuccess replaces the list with the
                // result, so both places must use the same id.
                chatClient.callbacks.put(888555, chatClient.handler.execute(888555, param));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoticons_normal: // 点击显示表情框
                moreView.setVisibility(View.VISIBLE);
                emoticonsNormalButton.setVisibility(View.INVISIBLE);
                emoticonsCheckedButton.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.VISIBLE);

                hideKeyboard();
                break;
            case R.id.iv_emoticons_checked: // 点击隐藏表情框
                emoticonsNormalButton.setVisibility(View.VISIBLE);
                emoticonsCheckedButton.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                String contents = inputEdit.getText().toString();

                // Empty input only shows a toast, and StringUtils.isValidXmlText then rejects text
                // it does not accept before anything is stored or sent.
                if (TextUtils.isEmpty(contents)) {
                    AppHelper.showToast(getString(R.string.toast_input_text));
                } else {
                    if (!StringUtils.isValidXmlText(contents)) {
                        AppHelper.showToast("您输入的内容含有非法字符");
                    } else {
                        // The sign is the uid followed by the current milliseconds; for example,
                        // uid "42" at 1234 ms gives "421234". The later send result is matched
                        // back to this row by that sign.
                        String sign = String.format("%s%s", AppPrefs.getMemberInfo().getUid(), String.valueOf(System.currentTimeMillis()));

                        SaleCustomerMsgEntity message = new SaleCustomerMsgEntity();
                        message.setOrderID(orderId);
                        // Send status starts at 3. The 888557 case in onSuccess later overwrites
                        // it with 1 when the result is ok or 2 when it is not, both in memory and
                        // in the DAO.
                        message.setSendStatus(3);
                        message.setMsgSign(sign);
                        message.setMsgTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        message.setMsg(contents);
                        message.setMsgType(1);

                        // The message is added to the list and stored before the request is made,
                        // so it shows at once and stays in the store even if the send fails.
                        messages.add(message);
                        chatDao.insertMessage(message);

                        hideKeyboard();
                        this.inputEdit.setText("");
                        chatAdapter.notifyDataSetChanged();

                        SendMessageParam param = new SendMessageParam();
                        param.setUid(AppPrefs.getMemberInfo().getUid());
                        param.setUser_nickname(AppPrefs.getMemberInfo().getNickname());
                        param.setOrder_id(orderId);
                        param.setMsg(contents);
                        param.setSign(sign);
                        chatClient.sendMessage(param);
                    }
                }
                break;
            case R.id.activity_back_btn:
                closeWithAnimation();
                break;
        }
    }

    /**
     * 创建表情GridView
     *
     * @param pageNum 表情第pageNum页
     */
    private View createExpressionView(int pageNum) {
        // 表情列表
        View contentView = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) contentView.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Page 1 gets indexes 0 to 19 (ee_1 to ee_20) and page 2 gets index 20 to the end (ee_21
        // to ee_35); any other page number gets only the delete key. subList needs expressionNames
        // to hold at least 20 entries.
        if (pageNum == 1) {
            List<String> list1 = expressionNames.subList(0, 20);
            list.addAll(list1);
        } else if (pageNum == 2) {
            List<String> list2 = expressionNames.subList(20, expressionNames.size());
            list.addAll(list2);
        }
        // Every page ends with the delete key, so page 1 has 21 cells and page 2 has 16.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter =
                new ExpressionAdapter(this, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (!"delete_expression".equals(filename)) { // 不是删除键，插入表情
                        // 表情资源按名字反射查找
                        Class<?> clz = Class.forName("cn.fendedex.assistant.util.SmileUtils");
                        java.lang.reflect.Field field = clz.getField(filename);
                        int resourceId = (Integer) field.get(null);

                        Drawable drawable = getResources().getDrawable(resourceId);
                        drawable.setBounds(0, 0, 35, 35);
                        // The span covers the name text itself, so the input holds the plain name,
                        // for example "ee_3", drawn as a 35x35 image, and that text is what gets
                        // sent.
                        SpannableString face = new SpannableString(filename);
                        face.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, filename.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // getSelectionStart returns -1 when there is no cursor, so Math.max turns
                        // that into an insert at position 0.
                        inputEdit.getText().insert(Math.max(inputEdit.getSelectionStart(), 0), face);
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(inputEdit.getText())) {
                            // Deletion is done by dispatching a DEL key-down event, so the text
                            // field handles it like a normal backspace; when the text is empty, no
                            // event is sent.
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            inputEdit.dispatchKeyEvent(event);
                        }
                    }
                } catch (Exception e) {
                    // 找不到的表情忽略
                }
            }
        });

        return contentView;
    }

    /**
     * Builds the 35 names ee_1 through ee_35 in order; their count and order decide which page
     * each emoticon lands on.
     */
    private static List<String> createExpressionNames() {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= 35; i++) {
            String name = "ee_" + i;
            list.add(name);
        }
        return list;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Skips hiding when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and also
        // when no view has focus, since hiding needs a focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 表情页指示点切换
     */
    public class pointChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks the selected page's dot focused and every other dot unfocused; position must
            // be below pointViews.length, which holds with two pages and two dots.
            for (int i = 0; i < pointViews.length; i++) {
                pointViews[position].setBackgroundResource(R.drawable.viewpage_point_focused);
                if (position != i) {
                    pointViews[i].setBackgroundResource(R.drawable.viewpage_point_unfocused);
                }
            }
        }

    }

    /**
     * Created with the activity, so it is bound to the UI thread's looper and every runnable
     * posted to it runs on that thread.
     */
    private Handler handler3 = new Handler();

    /**
     * Posting defers the scroll until the current work on the UI thread has returned.
     */
    private void scrollToBottom() {
        handler3.post(scrollRunnable);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Selects the last row, using the count the ListView takes from the adapter.
            listView.setSelection(listView.getCount() - 1);
        }
    };

    /**
     * While the screen is shown with chat enabled, asks for the order's unread messages every five
     * seconds; the 888556 case in onSuccess appends them.
     */
    private Runnable unreadRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed && enableChat) {
                OrderInfoRequestParam param = new OrderInfoRequestParam();
                param.setUid(AppPrefs.getMemberInfo().getUid());
                param.setOrder_id(orderId);
                chatClient.callbacks.put(888556, chatClient.handler.execute(888556, param));
                // The repost happens only inside the condition, so once the screen pauses or chat
                // is disabled the loop ends after this run.
                handler3.postDelayed(this, 5000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
        // Starts a poll at once on each resume; onPause removes any pending post, so a pause
        // followed by a resume does not leave two loops running.
        handler3.post(unreadRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
        handler3.removeCallbacks(unreadRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResend(int position, String content) {

        // position comes from the adapter's resend callback and indexes messages directly.
        SaleCustomerMsgEntity message = messages.get(position);
        hideKeyboard();
        this.inputEdit.setText("");
        chatAdapter.notifyDataSetChanged();

        // Reusing the stored sign lets the 888557 case find and update this same row; the row's
        // status is not changed here before the request.
        String sign = message.getMsgSign();

        SendMessageParam param = new SendMessageParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setUser_nickname(AppPrefs.getMemberInfo().getNickname());
        param.setOrder_id(orderId);
        param.setMsg(content);
        param.setSign(sign);
        chatClient.sendMessage(param);
    }

    @Override
    public final void closeWithAnimation() {
        // Leaving goes to a freshly started OrderActivity rather than just closing; finish() then
        // removes the chat screen. The back button also uses this path.
        Intent orderIntent = new Intent(this, OrderActivity.class);
        startActivity(orderIntent);
        finish();
    }

    @Override
    public final void onCancelled(int taskId) {
        loadingDialog6.cancel();
    }

    @Override
    public final void onSuccess(int taskId, Object result) throws Exception {
        // The dialog is closed on every result, including the background poll results.
        loadingDialog6.cancel();

        switch (taskId) {
            case 888555: {
                List<SaleCustomerMsgEntity> lastMsgs;
                List<SaleCustomerMsgEntity> rightForHelperMsgList;

                lastMsgs = (List<SaleCustomerMsgEntity>) result;
                if (lastMsgs != null) {
                    rightForHelperMsgList = new ArrayList<SaleCustomerMsgEntity>();
                    for (SaleCustomerMsgEntity msg : lastMsgs) {
                        if (!(msg.getMsgType() == 2 && msg.getMsg().equals("[user_vote]"))) { // 过滤掉用户投票的信息
                            rightForHelperMsgList.add(msg);
                        }
                    }

                    // A full load replaces the whole list and writes the filtered messages to the
                    // store; the scroll runs only with chat enabled.
                    messages.clear();
                    messages.addAll(rightForHelperMsgList);

                    chatDao.saveMessages(rightForHelperMsgList);

                    chatAdapter.notifyDataSetChanged();

                    if (enableChat) scrollToBottom();
                }
                return;
            }

            case 888556: {
                List<SaleCustomerMsgEntity> newMsgs = (List<SaleCustomerMsgEntity>) result;
                // A null or empty poll result returns before the refresh, leaving the list
                // untouched. Otherwise the new messages are appended and saved, and the break
                // leads to the refresh at the end.
                if (newMsgs != null && newMsgs.size() > 0) {
                    messages.addAll(newMsgs);
                    chatDao.saveMessages(newMsgs);
                    break;
                }
                return;
            }

            case 888557: {
                MsgSendResult sendResult = (MsgSendResult) result;

                String msgSign = sendResult.getSign();

                if (sendResult.isOk()) {
                    // Walks from the newest message back and updates only the first one with a
                    // matching sign; with signs [a, b, a], a result for "a" updates index 2. The
                    // store is updated by sign whether or not a row matched, and getSign() must
                    // not be null.
                    for (int i = messages.size(); i > 0; i--) {
                        if (msgSign.equals(messages.get(i - 1).getMsgSign())) {
                            messages.get(i - 1).setSendStatus(1);
                            break;
                        }
                    }

                    chatDao.updateSendStatus(msgSign, 1);
                } else {
                    for (int i = messages.size(); i > 0; i--) {
                        if (msgSign.equals(messages.get(i - 1).getMsgSign())) {
                            messages.get(i - 1).setSendStatus(2);
                            break;
                        }
                    }

                    chatDao.updateSendStatus(msgSign, 2);
                }
                break;
            }

            default:
                return;
        }

        // Reached only from the 888556 and 888557 cases; 888555 refreshes on its own and unknown
        // ids return early.
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(int taskId, Exception e) {
        // Errors only close the dialog; a message whose send fails this way keeps status 3 in
        // memory and in the store.
        loadingDialog6.cancel();
    }
}

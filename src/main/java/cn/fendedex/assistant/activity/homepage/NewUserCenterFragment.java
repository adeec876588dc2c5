/*
 * Drives the personal center screen. onCreateView binds the views, routes their taps to onClick,
 * restores any cached guide background and requests the latest registration guide. onResume picks
 * the logged-in or logged-out header from the stored token and refreshes the message badge. Guide
 * results come back through onSuccess as a chain: request 7000 yields the guide, and a non-empty
 * image URL triggers request 8000, whose downloaded image is applied, replaces the old file and is
 * saved. onClick routes each entry, with a separate mobile, pay-password and reminder-flag check
 * for withdraw, and each dialog button is handled by a listener class in this package.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.FendedexWebActivity;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.activity.login.RegisterActivity;
import cn.fendedex.assistant.activity.message.MessageCenterActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.product.account.GoodsManagerActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageMineActivity;
import cn.fendedex.assistant.activity.profile.FeedbackActivity;
import cn.fendedex.assistant.activity.profile.ModifyProfileActivity;
import cn.fendedex.assistant.activity.redpacket.RedpacketActivity;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterListModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.CompressionPath;
import cn.fendedex.assistant.util.ImageCacheUtil;
import cn.fendedex.assistant.util.PrefsUtils;
import cn.fendedex.assistant.util.PushDataHandler;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 个人中心
 */
public class NewUserCenterFragment extends Fragment implements View.OnClickListener,
        TaskListener {
    /**
     * Read only by onResume here. When false, the unread check and the server message query are
     * skipped and the badge keeps its current state.
     */
    public static boolean autoRefresh = true;

    private LinearLayout serviceTextLayout;
    private TextView serviceText;
    private Button loginButton;
    private Button registerButton;
    private LinearLayout giftPackLayout;
    private LinearLayout messageCenterLayout;
    private RelativeLayout productMgrLayout;
    private LinearLayout orderMgrLayout;
    private RelativeLayout tradeDetailLayout;
    private RelativeLayout redPacketLayout;
    private RelativeLayout accountRechargeLayout;
    private RelativeLayout withdrawLayout;
    private LinearLayout telephoneRechargeLayout;
    private RelativeLayout helpLayout;
    private LinearLayout feedbackLayout;
    /**
     * Replaced as a whole by DataSupport.findAll on each qualifying onResume; the initial empty
     * list only covers the time before that.
     */
    private List<MessageCenterModel> messageList = new ArrayList<MessageCenterModel>();
    private RelativeLayout noLoginHeader;
    private LinearLayout loggedInHeader;
    private TextView nicknameView;
    public TextView productTipsView;
    public TextView orderTipsView;
    /**
     * Package-private because MessageListCallback sets its visibility when the server message
     * reply arrives.
     */
    TextView messageTipsView;

    /**
     * Built in the constructor with this fragment as listener. Each request code's result comes
     * back to onSuccess, and callbacks stores whatever handler.execute returns under that same
     * code.
     */
    private CommonService httpRequester;
    /**
     * Set from the 7000 reply and kept in a field because the later 8000 reply needs its image URL
     * and message.
     */
    private RegisteGuideModel newGuide;
    /**
     * The guide saved in AppPrefs, read in onCreateView. In the 8000 branch it is compared with
     * newGuide to decide whether the old background file is deleted.
     */
    private RegisteGuideModel currentGuide;
    private TextView registeGiftText;
    /**
     * Read once when the class is loaded. The trade detail, withdraw and help entries read
     * AppPrefs on every click instead.
     */
    private static final String tradeDetailUrl = AppPrefs.getTradeDetailUrl();
    static final String withdrawUrl = AppPrefs.getWithdrawUrl();
    private static final String helpUrl = AppPrefs.getHelpUrl();

    /**
     * The requester must exist before onCreateView issues request 7000, so it is created here
     * rather than with the view.
     */
    public NewUserCenterFragment() {
        httpRequester = new CommonService(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container,
                false);

        serviceTextLayout = (LinearLayout) view
                .findViewById(R.id.ll_service_text);
        serviceText = (TextView) view.findViewById(R.id.service_text);

        loginButton = (Button) view.findViewById(R.id.login_btn);
        registerButton = (Button) view.findViewById(R.id.register_btn);
        giftPackLayout = (LinearLayout) view.findViewById(R.id.my_gift_pack);
        messageCenterLayout = (LinearLayout) view
                .findViewById(R.id.my_message_center);
        productMgrLayout = (RelativeLayout) view
                .findViewById(R.id.my_product_mgr);
        orderMgrLayout = (LinearLayout) view.findViewById(R.id.my_order_mgr);
        tradeDetailLayout = (RelativeLayout) view
                .findViewById(R.id.trade_detail);
        redPacketLayout = (RelativeLayout) view
                .findViewById(R.id.rl_red_packet);
        accountRechargeLayout = (RelativeLayout) view
                .findViewById(R.id.account_recharge);
        withdrawLayout = (RelativeLayout) view.findViewById(R.id.withdraw);
        telephoneRechargeLayout = (LinearLayout) view
                .findViewById(R.id.telephone_recharge);
        helpLayout = (RelativeLayout) view.findViewById(R.id.layout_help);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.layout_feedback);

        registeGiftText = (TextView) view.findViewById(R.id.txt_registe_gift);

        // Read once per view creation and captured by RedPacketClickListener. The same value also
        // decides below whether the row is shown, so the row appears only when both invite text
        // and URL are non-empty.
        String redPacketUrl = AppPrefs.getInviteRegisterUrl();
        serviceTextLayout
                .setOnClickListener(new RedPacketClickListener(this, redPacketUrl));

        // A blank help URL hides the help row. A tap reads the URL from AppPrefs again at that
        // moment.
        if (StringUtils.isBlank(AppPrefs.getHelpUrl())) {
            helpLayout.setVisibility(View.GONE);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(AppPrefs.getInviteRegisterText())
                && !TextUtils.isEmpty(redPacketUrl)) {
            serviceTextLayout.setVisibility(View.VISIBLE);
            serviceText.setText(AppPrefs.getInviteRegisterText());
        } else {
            serviceTextLayout.setVisibility(View.GONE);
        }

        // 根据登录状态加载不同的 header
        noLoginHeader = (RelativeLayout) view.findViewById(R.id.no_login_header);
        // Both headers are bound here, but which one is visible is left to onResume, because login
        // state can change while this view exists.
        loggedInHeader = (LinearLayout) view.findViewById(R.id.logined_header);
        nicknameView = (TextView) view.findViewById(R.id.nickname);

        productTipsView = (TextView) view
                .findViewById(R.id.product_tips_icon_view);
        orderTipsView = (TextView) view
                .findViewById(R.id.order_tips_icon_view);

        messageTipsView = (TextView) view
                .findViewById(R.id.message_tips_icon_view);

        // 设置各个控件的监听器
        loggedInHeader.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        giftPackLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        productMgrLayout.setOnClickListener(this);
        orderMgrLayout.setOnClickListener(this);
        tradeDetailLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        accountRechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        telephoneRechargeLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        // equals is called on getBg_img_url() below, so the stored guide and its URL must be
        // non-null here.
        currentGuide = AppPrefs.getRegisteGuide();

        // 加载记住的历史图片
        if (!currentGuide.getBg_img_url().equals("")
                && ImageCacheUtil.isCached(new File(
                        currentGuide.getBg_img_url()).getName())) {
            // The cached file is found by the last path segment of the URL. For example,
            // ".../img/bg_01.png" gives isCached("bg_01.png") and a decode of compressionDir +
            // "bg_01.png". One drawable is shared by both headers, and the gift text is set only
            // when the image is cached.
            Bitmap bm = BitmapCompressor.decodeSampledBitmap(
                    CompressionPath.compressionDir
                            + new File(currentGuide.getBg_img_url()).getName());
            BitmapDrawable np = new BitmapDrawable(getActivity().getResources(), bm);
            noLoginHeader.setBackgroundDrawable(np);
            loggedInHeader.setBackgroundDrawable(np);
            registeGiftText.setText(currentGuide.getGuide_msg());
        }

        // 获取最新的注册指引
        BaseParam param = new BaseParam();
        // Request 7000 carries an empty BaseParam. Its result reaches onSuccess case 7000, which
        // may start request 8000.
        httpRequester.callbacks.put(7000, httpRequester.handler.execute(7000, param));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means logged out. The same test gates most entries in onClick.
        if (TextUtils.isEmpty(AppPrefs.getToken())) {
            // 未登陆状态
            loggedInHeader.setVisibility(View.GONE);
            noLoginHeader.setVisibility(View.VISIBLE);
        } else {
            // 已登陆状态
            noLoginHeader.setVisibility(View.GONE);
            loggedInHeader.setVisibility(View.VISIBLE);

            // Falls back to the mobile number when the nickname is blank.
            String nickname = AppPrefs.getMemberInfo().getNickname();
            if (!StringUtils.isBlank(nickname)){
                nicknameView.setText(nickname);
            } else {
                String mobile = AppPrefs.getMemberInfo().getMobile();
                nicknameView.setText(mobile);
            }
            
            // isReaded becomes true as soon as any stored message has is_readed equal to 0, and
            // the loop stops there. The badge is shown in that case.
            if (autoRefresh) {
                int lastId = 0;
                messageList = DataSupport.findAll(MessageCenterModel.class);
                boolean isReaded = false;
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).getIs_readed() == 0) {
                        isReaded = true;
                        break;
                    }
                }
                if (isReaded) {
                    messageTipsView.setVisibility(View.VISIBLE);
                } else {
                    messageTipsView.setVisibility(View.GONE);
                }

                // The server is asked only when no unread message is stored locally. lastId stays
                // 0 for an empty table; otherwise it is getMyThing of the last row, guarded by the
                // size check. For example, a last row with getMyThing 57 sends last_id 57.
                if (messageTipsView.getVisibility() != View.VISIBLE) {
                    if (messageList.size() != 0) {
                        lastId = DataSupport.findLast(MessageCenterModel.class)
                                .getMyThing();
                    }
                    MessageCenterParam emp = new MessageCenterParam();
                    emp.setUid(AppPrefs.getMemberInfo().getUid());
                    emp.setLast_id(lastId);
                    // Request 1000 reports to MessageListCallback, not to this fragment's
                    // onSuccess, which has no case for 1000.
                    CachedHttpService s = new CachedHttpService(
                            new MessageListCallback(this));
                    s.enqueue(1000,
                            "msg.get_msg", emp, MessageCenterListModel.class);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Login, register, profile header, help and feedback open without a check. Every other
        // entry first tests the token and sends logged-out users to LoginActivity with the slide
        // transition.
        switch (view.getId()) {
        case R.id.login_btn:
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                    R.anim.a_to_b_of_out_1);
            break;

        case R.id.register_btn:
            startActivity(new Intent(getActivity(), RegisterActivity.class));
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                    R.anim.a_to_b_of_out_1);
            break;

        case R.id.logined_header:
            startActivity(new Intent(getActivity(), ModifyProfileActivity.class));
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                    R.anim.a_to_b_of_out_1);
            break;

        case R.id.my_message_center:// 消息中心
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                // The matching PushDataHandler flag is cleared before opening the page. The
                // product and order entries do the same with their own flags.
                PushDataHandler.noticePushed = false;
                // Message center and red packet use startActivityClearTop with no transition
                // override, while gift pack adds the slide transition.
                AppHelper.startActivityClearTop(getActivity(),
                        MessageCenterActivity.class);
            }
            break;

        case R.id.my_gift_pack: // 我的礼包
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                AppHelper.startActivityClearTop(getActivity(),
                        GiftPackageMineActivity.class);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            }
            break;

        case R.id.my_product_mgr: // 商品管理
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);

            } else {
                PushDataHandler.productPushed = false;

                intent = new Intent();
                intent.setClass(getActivity(), GoodsManagerActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            }
            break;

        case R.id.my_order_mgr: // 订单管理
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                PushDataHandler.orderPushed = false;
                startActivity(new Intent(getActivity(), OrderActivity.class));
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);

            }
            break;

        case R.id.rl_red_packet: // 我的红包
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                AppHelper.startActivityClearTop(getActivity(),
                        RedpacketActivity.class);
            }
            break;

        case R.id.trade_detail:// 交易明细
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                intent = new Intent(getActivity(), FendedexWebActivity.class);
                intent.putExtra("title", "交易明细");
                // The trade detail URL is read at tap time and gets token and uid appended.
                // Navigation bar and progress are turned off, and no transition is overridden.
                intent.putExtra("url", appendAuthParams(AppPrefs.getTradeDetailUrl()));
                intent.putExtra("showNav", false);
                intent.putExtra("showProgress", false);
                startActivity(intent);
            }
            break;

        case R.id.account_recharge: // 账户充值
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                // The fixed recharge URL already has a query string, so appendAuthParams can
                // continue it with "&".
                String url = appendAuthParams("https://pay1.payment.example/mobile/recharge_index.html?__v=mobile");
                UiLoader.openWebPage(getActivity(), url, "账号充值");
            }
            break;

        case R.id.withdraw: // 提现
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                // Checks run in order: no mobile shows pay dialog type 1; no pay password shows
                // type 2; a false "setpay" flag shows the reminder dialog; otherwise the withdraw
                // page opens directly.
                MemberInfo minfo = AppPrefs.getMemberInfo();

                // 手机未绑定
                if (TextUtils.isEmpty(minfo.getMobile())) {
                    showPayDialog(1);

                } else {
                    // 未设置支付密码
                    if (!minfo.isSetPayPassword()) {
                        showPayDialog(2);
                    } else {
                        // 已绑定手机, 已设置支付密码

                        PrefsUtils.forDefault(getActivity());
                        // Either reminder button sets this flag when the checkbox is ticked. Once
                        // it is true, later taps go straight to the withdraw page.
                        boolean flag = PrefsUtils.getBoolean("setpay");

                        if (!flag) {
                            Dialog dialog = new Dialog(getActivity(),
                                    R.style.MyAlertDialog);
                            LayoutInflater inflater = LayoutInflater
                                    .from(getActivity());
                            View dialogView = inflater.inflate(
                                    R.layout.dialog_set_pay_money, null);
                            // Back and outside taps cannot close it, so the dialog ends only
                            // through one of its three buttons, and each one dismisses it.
                            dialog.setCancelable(false);
                            dialog.setContentView(dialogView);
                            dialog.show();

                            final CheckBox check = (CheckBox) dialogView
                                    .findViewById(R.id.check);

                            Button positiveBtn = (Button) dialogView
                                    .findViewById(R.id.positiveButton);
                            // Positive opens the withdraw page, negative opens mobile binding, and
                            // the cancel image only dismisses. The checkbox goes to both buttons
                            // that can store the flag.
                            positiveBtn
                                    .setOnClickListener(new WithdrawConfirmListener(this, check,
                                            dialog));

                            Button negativeBtn = (Button) dialogView
                                    .findViewById(R.id.negativeButton);
                            negativeBtn
                                    .setOnClickListener(new BindMobileListener(this, check,
                                            dialog));

                            ImageButton cancelBtn = (ImageButton) dialogView
                                    .findViewById(R.id.cancel_button);
                            cancelBtn.setOnClickListener(new WithdrawCancelListener(this, dialog));

                        } else {
                            // Builds the same intent that WithdrawConfirmListener builds, so
                            // skipping the dialog leads to the same page.
                            intent = new Intent(getActivity(),
                                    FendedexWebActivity.class);
                            intent.putExtra("title", "提现");
                            intent.putExtra("url", appendAuthParams(AppPrefs.getWithdrawUrl()));
                            intent.putExtra("showNav", false);
                            intent.putExtra("showProgress", false);
                            startActivity(intent);
                        }
                    }
                }
            }
            break;

        case R.id.telephone_recharge: // 代充话费
            // 检测登陆状态
            if (TextUtils.isEmpty(AppPrefs.getToken())) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                        R.anim.a_to_b_of_out_1);
            } else {
                String url = appendAuthParams("https://pay1.payment.example/mobile/tel_index.html?__v=mobile");
                UiLoader.openWebPage(getActivity(), url, "话费充值");
            }
            break;

        case R.id.layout_help:
            intent = new Intent(getActivity(), FendedexWebActivity.class);
            intent.putExtra("title", "帮助中心");
            // The help URL is passed without token and uid, unlike trade detail and withdraw.
            intent.putExtra("url", AppPrefs.getHelpUrl());
            intent.putExtra("showNav", false);
            intent.putExtra("showProgress", false);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                    R.anim.a_to_b_of_out_1);
            break;

        case R.id.layout_feedback:
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            getActivity().overridePendingTransition(R.anim.a_to_b_of_in_1,
                    R.anim.a_to_b_of_out_1);
            break;

        default:
            break;
        }
    }

    /**
     * Type 1 labels the positive button for mobile binding, and PayDialogConfirmListener then
     * opens MoblieBindActivity. Any other type, 2 here, means setting the pay password. The
     * negative button and cancel image only dismiss.
     */
    private void showPayDialog(final int type) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_pay_money, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

        Button positiveBtn = (Button) view.findViewById(R.id.positiveButton);

        if (type == 1) {
            positiveBtn.setText("去绑定手机号");
        } else {
            positiveBtn.setText("去设置支付密码");
        }

        positiveBtn
                .setOnClickListener(new PayDialogConfirmListener(this, type, dialog));

        Button negativeBtn = (Button) view.findViewById(R.id.negativeButton);
        negativeBtn.setOnClickListener(new PayDialogNegativeListener(this, dialog));

        ImageButton cancelBtn = (ImageButton) view
                .findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new PayDialogCancelListener(this, dialog));
    }

    /**
     * Appends the current token and uid with "&", so the input needs an existing query string. For
     * example, token "abc" and uid 42 turn "page?a=1" into "page?a=1&token=abc&uid=42". A null
     * token would be appended as the text "null". It is static, so WithdrawConfirmListener calls
     * it by class name.
     */
    static String appendAuthParams(String url) {
        String token = AppPrefs.getToken();
        int uid = AppPrefs.getMemberInfo().getUid();

        url += "&token=" + token + "&uid=" + uid;
        return url;
    }

    /**
     * Cancel and error do nothing, so a failed guide request keeps the background and guide
     * already in place.
     */
    @Override
    public final void onCancelled(int requestCode) {
    }

    @Override
    public final void onSuccess(int requestCode, Object obj) throws Exception {
        // Only the guide chain reports here, as codes 7000 and 8000.
        switch (requestCode) {
        case 7000:
            newGuide = (RegisteGuideModel) obj;
            if (newGuide != null) {
                // An empty image URL stops the chain, and the new guide is then not saved, because
                // saving happens only in case 8000.
                if (!newGuide.getBg_img_url().equals("")) {
                    httpRequester.callbacks.put(8000,
                            httpRequester.handler.execute(8000, newGuide.getBg_img_url()));
                }
            }

            break;
        case 8000:
            // The 8000 result is a Boolean download flag. The image is decoded with the same file
            // naming that onCreateView uses for the cached copy.
            boolean complete = (Boolean) obj;
            if (complete) {
                Bitmap bm = BitmapCompressor.decodeSampledBitmap(
                        CompressionPath.compressionDir
                                + new File(newGuide.getBg_img_url()).getName());
                BitmapDrawable np = new BitmapDrawable(getActivity().getResources(), bm);
                noLoginHeader.setBackgroundDrawable(np);
                loggedInHeader.setBackgroundDrawable(np);
                registeGiftText.setText(newGuide.getGuide_msg());

                // The old file is deleted only when the URL changed. For example, old ".../a.png"
                // and new ".../b.png" delete compressionDir + "a.png" and keep "b.png".
                if (!currentGuide.getBg_img_url().equals(newGuide.getBg_img_url())) {
                    // 新的背景图片替换了原来的，删除原来的背景图片
                    File f = new File(new File(currentGuide.getBg_img_url())
                            .getName());

                    File f_del = new File(CompressionPath.compressionDir
                            + f.getName());
                    if (f_del.isFile()) {
                        f_del.delete();
                    }

                    f_del.exists();
                }

                // Saved after the image is in place, so the next onCreateView reads this guide as
                // currentGuide and finds its cached file.
                AppPrefs.saveRegisteGuide(newGuide);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public final void onError(int requestCode, Exception error) {
    }
}

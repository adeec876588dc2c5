/*
 * Gift detail screen. setupViews starts a DETAIL GiftCodeThread, and its handler calls bindDetail
 * to fill the views and compute status; taps on the action button then dispatch on that status to
 * claim, tao, remind or open the channel dialog. The thread and the handler communicate through
 * the package-private fields detail, info, code and message, which the thread writes before
 * posting and the handler reads. After a claim or a reminder, changed() notifies the gift list and
 * reloads the detail, so the button text follows the new status.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.floatview.adapter.GiftInfo;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

import com.androidquery.AQuery;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情与领取：加载礼包（gift.get_gift_detail），按礼包状态领取（gift.get_gift）、淘号（gift.tao_gift）
 * 或设置开抢提醒；已领到的激活码显示在下面。
 */
public final class GiftCodeRequest extends FvBaseAlert implements View.OnClickListener {

    // 按钮文字，下标为 GiftInfo.computeStatus()
    private static final String[] ACTION_TEXTS = {"已结束", "领取", "提醒我", "已抢光", "淘号", "已提醒", "查看"};

    final int giftId;
    final String packageName;
    /** 礼包列表的 handler：领到激活码或设了提醒后发 18 让列表刷新；从我的礼包打开时为 null */
    private Handler listHandler;

    /**
     * Raw detail JSON written by the DETAIL thread; it is null after a failed load.
     */
    JSONObject detail;
    /**
     * Rebuilt in bindDetail and null until the first load succeeds, which onClick uses to ignore
     * early taps.
     */
    GiftInfo info;
    /**
     * Index into ACTION_TEXTS and the case chosen in onClick; the value comes from
     * GiftInfo.computeStatus.
     */
    int status;
    /** 领到的激活码，淘号没有可淘的号时为 null */
    String code;
    /**
     * Toast text set by the thread for failures and for the reminder result; it is null when the
     * server gave no result.
     */
    String message;
    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * this alert, and results are delivered on that thread.
     */
    final Handler handler = new GiftCodeHandler(this);

    private TextView actionButton;
    private LinearLayout codeLayout;

    public GiftCodeRequest(Context context, int giftId, String packageName, String gameName, Handler listHandler) {
        super(context);
        this.giftId = giftId;
        this.packageName = packageName;
        this.listHandler = listHandler;
    }

    /**
     * 从我的礼包打开（from：4 提醒列表，5 已领礼包）
     */
    public GiftCodeRequest(Context context, int giftId, String packageName, int from) {
        super(context);
        this.giftId = giftId;
        this.packageName = packageName;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_gift_code_request);
        findViewById(R.id.back_button).setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.fv_gift_action);
        actionButton.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.fv_gift_code_layout);
        // The indicator stays up until GiftCodeHandler hides it when the thread's result arrives.
        showLoading("正在加载数据");
        new GiftCodeThread(this, GiftCodeThread.DETAIL).start();
    }

    /**
     * 显示加载到的礼包；已领过的显示本地存的激活码
     */
    final void bindDetail() throws JSONException {
        // A fresh GiftInfo is built on each load, so a reload after changed() shows the server's
        // new stock.
        info = new GiftInfo();
        info.setId(detail.getInt("id"));
        info.setTitle(detail.getString("name"));
        // The name slot holds the picture URL: it is the image source below and is stored as the
        // picture for saved gifts and reminders.
        info.setName(detail.getString("pic"));
        info.setChannel(detail.getString("source"));
        info.setPreviewFrom(detail.getString("remind_time"));
        info.setActiveFrom(detail.getString("get_start_time"));
        info.setActiveUntil(detail.getString("get_end_time"));
        info.setStock(detail.getInt("gift_left_count"));
        info.setQuota(detail.getInt("gift_total_count"));
        // The icon slot holds gift_url, which the channel dialog later opens as a web page.
        info.setIconUrl(detail.getString("gift_url"));
        // Kind comes from local records: 2 if a code was saved for this gift, 1 if a reminder
        // exists, otherwise 0. A saved code takes precedence over a reminder.
        if (GiftDao.getAllMyGiftPackIds().containsKey(giftId)) {
            info.setKind(2);
        } else if (GiftDao.getAllRemindIds().containsKey(giftId)) {
            info.setKind(1);
        } else {
            info.setKind(0);
        }
        status = info.computeStatus();
        ((TextView) findViewById(R.id.fv_gift_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.fv_gift_name)).setText(info.getTitle());
        ((TextView) findViewById(R.id.fv_gift_time)).setText("领取时间：" + info.getActiveFrom() + " 至 " + info.getActiveUntil());
        ((TextView) findViewById(R.id.fv_gift_leave)).setText("剩余：" + info.getStock() + "/" + info.getQuota());
        ((TextView) findViewById(R.id.fv_gift_desc)).setText(detail.optString("gift_desc"));
        ((TextView) findViewById(R.id.fv_gift_use)).setText(detail.optString("use_desc"));
        new AQuery((ImageView) findViewById(R.id.fv_gift_img)).image(info.getName());
        // Requires computeStatus to return 0 to 6, the indices of ACTION_TEXTS.
        actionButton.setText(ACTION_TEXTS[status]);
        Map<String, Object> mine = GiftDao.getMyCodeByGiftId(giftId);
        // The stored code is shown only when no code row exists yet, so a reload after a claim or
        // tao keeps the code just shown rather than replacing it.
        if (mine != null && codeLayout.getChildCount() == 0) {
            showCode(String.valueOf(mine.get("cdkey")));
        }
    }

    final void showCode(String giftCode) {
        // Clearing first keeps at most one code row in the layout.
        codeLayout.removeAllViews();
        codeLayout.addView(new GiftCodeItemView(getContext(), giftCode));
    }

    /** 礼包的状态变了（领到激活码、设了提醒）：重新加载，并让礼包列表刷新 */
    final void changed() {
        // Without a list handler, only the reload below happens.
        if (listHandler != null) {
            listHandler.sendEmptyMessage(18);
        }
        new GiftCodeThread(this, GiftCodeThread.DETAIL).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            close();
            return;
        }
        // Ignores taps until the first detail load has built info, because every branch below
        // depends on it or on the status derived from it.
        if (info == null) {
            return;
        }
        switch (status) {
        // Statuses 1 and 4 share the request path: 4 selects the tao endpoint and 1 selects the
        // normal claim.
        case 1:
        case 4:
            showLoading("正在领取");
            new GiftCodeThread(this, status == 4 ? GiftCodeThread.TAO : GiftCodeThread.CLAIM).start();
            break;
        // Sets a reminder without showing a loading indicator.
        case 2:
            new GiftCodeThread(this, GiftCodeThread.REMIND).start();
            break;
        case 3:
            AppHelper.showToast("礼包已被抢光");
            break;
        case 5:
            AppHelper.showToast("已设置开抢提醒");
            break;
        case 6:
            // Status 6 opens the other-channel dialog with the gift_url value and the source name.
            openView(new GiftCodeDialog(getContext(), info.getIconUrl(), info.getChannel()));
            break;
        // Status 0, and any value not matched above, is reported as ended.
        default:
            AppHelper.showToast("礼包领取已结束");
            break;
        }
    }
}

/*
 * Shows one gift package and lets the user act on it. onCreateContent reads the gift id, package
 * name, game name and a type flag from the intent extras, binds the views and calls fetchDetail,
 * which shows a loading message and starts FetchDetailThread. bindDetail turns detailJson into a
 * GiftInfo. It marks the gift by whether its id is among the locally stored claimed or reminded
 * ids, fills the views and hands the info to the get button's listener. claimGift and remindGift
 * each start background work for a given id, and onActivityResult passes social sign-in results on
 * to the sharing SSO handler.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.floatview.adapter.GiftInfo;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.widget.TitleBar;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPackageDetailActivity extends BaseActivity {

	private ImageView imageView;
	private TextView titleView;
	private TextView leftView;
	private TextView totalView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView giftDescView;
	private TextView useDescView;
	private ImageButton rightButton;
	private RelativeLayout contentLayout;
	int giftId;
	private int fvType;
	TextView getButton;
	String packageName;
	private String gameName;
	/**
	 * Must hold the detail object before bindDetail is called, because bindDetail reads it without
	 * a null check.
	 */
	JSONObject detailJson;
	String remindTime;
	String giftTitle;
	String giftCode;
	String extraInfo;
	String imageUrl;
	String productName;
	int remainingStatus;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_gift_package_detail);
		// Reads the same key under which GiftPackageFragment stores the gift id.
		giftId = getIntent().getExtras().getInt("");
		packageName = getIntent().getExtras().getString("packageName");
		gameName = getIntent().getExtras().getString("gameName");
		// The key is spelled fvTyle, the same spelling GiftPackageFragment uses when it puts 1
		// here. If only one side changes, getInt finds no value and fvType stays 0.
		fvType = getIntent().getExtras().getInt("fvTyle");
		imageView = (ImageView) findViewById(R.id.image);

		titleView = (TextView) findViewById(R.id.title_gift);
		leftView = (TextView) findViewById(R.id.left);
		totalView = (TextView) findViewById(R.id.total);
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		giftDescView = (TextView) findViewById(R.id.gift_desc);
		useDescView = (TextView) findViewById(R.id.use_desc);
		getButton = (TextView) findViewById(R.id.fv_btn_get);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_all);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.VISIBLE);
		new TitleBar(this, "");
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		fetchDetail();
	}

	final void fetchDetail() {
		// The loading message is shown before the thread starts, so it is already up when the
		// fetch begins.
		loading("正在加载数据");
		new FetchDetailThread(this, giftId).start();
		
	}

	protected final void bindDetail() {
		// Both local id sets are read up front so that the gift's kind can be decided after
		// parsing.
		Map<Integer, Object> packgIdsFromDB = GiftDao.getAllMyGiftPackIds();
		Map<Integer, Object> remindIdsFromDB = GiftDao.getAllRemindIds();
		try {
			GiftInfo info = new GiftInfo();
			info.setId(detailJson.getInt(""));
			info.setTitle(detailJson.getString("name"));
			info.setPreviewFrom(detailJson.getString("remind_time"));
			info.setActiveFrom(detailJson.getString("get_start_time"));
			info.setActiveUntil(detailJson.getString("get_end_time"));
			info.setQuota(detailJson.getInt("gift_total_count"));
			info.setStock(detailJson.getInt("gift_left_count"));
			info.setNote(detailJson.getString("gift_desc"));
			info.setCode(detailJson.getString("use_desc"));
			info.setName(detailJson.getString(""));
			info.setChannel(detailJson.getString("source"));
			productName = detailJson.getString("");
			giftTitle = info.getTitle();
			
			// Kind is 2 when the id is among the claimed packs, else 1 when it has a reminder,
			// else 0; an id found in both maps gets 2.
			if (packgIdsFromDB.containsKey(detailJson.getInt(""))) {
				info.setKind(2);
			} else if (remindIdsFromDB.containsKey(detailJson.getInt(""))) {
				info.setKind(1);
			} else {
				info.setKind(0);
			}

			// Taken only after every field and the kind have been set on info.
			remainingStatus=info.computeStatus();
			AQuery aq = AppHelper.createAQuery(imageView, AppHelper.giftCacheDir);
			ImageOptions options = new ImageOptions();
			// The image gets rounded corners of 15, and the fallback drawable is shown if it
			// cannot load.
			options.round = 15;
			options.fallback = R.drawable.default_product_floatview;
			aq.image(detailJson.getString(""), options);
			imageUrl = detailJson.getString("");
			titleView.setText(giftTitle);
			// Stock and quota are shown as two texts, for example 12 and /50 when 12 of 50 are
			// left.
			leftView.setText("" + info.getStock());
			totalView.setText("/" + info.getQuota());
			startTimeView.setText(info.getActiveFrom());
			endTimeView.setText(info.getActiveUntil());
			giftDescView.setText(info.getNote());
			useDescView.setText(info.getCode());
			getButton.setOnClickListener(new GetButtonClickListener(this, info));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Static helpers that take the activity explicitly; the claim runs on a Thread subclass, and
	 * the remind task runs as a Runnable on a plain Thread.
	 */
	static void claimGift(GiftPackageDetailActivity activity, int id) {
		new GiftClaimThread(activity, id).start();
	}

	static void remindGift(GiftPackageDetailActivity activity, int id) {
		new Thread(new GiftRemindTask(activity, id)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** sso授权回调 */
		UMSsoHandler ssoHandler = ShareUtils.shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	Handler handler6 = new DetailHandler(this);
}

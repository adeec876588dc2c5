/*
 * Runs the first step of publishing a goods listing in a floating view: up to five uploaded
 * screenshots, price, channel, server area, title, optional detail and expiry time. Picked images
 * come back through the shared BitmapCompressor.loadedPaths list and a message 0 to this view's
 * handler, which calls refreshImageGrid; that call builds grid items and starts an upload for each
 * new image. Channel and server choices return through the same handler as messages 2 and 3. The
 * next-step button checks every field and only then opens GoodsPublishStepTwoView with the
 * collected values. setupViews must run before any click or refresh, since it creates the views
 * and the imageEntities list.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageUploader;
import cn.fendedex.assistant.widget.FvFixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 	选图、填标题
 */
public final class GoodsPublishStepOneView extends FvBaseView implements View.OnClickListener {
	
	private String gameName, gameId;
	
	private TranslateAnimation slideOutAnimation, slideInAnimation;
	/**
	 * Holds image items in the same order as imageEntities, with the add button, when present, as
	 * the last child.
	 */
	FvFixGridLayout imageGridLayout;
	LinearLayout goodsDetailLayout;
	private EditText goodsDetailEdit, titleEdit, priceEdit;
	private TextView addGoodsDetailView, backButton;
	private ImageView closeGoodsDetailView;
	private LinearLayout channelOptionLayout, serverOptionLayout;
	TextView accountTypeView, serverAreaView;
	/**
	 * One entity per shown image, indexed like the grid children. DeleteImageClickListener and
	 * PickImageClickListener read it directly.
	 */
	List<ImageUploadEntity> imageEntities;
 	private Button nextStepButton;
 	private RadioGroup expireTimeTab;
 	
	 private Animation.AnimationListener animationListener = new SlideOutAnimationListener(this);
	 private RadioGroup.OnCheckedChangeListener  expireTimeListener = new ExpireTimeCheckListener(this);
	 
 	private int screenWidth;
 	/**
 	 * PublishStepOneHandler handles message 0 (refresh the image grid), 2 (channel chosen) and 3
 	 * (server chosen). It is passed to the picker, channel and server views.
 	 */
 	Handler handler = new PublishStepOneHandler(this);
 	/**
 	 * accountType and serverId are set only by the handler. expireTime is set in setupViews and by
 	 * ExpireTimeCheckListener.
 	 */
 	String serverId, accountType, expireTime;
 	private String accountInfo, accountRemark;
 	
	public GoodsPublishStepOneView(Context context, String gameId, String gameName, int screenWidth, String accountInfo, String accountRemark) {
		super(context);
		this.gameId = gameId;
		this.gameName = gameName;
		this.screenWidth = screenWidth;
		this.accountInfo = accountInfo;
		this.accountRemark = accountRemark;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_goods_publish_step_one);
		
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		nextStepButton = (Button) findViewById(R.id.next_step_button);
		nextStepButton.setOnClickListener(this);
		
		imageGridLayout = (FvFixGridLayout) findViewById(R.id.fix_grid_layout);
		// Five square items per row with a margin. Example: a 1080-pixel screen gives 1080 / 5 -
		// 10 = 206 pixels per side.
		int itemWidth = screenWidth / 5 -10;
		imageGridLayout.setItemWidth(itemWidth);		//设置子View宽
		imageGridLayout.setItemHeight(itemWidth);
		// The grid starts with only the add button, which refreshImageGrid later expects to find
		// as its last child.
		addPickImageButton();
		
		goodsDetailLayout = (LinearLayout) findViewById(R.id.goods_detail_layout);
		// Slides the detail panel down from one full panel height above its place to its place.
		slideInAnimation = new TranslateAnimation(
	    		Animation.RELATIVE_TO_SELF, 0f,
	    		Animation.RELATIVE_TO_SELF, 0f,
	    		Animation.RELATIVE_TO_SELF, -1f, 
	    		Animation.RELATIVE_TO_SELF, 0f);
		slideInAnimation.setDuration(200);
		slideOutAnimation =  new TranslateAnimation(
	    		Animation.RELATIVE_TO_SELF, 0f,
	    		Animation.RELATIVE_TO_SELF, 0f,
	    		Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF, -1f);		//RELATIVE_TO_SELF为使用百分比，参数0为起始位置，-1为结束位置绝对值坐标(相对自己高度)
		slideOutAnimation.setDuration(200);		//设置动画时间
		// The slide-out listener is called when the panel's exit animation ends; the close click
		// only starts that animation.
		slideOutAnimation.setAnimationListener(animationListener);
		addGoodsDetailView = (TextView) findViewById(R.id.add_goods_detail);
		addGoodsDetailView.setOnClickListener(this);
		goodsDetailEdit = (EditText) findViewById(R.id.goods_detail_edit);
		closeGoodsDetailView = (ImageView) findViewById(R.id.close_goods_detail_view);
		closeGoodsDetailView.setOnClickListener(this);
		
		channelOptionLayout = (LinearLayout) findViewById(R.id.channel_option_layout);
		channelOptionLayout.setOnClickListener(this);
		serverOptionLayout = (LinearLayout) findViewById(R.id.server_option_layout);
		serverOptionLayout.setOnClickListener(this);
		
		priceEdit = (EditText) findViewById(R.id.price_edittext);
		titleEdit = (EditText) findViewById(R.id.goods_title_edit);
		accountTypeView = (TextView) findViewById(R.id.account_type_view);
		serverAreaView = (TextView) findViewById(R.id.server_area_view);
		// Gives a seven-day default, so expireTime has a value even if the radio group never
		// reports a change.
		expireTime = getDateAfterDays(7);
		expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);
		expireTimeTab.setOnCheckedChangeListener(expireTimeListener);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(titleEdit, 70);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(goodsDetailEdit, 150);
		// Created last, yet before any click or refresh can read it, since those follow
		// setupViews.
		imageEntities = new ArrayList<ImageUploadEntity>();
	}
	
	 @Override
	 public void onClick(View view) {
		 switch (view.getId()) {
		 		case R.id.next_step_button:
		 			String gameTitle = titleEdit.getText().toString();
		 			List<String> imagePaths = new ArrayList<String>();
		 			
		 			// One image whose progress is not 100 stops the whole step. Finished images
		 			// with an empty upload path are skipped and do not count toward the minimum.
		 			for (int i = 0; i < imageEntities.size(); i++) {
		 				if (imageEntities.get(i).getProgress() != 100) {
		 					AppHelper.showToast("正在上传图片");
		 					return;
		 				}else if (!TextUtils.isEmpty(imageEntities.get(i).getUploadPath())) {
			 				imagePaths.add(imageEntities.get(i).getUploadPath());
		 				}
		 			}
		 			// Example: three images, one with an empty upload path, give two paths, which
		 			// passes.
		 			if (imagePaths.size() < 2) {
		 				AppHelper.showToast("至少上传两张截图");
		 				return;
		 			}
		 			if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
		 				AppHelper.showToast("请输入出售价格");
		 				return;
		 			}
		 			double price = 0;
		 			try {
		 				// Double.valueOf accepts text such as "12.5". Text that is not a number
		 				// throws, which is caught and reported instead of moving on.
		 				price = Double.valueOf(priceEdit.getText().toString().trim());
		 			} catch (Exception e) {
		 				AppHelper.showToast("出售价输入错误");
		 				return;
		 			}
		 			// These two checks test the shown text, not the accountType or serverId fields
		 			// behind them.
		 			if (TextUtils.isEmpty(accountTypeView.getText())) {
		 				AppHelper.showToast("请选择账号渠道");
		 				return;
		 			}
		 			if (TextUtils.isEmpty(serverAreaView.getText())) {
		 				AppHelper.showToast("请选择游戏区服");
		 				return;
		 			}
		 			if (TextUtils.isEmpty(gameTitle)) {
		 				AppHelper.showToast("请输入商品标题");
		 				return;
		 			}
		 			String description = goodsDetailEdit.getText().toString();
		 			
		 			// The collected values are handed to step two in its constructor. This view
		 			// stays open underneath.
		 			GoodsPublishStepTwoView publishStepTwoView = new GoodsPublishStepTwoView(getContext(), gameId, gameName, 
		 					accountType, this.serverId, this.expireTime, gameTitle, description, price, imagePaths, accountInfo, this.accountRemark);
		 			openView(publishStepTwoView);
		 			break;
		 		case R.id.channel_option_layout:
 					// Gets this view's handler, whose message 2 stores accountType and the channel
 					// text and clears the server text.
 					FvGameChannelView gameChannelView = new FvGameChannelView(getContext(), gameId, handler);
 					openView(gameChannelView);
					break;
		 		case R.id.back_button:
		 			// Empties both shared path lists, so no picked or loaded path remains for a
		 			// later form.
		 			BitmapCompressor.loadedPaths.clear();
		 			BitmapCompressor.pendingPaths.clear();
		 			close();
		 			break;
		 		case R.id.server_option_layout:
		 			// The server list depends on the chosen account type, so the server view opens
		 			// only after a channel has been picked.
		 			if (TextUtils.isEmpty(accountType)) {
		 				AppHelper.showToast("请先选择账号类型");
		 				return;
		 			}
		 			FvGameServerView serverView = new FvGameServerView(getContext(), gameId, gameName, accountType, handler);
		 			openView(serverView);
					break;
		 		case R.id.add_goods_detail:
		 			// Starting the animation before making the panel visible lets it slide in from
		 			// above instead of showing at once.
		 			goodsDetailLayout.startAnimation(slideInAnimation);		//控件被动画效果唤醒
					goodsDetailLayout.setVisibility(View.VISIBLE);		//使控件可见
		 			break;
		 		case R.id.close_goods_detail_view:
		 			// Only starts the slide-out here. The panel is not hidden in this method.
		 			goodsDetailLayout.startAnimation(slideOutAnimation);
		 			break;
		 }
	    	
	    }
	 
	 /**
	  * 	刷新九宫格
	  */
	 public void refreshImageGrid() {
		 // Takes off the add button first, relying on it being the last child, so grid child
		 // indices match imageEntities indices in the loops below.
		 imageGridLayout.removeViewAt(imageGridLayout.getChildCount() -1);		//先删除添加按钮
		 
		 // Ends up with the source paths of current entities that are also in loadedPaths, meaning
		 // the images to keep.
		 List<String> loadedImagePaths = new ArrayList<String>();
		 //先为重复数据做标记
		 for (int i = 0; i < imageEntities.size(); i++) {
			loadedImagePaths.add(imageEntities.get(i).getSourcePath());
		 }
		 loadedImagePaths.retainAll(BitmapCompressor.loadedPaths);
		 //删除多余数据
		 for (int i = imageEntities.size() - 1; i >= 0; i--) {
			 if (!BitmapCompressor.loadedPaths.contains(imageEntities.get(i).getSourcePath())) {
				 imageEntities.remove(i);
				 imageGridLayout.removeViewAt(i);
			 }
		 }
		 //添加新数据
		 for (int i = 0; i < BitmapCompressor.loadedPaths.size(); i++) {
			if (!loadedImagePaths.contains(BitmapCompressor.loadedPaths.get(i))) {
				 ImageUploadEntity entity = new ImageUploadEntity();
				 entity.setSourcePath(BitmapCompressor.loadedPaths.get(i));
				 imageEntities.add(entity);

				 final ImageUploadEntity uploadEntity = entity;
				 // Inflated with no parent. Size comes from the grid's item width and height set
				 // in setupViews.
				 View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_upload_image, null);
				 RoundProgressBar roundProgressBar = (RoundProgressBar) itemView.findViewById(R.id.progress_wheel);
				 // The entity keeps its progress ring so ImageUploadCallback can update it while
				 // the upload runs.
				 uploadEntity.setRoundProgressBar(roundProgressBar);
				 roundProgressBar.setProgress(uploadEntity.getProgress());
				 
				 ImageView imageView = (ImageView) itemView.findViewById(R.id.item_grid_image);
				 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 Bitmap bitmap = BitmapFactory.decodeFile(uploadEntity.getSourcePath());
				 imageView.setImageBitmap(bitmap);
				 
				 ImageButton imageDeleteButton = (ImageButton) itemView.findViewById(R.id.item_delete_view);
				 // Each delete listener holds its own entity and item view, so a delete removes
				 // the right pair whatever its index later becomes.
				 imageDeleteButton.setOnClickListener(new DeleteImageClickListener(this, uploadEntity, itemView));
				 
				 imageGridLayout.addView(itemView);
				 
				 // A new entity is flagged as uploading before the upload starts.
				 // ImageUploadCallback clears the flag only on failure.
				 if (!uploadEntity.isUploading()) {	//开始上传
					uploadEntity.setUploading(true);
					ImageUploader.upload(ImageUploader.uploadUrl, uploadEntity, new ImageUploadCallback(this));
				}
			 }
		}
		
		 // With five images no add button is added back, which caps the grid at five images.
		 if (imageEntities.size() < 5) {
			 addPickImageButton();
		}
	 }
	 
	/**
	 * 添加一个选择照片的View
	 */
	 final void addPickImageButton() {
		View addImageView = LayoutInflater.from(getContext()).inflate(R.layout.item_upload_image, null);
		RoundProgressBar roundProgressBar = (RoundProgressBar) addImageView.findViewById(R.id.progress_wheel);
		roundProgressBar.setVisibility(View.GONE);
		ImageButton imageDeleteButton = (ImageButton) addImageView.findViewById(R.id.item_delete_view);
		imageDeleteButton.setVisibility(View.GONE);
		ImageView imageView = (ImageView) addImageView.findViewById(R.id.item_grid_image);
		imageView.setImageResource(R.drawable.add_image);
		imageView.setOnClickListener(new PickImageClickListener(this));
		imageGridLayout.addView(addImageView);
	 }
	 
	 /**
	  * 	返回n天后的时间
	  * 	@return 格式yyyy-MM-dd HH:mm:ss
	  */
	 static String getDateAfterDays(int days) {
		 Calendar calendar = Calendar.getInstance();
		 calendar.setTime(new Date());
		 calendar.add(Calendar.DAY_OF_MONTH, days);
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 return formatter.format(calendar.getTime());
	 }
}

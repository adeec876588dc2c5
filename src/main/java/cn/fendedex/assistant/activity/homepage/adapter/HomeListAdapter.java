/*
 * Feeds a home-page ListView whose rows are described by ListItem entries: each item's view type,
 * 0 through 5, picks one of six layouts (banner carousel, category tabs, up to four hot games, a
 * recommendation title, a pair of hot account products, and a loading or failed state), and its
 * data holds that row's payload. getView inflates each layout once and caches its child views in a
 * holder stored as the view's tag. Taps are routed to small listener classes that read back the
 * adapter's context, category, banner list and callbacks, which is why those fields are
 * package-visible. Banner auto-play is paused and resumed from scroll-state changes and from the
 * TouchListener installed on the list in the constructor.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel.HotAccountProduct;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.widget.ViewFlow;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目主页listview的adapter, 初始化需要传入listView.
 */
public final class HomeListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener {
	/**
	 * banner的容器
	 */
	View headerView;
	
	/**
	 * Row descriptors in display order, kept by reference rather than copied, so changes the
	 * caller makes to the list show up in getCount and getView. Each item's data type depends on
	 * its view type: 0 List<AdvModel>, 1 List<String>, 2 List<Game>, 3 unused, 4
	 * List<HotAccountProduct>, 5 an Integer status code.
	 */
	private List<ListItem> items;
	
	/**
	 * bannerflow.
	 */
	private ViewFlow bannerFlow;
	/**
	 * banner指示器.
	 */
	RadioGroup indicator;

	private LayoutInflater inflater;

	/**
	 * Decoded once in the constructor and shared by every row: the placeholder for product and
	 * game images, plus the two trade-mode badges picked by trade mode 120 and 1.
	 */
	public Bitmap defaultProductBitmap;
	public Bitmap baoIconBitmap;
	public Bitmap jiIconBitmap;
	/**
	 * 列表集合.
	 */
	private List<HotAccountProduct> hotProducts;
	/**
	 * banner集合.
	 */
	List<AdvModel> banners;

	/**
	 * Overwritten with the data of whichever hot-games row was bound last; it is read only within
	 * that same getView call.
	 */
	private List<Game> hotGames;
	/**
	 * listview控件.
	 */
	private ListView listView;

	/**
	 * Display width in pixels, read once in the constructor and used to size the category buttons
	 * so that together they fill the row.
	 */
	int screenWidth;
	/**
	 * Category names copied from the category row's data when its buttons are built; cleared first
	 * so a rebuild never duplicates entries.
	 */
	private List<String> categories = new ArrayList<String>();
	/**
	 * Largest last-visible row position seen when scrolling settles; updated only in
	 * onScrollStateChanged.
	 */
	private int maxVisiblePosition = 0;
	/**
	 * 选择的游戏分类.
	 */
	String category = "";
	private boolean autoScroll = true;

	/**
	 * Used for inflating, decoding resources and starting activities from the click listeners;
	 * ProductClickListener casts it to Activity, so it must be one.
	 */
	Context context;
	/**
	 * 重新加载.
	 */
	RetryListener retryCallback;
	/**
	 * 分类点击监听.
	 */
	CategoryListener categoryListener;

	/**
	 * Reads the screen width, decodes the shared bitmaps and installs TouchListener on listView,
	 * so listView must not be null.
	 */
	public HomeListAdapter(Context context, List<ListItem> items,
			ListView listView, CategoryListener categoryCallback,
			RetryListener retryCallback) {
		this.context = context;

		// 得到屏幕宽度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Set only here, so a later change in display width does not update the category button
		// sizing.
		screenWidth = dm.widthPixels;

		this.retryCallback = retryCallback;
		this.categoryListener = categoryCallback;
		this.items = items;

		// 初始化bitmap
		defaultProductBitmap = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.default_product);
		baoIconBitmap = BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.bao_icon);
		jiIconBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.ji_icon);

		this.inflater = LayoutInflater.from(this.context);

		this.listView = listView;
		// Touches on the list pause or resume banner auto-play through TouchListener.
		this.listView.setOnTouchListener(new TouchListener(this));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's raw payload, or null when the list is null or empty or when position
		// is past its end.
		return items != null && items.size() > 0 && position < items.size() ? items.get(position).getData() : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Must stay within 0 to 5 because getViewTypeCount reports 6; ListView hands back a
		// convertView only to a row of the same type, which lets each case below cast the tag to
		// its own holder.
		return items.get(position).getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each case reuses convertView when one is given and returns its own view; only the holder
		// matching the row's type is used in a call.
		BannerHolder bannerHolder = null;
		RadioGroupHolder tagHolder = null;
		HotGamesHolder gameHolder = null;
		HotProductHolder productHolder = null;
		LoadingHolder loadingHolder = null;
		
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case 0: // banner
			// The carousel is configured only when its view is first inflated. A recycled banner
			// view keeps its earlier adapter, indicator and banner list, and headerView, banners
			// and bannerFlow are assigned only here.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.layout_banner,
						null);
				bannerHolder = new BannerHolder(convertView);
				convertView.setTag(bannerHolder);
				// Remembered so TouchListener can recognise touches on the banner row.
				headerView = convertView;
				banners = (List<AdvModel>) items.get(position).getData();
				// With no banners the row stays blank and indicator and bannerFlow keep their
				// previous values.
				if (banners != null && banners.size() > 0 ) {
					indicator = bannerHolder.indicator;
					BannerAdapter bannerAdapter = new BannerAdapter(this.context,
							banners, 2);
					bannerHolder.viewFlow.setAdapter(bannerAdapter);
					bannerHolder.viewFlow.setItemCount(banners.size());// banner的数量
					bannerHolder.viewFlow.setOnViewFlowPageListener(bannerPageListener);
					AppHelper.buildRadioIndicator(indicator, banners
							.size(), context);

					// Auto-play and the large start position apply only to two or more banners; a
					// single banner stays still.
					if (banners.size() > 1) {
						// Starting at size times 1000 leaves room to swipe backwards;
						// BannerPageListener takes the position modulo the size, so with 3 banners
						// the start 3000 maps to indicator 0.
						bannerHolder.viewFlow.setSelection(banners
								.size() * 1000); // 设置初始位置
						bannerHolder.viewFlow.initAutoFlow();
						bannerHolder.viewFlow.startAutoFlow();// 设置自动播放
					}
					this.bannerFlow = bannerHolder.viewFlow;
				}
			} else {
				bannerHolder = (BannerHolder) convertView.getTag();
			}
			return convertView;
		case 1: // 游戏分类
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.fix_radiogroup, null);
				tagHolder = new RadioGroupHolder(convertView);
				tagHolder.tagGroup.setOnCheckedChangeListener(categoryCheckListener);
				convertView.setTag(tagHolder);
			} else {
				tagHolder = (RadioGroupHolder) convertView.getTag();
			}
			// Buttons are built only while the group is empty, so the category list is read once
			// per row view; a recycled row keeps its buttons even if the data changes.
			if (tagHolder.tagGroup.getChildCount() <= 0) {
				if(categories.size() > 0){
					categories.clear();
				}
				categories.addAll((List<String>) items.get(position).getData());
				int btnWidth = cn.fendedex.assistant.AppHelper.dpToPx(45);
				for (String gameCategory : categories) {
					RadioButton radioButton = (RadioButton) this.inflater
							.inflate(R.layout.radiobutton, null);
					if (this.screenWidth > 0 && btnWidth > 0) {
						// n is how many whole buttons fit across the screen, and the leftover
						// pixels are shared among them: width 1000 with button 135 gives n 7 and
						// leftover 55, so each button is 135 + 55 / 7 = 142 pixels wide.
						int n = screenWidth / btnWidth;
						radioButton
								.setWidth(btnWidth + this.screenWidth % btnWidth / n);
					}
					// The HOT button goes first with the fixed id 1111111, which
					// CategoryCheckListener turns back into "HOT"; every other button uses the
					// name's hashCode as its id.
					if (gameCategory.equals("HOT")) {
						radioButton.setText("热");
						radioButton.setId(1111111);
						tagHolder.tagGroup.addView(radioButton, 0);
					} else {
						radioButton.setText(gameCategory);
						radioButton.setId(gameCategory.hashCode());
						tagHolder.tagGroup.addView(radioButton);
					}
					// Checks the button for the category already chosen, so a rebuilt row shows
					// the current selection.
					if(gameCategory.equals(category)){
						radioButton.setChecked(true);
					}
				}
			}
			return convertView;
		case 2: // 热门游戏
		{
			int gameCount;
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.layout_hot_games_item, parent, false);
				gameHolder = new HotGamesHolder(convertView);
				convertView.setTag(gameHolder);
			} else {
				gameHolder = (HotGamesHolder) convertView.getTag();
			}

			Game game;
			// Read again on every bind, unlike the banner and category rows, so recycled views
			// show the current games.
			hotGames = (List<Game>) items.get(position).getData();
			// Up to four slots: each game fills the next slot in order, the slot after the last
			// game becomes a 查看更多 button that opens the game list, and later slots are hidden but
			// keep their space. For example, 2 games fill slots one and two, slot three shows 查看更多
			// and slot four is hidden; with four or more games every slot shows a game, no 查看更多
			// appears and games after the fourth are not shown.
			if ((gameCount = hotGames.size()) > 0) {
				// 显示热门游戏
				game = hotGames.get(0);
				gameHolder.layoutFirst.setVisibility(View.VISIBLE);
				// AQuery loads the icon without the memory cache, with the file cache and at
				// target width 200, showing defaultProductBitmap until the image arrives.
				new AQuery(gameHolder.imgFirst).image(game.getGame_pic_url(), false,
						true, 200, 0, defaultProductBitmap, 0);
				gameHolder.txtFirst.setText(game.getGame_name());
				// The game travels as the view's tag; GameClickListener reads it back to open its
				// detail page.
				gameHolder.layoutFirst.setTag(game);
				gameHolder.layoutFirst
						.setOnClickListener(gameClickListener);

				if (gameCount < 2) {
					gameHolder.layoutSecond.setVisibility(View.VISIBLE);
					gameHolder.txtSecond.setText("查看更多");
					gameHolder.imgSecond.setImageResource(R.drawable.more_icon);
					gameHolder.layoutSecond
							.setOnClickListener(moreGamesClickListener);

					gameHolder.layoutThird.setVisibility(View.INVISIBLE);
					gameHolder.layoutFourth.setVisibility(View.INVISIBLE);
					// Returning here skips the second slot's game binding below.
					return convertView;
				}

				game = hotGames.get(1);
				gameHolder.layoutSecond.setVisibility(View.VISIBLE);
				new AQuery(gameHolder.imgSecond).image(game.getGame_pic_url(), false,
						true, 200, 0, defaultProductBitmap, 0);
				gameHolder.txtSecond.setText(game.getGame_name());
				gameHolder.layoutSecond.setTag(game);
				gameHolder.layoutSecond
						.setOnClickListener(gameClickListener);
				if (gameCount < 3) {
					gameHolder.layoutThird.setVisibility(View.VISIBLE);
					gameHolder.txtThird.setText("查看更多");
					gameHolder.imgThird.setImageResource(R.drawable.more_icon);
					gameHolder.layoutThird
							.setOnClickListener(moreGamesClickListener);

					gameHolder.layoutFourth.setVisibility(View.INVISIBLE);
					return convertView;
				}

				game = hotGames.get(2);
				gameHolder.layoutThird.setVisibility(View.VISIBLE);
				new AQuery(gameHolder.imgThird).image(game.getGame_pic_url(), false,
						true, 200, 0, defaultProductBitmap, 0);
				gameHolder.txtThird.setText(game.getGame_name());
				gameHolder.layoutThird.setTag(game);
				gameHolder.layoutThird
						.setOnClickListener(gameClickListener);
				if (gameCount < 4) {
					gameHolder.layoutFourth.setVisibility(View.VISIBLE);
					gameHolder.txtFourth.setText("查看更多");
					gameHolder.imgFourth.setImageResource(R.drawable.more_icon);
					gameHolder.layoutFourth
							.setOnClickListener(moreGamesClickListener);
				} else {
					game = hotGames.get(3);
					gameHolder.layoutFourth.setVisibility(View.VISIBLE);
					new AQuery(gameHolder.imgFourth).image(game.getGame_pic_url(), false,
							true, 200, 0, defaultProductBitmap, 0);
					gameHolder.txtFourth.setText(game.getGame_name());
					gameHolder.layoutFourth.setTag(game);
					gameHolder.layoutFourth
							.setOnClickListener(gameClickListener);
				}

			} else {
				// 没有热门游戏时显示查看更多
				gameHolder.layoutFirst.setVisibility(View.VISIBLE);
				// With an empty list only the first slot shows, as a 查看更多 button.
				gameHolder.txtFirst.setText("查看更多");
				gameHolder.imgFirst.setImageResource(R.drawable.more_icon);
				gameHolder.layoutFirst.setOnClickListener(moreGamesClickListener);

				gameHolder.layoutSecond.setVisibility(View.INVISIBLE);
				gameHolder.layoutThird.setVisibility(View.INVISIBLE);
				gameHolder.layoutFourth.setVisibility(View.INVISIBLE);
			}
		}
			return convertView;
		case 3: // 推荐标题
			// Static title row with nothing to bind.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.layout_account_recommend_title,
						null);
			}
			return convertView;
		case 4: // 热门账号
		{
			int accountCount;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.layout_account_hot_product,
						null);
				productHolder = new HotProductHolder(convertView);
				convertView.setTag(productHolder);
			} else {
				productHolder = (HotProductHolder) convertView.getTag();
			}

			// Read again on every bind, like the hot games, so recycled rows show current
			// products.
			hotProducts = (List<HotAccountProduct>) items.get(position).getData();
			accountCount = hotProducts.size();
			// AQUtility.setCacheDir is static, so this moves AQuery's file cache for the whole app
			// to a folder under external storage; it runs on every bind of a product row.
			File cacheDir = Environment.getExternalStorageDirectory();  
	        AQUtility.setCacheDir(new File(cacheDir, AppHelper.accountCacheDir)); 
			// With an empty list nothing in the row is rebound, so a recycled view keeps what it
			// last showed.
			if (accountCount > 0) {
				HotAccountProduct product;
				
				// 显示第一项
				product = hotProducts.get(0);
				productHolder.layoutLeft.setVisibility(View.VISIBLE);
				// The product and its thumbnail travel as keyed tags; ProductClickListener reads
				// both to open the goods page from the thumbnail's centre.
				productHolder.layoutLeft.setTag(R.id.tag_first, product);
				productHolder.layoutLeft.setTag(R.id.tag_second, productHolder.thumbLeft);
				productHolder.layoutLeft
						.setOnClickListener(productClickListener);
				// Products with images show the small image and a count such as 3图; without images
				// the placeholder is shown and the count is cleared.
				if (product.getImg() != null && product.getImg().size()>0) {
					new AQuery(productHolder.thumbLeft).image(product.getSmallImg(),  false, true, 0, 0, defaultProductBitmap, 0);
					productHolder.imageSumLeft.setText(product.getImg().size()+"图");
				} else {
					new AQuery(productHolder.thumbLeft).image(defaultProductBitmap);
					productHolder.imageSumLeft.setText("");
				}
				// Channel icon at target width 200, with the file cache but no memory cache.
				new AQuery(productHolder.imgUpperLeft).image(
						product.getChannel_icon_url(), false, true, 200, 0);
				// Mode 1 shows the ji icon and mode 120 the bao icon. Any other mode clears it.
				switch (product.getTrade_mode()) {
				case 1:
					productHolder.imgLowerLeft.setImageBitmap(this.jiIconBitmap);
					break;
				case 120:
					productHolder.imgLowerLeft.setImageBitmap(this.baoIconBitmap);
					break;
				default:
					productHolder.imgLowerLeft.setImageBitmap(null);
					break;
				}
				productHolder.nameLeft.setText(product.getProduct_title());
				productHolder.priceLeft.setText("￥" + product.getProduct_price());
				productHolder.gameNameLeft.setText(product.getGame_name());
				productHolder.areaLeft.setText(product.getServer_name());
				// A single product hides the right half but keeps its space.
				if (accountCount < 2) {
					productHolder.layoutRight.setVisibility(View.INVISIBLE);
					return convertView;
				}

				// 显示第二项
				productHolder.layoutRight.setVisibility(View.VISIBLE);
				product = hotProducts.get(1);
				productHolder.layoutRight.setVisibility(View.VISIBLE);
				productHolder.layoutRight.setTag(R.id.tag_first, product);
				productHolder.layoutRight.setTag(R.id.tag_second,productHolder.thumbRight);
				productHolder.layoutRight
						.setOnClickListener(productClickListener);
				if (product.getImg() != null && product.getImg().size()>0) {
					new AQuery(productHolder.thumbRight).image(product.getSmallImg(), false, true, 0, 0, defaultProductBitmap, 0);
					productHolder.imageSumRight.setText(product.getImg().size()+"图");
				} else {
					new AQuery(productHolder.thumbRight).image(defaultProductBitmap);
					productHolder.imageSumRight.setText("");
				}
				new AQuery(productHolder.imgUpperRight).image(
						product.getChannel_icon_url(), false, true, 200, 0);
				// Same trade-mode badge rule as the left item.
				switch (product.getTrade_mode()) {
				case 1:
					productHolder.imgLowerRight.setImageBitmap(this.jiIconBitmap);
					break;
				case 120:
					productHolder.imgLowerRight.setImageBitmap(this.baoIconBitmap);
					break;
				default:
					productHolder.imgLowerRight.setImageBitmap(null);
					break;
				}
				productHolder.nameRight.setText(product.getProduct_title());
				productHolder.priceRight.setText("￥" + product.getProduct_price());
				productHolder.gameNameRight.setText(product.getGame_name());
				productHolder.areaRight.setText(product.getServer_name());
			}
		}
			return convertView;
		case 5: // 加载状态
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_hot_account_homepage_layout,
						null);
				loadingHolder = new LoadingHolder(convertView);
				convertView.setTag(loadingHolder);
			} else {
				loadingHolder = (LoadingHolder) convertView.getTag();
			}
			// The payload is a status code: 123 shows the spinning loader, 0 shows a retry message
			// that can be tapped, and -1 shows a sold-out message that does nothing when tapped.
			// Any other code leaves the views as they were.
			int code = (Integer) items.get(position).getData();
			switch (code) {
			case 123:
				loadingHolder.layoutLoading.setVisibility(View.VISIBLE);
				loadingHolder.layoutLoadFailed.setVisibility(View.GONE);
				Animation animFrameAnimation = AnimationUtils
						.loadAnimation(this.context, R.anim.loading_anim);
				// A linear interpolator keeps the animation at a constant speed instead of easing
				// in and out.
				animFrameAnimation.setInterpolator(new LinearInterpolator());
				if (animFrameAnimation != null) {
					loadingHolder.imgRound.startAnimation(animFrameAnimation);
				}
				break;
			case 0:
				loadingHolder.layoutLoading.setVisibility(View.GONE);
				loadingHolder.layoutLoadFailed.setVisibility(View.VISIBLE);
				loadingHolder.txtDes.setText("网络环境较差，改善环境后点我重新加载!");
				// Stops any spinner that an earlier bind with code 123 started on this recycled
				// view.
				loadingHolder.imgRound.clearAnimation();
				// Tapping the failure message calls the RetryListener through RetryClickListener.
				loadingHolder.layoutLoadFailed
						.setOnClickListener(retryClickListener);
				break;
			case -1:
				loadingHolder.layoutLoading.setVisibility(View.GONE);
				loadingHolder.layoutLoadFailed.setVisibility(View.VISIBLE);
				loadingHolder.txtDes.setText("热门商品太畅销，全部卖完了哦~");
				loadingHolder.imgRound.clearAnimation();
				// 取消监听
				loadingHolder.layoutLoadFailed.setOnClickListener(null);
				break;
			}
			return convertView;
		}
		// Reached only for a view type outside 0 to 5.
		return null;
	}

	/**
	 * Starts or stops the carousel's auto-play. bannerFlow is assigned only when a banner row with
	 * at least one banner is first inflated, and the AppHelper.isEmpty check covers calls made
	 * before that.
	 */
	public final void setBannerAutoPlay(boolean auto){
		if (!AppHelper.isEmpty(bannerFlow)) {
			if(auto){
				bannerFlow.startAutoFlow();
			}else{
				bannerFlow.stopAutoFlow();
			}
		}
	}
	
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the list settles, auto-play resumes only if the banner row may be on screen (first
		// visible position 0 or 1) and there are at least two banners, the same condition under
		// which getView started it; any other scroll state stops it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (banners != null && banners.size() > 1) {
				int firstVisibleItemPosition = listView.getFirstVisiblePosition();
				if(firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1){
					setBannerAutoPlay(true);
				}
			}
			// Records the furthest row shown when scrolling settles; a null listView gives 0,
			// which never raises the maximum.
			int pos = listView != null ? listView.getLastVisiblePosition() : 0;
			if (pos > this.maxVisiblePosition) {
				this.maxVisiblePosition = pos;
			}
		} else {
			setBannerAutoPlay(false);
		}
	}
	
	

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 点击重新加载.
	 */
	View.OnClickListener retryClickListener = new RetryClickListener(this);

	/**
	 * 点击商品监听.
	 */
	View.OnClickListener productClickListener = new ProductClickListener(this);

	/**
	 * "查看更多"监听
	 */
	View.OnClickListener moreGamesClickListener = new MoreGamesClickListener(this);

	/**
	 * 点击热门游戏监听
	 */
	View.OnClickListener gameClickListener = new GameClickListener(this);

	/**
	 * 游戏分类的选择监听.
	 */
	RadioGroup.OnCheckedChangeListener categoryCheckListener = new CategoryCheckListener(this);

	/**
	 * banner滑动监听
	 */
	ViewFlow.OnViewFlowPageListener bannerPageListener = new BannerPageListener(this);
	
	/**
	 * Sets the category used to check a button when the category row is next built and sent as the
	 * header by MoreGamesClickListener; it neither notifies categoryListener nor rebuilds existing
	 * buttons.
	 */
	public final void setCategory(String category){
		this.category = category;
	}
	
	/**
	 * Called by CategoryCheckListener with the new category after each check change in the
	 * category row.
	 */
	public interface CategoryListener {
		/** 游戏分类选择刷新. */
		public abstract void onCategorySelected(String category);
	}

	/**
	 * Called by RetryClickListener when the failed-load row is tapped.
	 */
	public interface RetryListener {
		/** 点击重新加载来刷新界面. */
		public abstract void onRetry();
	}
	
	/**
	 * 收集Banner Item View
	 */
	public final class BannerHolder {
		public BannerHolder(View itemView) {
			viewFlow = (ViewFlow) itemView.findViewById(R.id.viewflow);
			indicator = (RadioGroup) itemView.findViewById(R.id.indicator);
		}

		ViewFlow viewFlow;
		RadioGroup indicator;
	}

	/**
	 * 收集标签Item View
	 */
	public final class RadioGroupHolder {
		public RadioGroupHolder(View itemView) {
			tagGroup = (RadioGroup) itemView.findViewById(R.id.rg_tag);
		}

		RadioGroup tagGroup;
	}

	/**
	 * 收集热门游戏Item View
	 */
	public final class HotGamesHolder {
		public HotGamesHolder(View itemView) {
			layoutFirst = (RelativeLayout) itemView
					.findViewById(R.id.layout_first_hot_game);
			imgFirst = (ImageView) itemView.findViewById(R.id.img_first_icon);
			txtFirst = (TextView) itemView.findViewById(R.id.txt_first_name);

			layoutSecond = (RelativeLayout) itemView
					.findViewById(R.id.layout_second_hot_game);
			imgSecond = (ImageView) itemView.findViewById(R.id.img_second_icon);
			txtSecond = (TextView) itemView.findViewById(R.id.txt_second_name);

			layoutThird = (RelativeLayout) itemView
					.findViewById(R.id.layout_third_hot_game);
			imgThird = (ImageView) itemView.findViewById(R.id.img_third_icon);
			txtThird = (TextView) itemView.findViewById(R.id.txt_third_name);

			layoutFourth = (RelativeLayout) itemView
					.findViewById(R.id.layout_forth_hot_game);
			imgFourth = (ImageView) itemView.findViewById(R.id.img_forth_icon);
			txtFourth = (TextView) itemView.findViewById(R.id.txt_forth_name);
		}

		RelativeLayout layoutFirst;
		ImageView imgFirst;
		TextView txtFirst;

		RelativeLayout layoutSecond;
		ImageView imgSecond;
		TextView txtSecond;

		RelativeLayout layoutThird;
		ImageView imgThird;
		TextView txtThird;

		RelativeLayout layoutFourth;
		ImageView imgFourth;
		TextView txtFourth;
	}

	/**
	 * 收集推荐Item View
	 */
	public final class HotProductHolder {

		/**
		 * Left and right halves of a two-product row, each with a thumbnail, image count, two
		 * badge icons, title, price, game name and server name.
		 */
		public HotProductHolder(View itemView) {
			layoutLeft = (LinearLayout) itemView
					.findViewById(R.id.layout_left_hot_pro);
			thumbLeft = (ImageView) itemView
					.findViewById(R.id.goods_thumb_view_left);
			imageSumLeft = (TextView) itemView
					.findViewById(R.id.image_sum_view_left);
			imgLowerLeft = (ImageView) itemView
					.findViewById(R.id.img_lowerleft);
			imgUpperLeft = (ImageView) itemView
					.findViewById(R.id.img_upperleft);
			nameLeft = (TextView) itemView
					.findViewById(R.id.goods_name_view_left);
			priceLeft = (TextView) itemView.findViewById(R.id.price_view_left);
			gameNameLeft = (TextView) itemView.findViewById(R.id.txt_game_name_left);
			areaLeft = (TextView) itemView.findViewById(R.id.txt_game_area_left);

			layoutRight = (LinearLayout) itemView
					.findViewById(R.id.layout_right_hot_pro);
			thumbRight = (ImageView) itemView
					.findViewById(R.id.goods_thumb_view_right);
			imageSumRight = (TextView) itemView
					.findViewById(R.id.image_sum_view_right);
			imgLowerRight = (ImageView) itemView
					.findViewById(R.id.img_lowerRight);
			imgUpperRight = (ImageView) itemView
					.findViewById(R.id.img_upperRight);
			nameRight = (TextView) itemView
					.findViewById(R.id.goods_name_view_right);
			priceRight = (TextView) itemView
					.findViewById(R.id.price_view_right);
			gameNameRight = (TextView) itemView.findViewById(R.id.txt_game_name_right);
			areaRight = (TextView) itemView.findViewById(R.id.txt_game_area_right);
		}

		LinearLayout layoutLeft;
		ImageView thumbLeft;
		TextView imageSumLeft;
		ImageView imgLowerLeft;
		ImageView imgUpperLeft;
		TextView nameLeft;
		TextView priceLeft;
		TextView gameNameLeft;
		TextView areaLeft;

		LinearLayout layoutRight;
		ImageView thumbRight;
		TextView imageSumRight;
		ImageView imgLowerRight;
		ImageView imgUpperRight;
		TextView nameRight;
		TextView priceRight;
		TextView gameNameRight;
		TextView areaRight;
	}

	/**
	 * 收集加载Item View
	 */
	public final class LoadingHolder {
		/**
		 * layoutLoading holds the spinner imgRound and layoutLoadFailed holds the message txtDes;
		 * getView shows one and hides the other.
		 */
		public LoadingHolder(View itemView) {
			layoutLoadFailed = (LinearLayout) itemView
					.findViewById(R.id.layout_load_faild);
			layoutLoading = (RelativeLayout) itemView
					.findViewById(R.id.layout_loading);
			imgRound = (ImageView) itemView.findViewById(R.id.img_round);
			txtDes = (TextView) itemView.findViewById(R.id.txt_des);
		}

		LinearLayout layoutLoadFailed;
		RelativeLayout layoutLoading;
		ImageView imgRound;
		TextView txtDes;
	}
}

/*
 * Backs the home list, where each ListItem carries a view type from 0 to 5 and its data: a list of
 * ads, a row of one or two GameInfo, a row of up to four HotGameModel, or a HomeDiscountModel.
 * getView inflates one layout per type and binds it; the banner and discount rows are rebound only
 * when their flag is set, by updateAdvs, updateHomeDiscount or a fresh inflate, so scrolling does
 * not restart the banner. Game cells carry their model as the view tag, which lets single shared
 * click listeners tell the games apart.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.entity.vo.GoodsTotal;
import cn.fendedex.assistant.http.vo.model.game.HotGameModel;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.ViewFlow;

import com.androidquery.AQuery;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * “我的游戏”页的列表 adapter。列表项类型: 0 广告, 1 我的游戏标题, 2 我的游戏（每行两个）,
 * 3 热门游戏标题, 4 热门游戏（每行四个）, 5 首页优惠
 */
public final class HomeAdapter extends BaseAdapter {

	/**
	 * Must be an Activity: HotGameClickListener casts it to one when a hot game is tapped.
	 */
	Context context;
	/**
	 * Held by reference, not copied, and read by position in every adapter call.
	 */
	private List<ListItem> items;
	private LayoutInflater inflater;

	/** 广告或优惠数据有更新：下次绘制该行时重新绑定 */
	private boolean advsChanged = true;
	/**
	 * Like advsChanged, starts true so the first discount row drawn gets filled.
	 */
	private boolean discountChanged = true;

	/**
	 * One listener of each kind serves every cell; the cells put their model in each view's tag
	 * for them to read.
	 */
	private final View.OnClickListener launchListener = new PackageLaunchClickListener(this);
	private final View.OnClickListener scListener = new GameActionOneClickListener(this);
	private final View.OnClickListener accountListener = new GameActionFourClickListener(this);
	private final View.OnClickListener giftListener = new GameActionSixClickListener(this);
	private final View.OnClickListener hotGameListener = new HotGameClickListener(this);

	public HomeAdapter(Context context, List<ListItem> items, MyListView listView) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/** 广告列表已替换 */
	public final void updateAdvs() {
		// Only marks the banner; the new ads are bound the next time the banner row is drawn.
		advsChanged = true;
	}

	/** 首页优惠已更新 */
	public final void updateHomeDiscount() {
		// Only marks the discount row; its text is refreshed when that row is next drawn.
		discountChanged = true;
	}

	/** 打开游戏页，type 为进入的分类（1 首充, 4 账号, 6 礼包） */
	static void openGamePage(HomeAdapter adapter, GameInfo game, int type) {
		// Starts GameInfoActivity with the game's package name, id and name, the chosen type and
		// an empty image url.
		Intent intent = new Intent(adapter.context, GameInfoActivity.class);
		intent.putExtra("packageName", game.getPackageName());
		intent.putExtra("type", type);
		intent.putExtra("gameId", game.getGameId());
		intent.putExtra("gameName", game.getAppName());
		intent.putExtra("game_image_url", "");
		adapter.context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's data, not the ListItem, so a caller gets a List or a HomeDiscountModel
		// depending on the type.
		return items.get(position).getData();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must stay within 0 to 5, below the six reported by getViewTypeCount, as Android's
		// view recycling requires.
		return items.get(position).getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object data = items.get(position).getData();
		switch (getItemViewType(position)) {
		case 0:
			// A freshly inflated banner has no content yet, so the flag is forced on to bind it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_banner, parent, false);
				advsChanged = true;
			}
			// A recycled banner with unchanged ads is returned as is, keeping its current page and
			// auto flow.
			if (advsChanged) {
				bindBanner(convertView, (List<AdvModel>) data);
				advsChanged = false;
			}
			return convertView;
		case 1:
		case 3:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_mygame_title, parent, false);
			}
			TextView help = (TextView) convertView.findViewById(R.id.txt_fv_help);
			// Types 1 and 3 share the title layout; only the my-games title shows the help link,
			// with a new listener on each bind.
			if (getItemViewType(position) == 1) {
				((TextView) convertView.findViewById(R.id.txt_list_title)).setText("我的游戏");
				help.setVisibility(View.VISIBLE);
				help.setOnClickListener(new FvHelpClickListener(this));
			} else {
				((TextView) convertView.findViewById(R.id.txt_list_title)).setText("热门游戏");
				help.setVisibility(View.GONE);
			}
			return convertView;
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_mygame_item, parent, false);
			}
			// The row's list must hold at least one game; get(0) throws on an empty list.
			List<GameInfo> games = (List<GameInfo>) data;
			bindGame(convertView, R.id.layout_left_game, R.id.img_left_icon, R.id.txt_left_name, R.id.btn_left_launch,
					R.id.txt_left_sc, R.id.txt_left_account, R.id.txt_left_gift, games.get(0));
			// A row with one game passes null, which hides the right cell.
			bindGame(convertView, R.id.layout_right_game, R.id.img_right_icon, R.id.txt_right_name,
					R.id.btn_right_launch, R.id.txt_right_sc, R.id.txt_right_account, R.id.txt_right_gift,
					games.size() > 1 ? games.get(1) : null);
			return convertView;
		case 4:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_hot_games_item, parent, false);
			}
			List<HotGameModel> hotGames = (List<HotGameModel>) data;
			// Per column: the cell layout, its icon and its name, from first to fourth.
			int[][] cells = {
					{R.id.layout_first_hot_game, R.id.img_first_icon, R.id.txt_first_name},
					{R.id.layout_second_hot_game, R.id.img_second_icon, R.id.txt_second_name},
					{R.id.layout_third_hot_game, R.id.img_third_icon, R.id.txt_third_name},
					{R.id.layout_forth_hot_game, R.id.img_forth_icon, R.id.txt_forth_name}};
			for (int i = 0; i < cells.length; i++) {
				View cell = convertView.findViewById(cells[i][0]);
				// Cells past the list's end turn INVISIBLE, so they keep their space in the row.
				if (i < hotGames.size()) {
					HotGameModel game = hotGames.get(i);
					cell.setVisibility(View.VISIBLE);
					// The tag is what hotGameListener reads to know which game was tapped.
					cell.setTag(game);
					cell.setOnClickListener(hotGameListener);
					((TextView) convertView.findViewById(cells[i][2])).setText(game.getGame_name());
					// AQuery loads the picture with memory and file cache, no target width, and
					// shows default_product if loading fails.
					new AQuery((ImageView) convertView.findViewById(cells[i][1])).image(game.getGame_pic(), true,
							true, 0, R.drawable.default_product);
				} else {
					cell.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		// Type 5 and any unexpected type get the discount layout.
		case 5:
		default:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_home_discount, parent, false);
				// Click listeners are set only at inflate, since a recycled view keeps them.
				convertView.findViewById(R.id.layout_discount_sdc).setOnClickListener(new GameListTwoClickListener(this));
				convertView.findViewById(R.id.layout_discount_coin).setOnClickListener(new GameListFiveClickListener(this));
				// A new view starts empty, so it must be filled on this pass.
				discountChanged = true;
			}
			if (discountChanged) {
				TextView sdc = (TextView) convertView.findViewById(R.id.txt_discount_sdc);
				// Data of another type leaves the recharge discount text empty; only this one text
				// view is rebound here.
				if (data instanceof HomeDiscountModel) {
					sdc.setText(discountText("低至", ((HomeDiscountModel) data).getSd_highest_discount()));
				} else {
					sdc.setText("");
				}
				discountChanged = false;
			}
			return convertView;
		}
	}

	private void bindBanner(View bannerView, List<AdvModel> advs) {
		ViewFlow viewFlow = (ViewFlow) bannerView.findViewById(R.id.viewflow);
		final RadioGroup indicator = (RadioGroup) bannerView.findViewById(R.id.indicator);
		// Called only when the ads changed; it replaces the banner's adapter, dots and page
		// listener.
		final int count = advs.size();
		viewFlow.setAdapter(new BannerAdapter(context, advs, 1));
		viewFlow.setItemCount(count);
		AppHelper.buildRadioIndicator(indicator, count, context);
		viewFlow.setOnViewFlowPageListener(new ViewFlow.OnViewFlowPageListener() {
			public void onPageSelected(int position) {
				// ViewFlow positions run far past the ad count; the remainder picks the dot, e.g.
				// position 3001 with 3 ads checks dot 1.
				indicator.check(position % count);
			}
		});
		// A single ad stays still, with no auto scrolling.
		if (count > 1) {
			// Starting at count times 1000 (3000 for three ads) gives a remainder of 0, so the
			// first ad and its dot show.
			viewFlow.setSelection(count * 1000);
			viewFlow.initAutoFlow();
			viewFlow.startAutoFlow();
		}
	}

	private void bindGame(View row, int layoutId, int iconId, int nameId, int launchId, int scId, int accountId,
			int giftId, GameInfo game) {
		View cell = row.findViewById(layoutId);
		// A missing game hides the cell but keeps its space in the row.
		if (game == null) {
			cell.setVisibility(View.INVISIBLE);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		ImageView icon = (ImageView) row.findViewById(iconId);
		// The icon path is a local file; a blank path or a missing file shows default_product.
		if (StringUtils.isNotBlank(game.getImg()) && new File(game.getImg()).exists()) {
			icon.setImageBitmap(BitmapFactory.decodeFile(game.getImg()));
		} else {
			icon.setImageResource(R.drawable.default_product);
		}
		((TextView) row.findViewById(nameId)).setText(game.getAppName());

		// No totals map, or no entry for this game id, leaves the three labels with their bare
		// names.
		GoodsTotal total = GlobalVars.goodsTotalMap == null ? null : GlobalVars.goodsTotalMap.get(game.getGameId());
		TextView sc = (TextView) row.findViewById(scId);
		TextView account = (TextView) row.findViewById(accountId);
		TextView gift = (TextView) row.findViewById(giftId);
		// With totals, a recharge discount of 8.5 gives "首充 8.5折" and 0 gives "首充"; account 12 and
		// gift 3 give "账号 12" and "礼包 3".
		sc.setText("首充" + (total == null ? "" : discountText(" ", total.rechargeDiscount)));
		account.setText("账号" + (total == null ? "" : " " + total.accountTotal));
		gift.setText("礼包" + (total == null ? "" : " " + total.giftTotal));

		View launch = row.findViewById(launchId);
		// The same game goes into all four tags so each shared listener can find it.
		for (View v : new View[] {launch, sc, account, gift}) {
			v.setTag(game);
		}
		launch.setOnClickListener(launchListener);
		sc.setOnClickListener(scListener);
		account.setOnClickListener(accountListener);
		gift.setOnClickListener(giftListener);
	}

	/** 折扣文字，如 8.5 -> "低至8.5折"；没有折扣（0）时为空 */
	private static String discountText(String prefix, double discount) {
		// "0.##" drops trailing zeros and keeps at most two decimals: 9.0 gives "9", 8.567 gives
		// "8.57"; negative values also give "".
		if (discount <= 0) {
			return "";
		}
		return prefix + new DecimalFormat("0.##").format(discount) + "折";
	}
}

/*
 * Builds a fragment's home page as one list of typed rows that a single HomeAdapter draws: ad
 * banner, discount, my-games title and two-game rows, hot-games title and four-game rows.
 * onCreateView seeds ad and discount placeholders, reads the locally matched games at once, and
 * fires requests whose replies come back through onSuccess keyed by an integer tag. Each handler
 * edits the shared items list in place, finds its slot by checking the view types at the front,
 * then notifies the adapter. The resulting order is ad, discount, my games, then hot games
 * appended last.
 */
package cn.fendedex.assistant.activity.homepage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.HomeAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.ListItem;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.BannerData;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.request.GameService;
import cn.fendedex.assistant.http.vo.model.game.HotGameModel;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.model.other.HomeDiscountModel;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.MyListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Passed as the listener to every request object, so all replies arrive in onSuccess and are told
 * apart by tag.
 */
public class NewMyGameFragment extends Fragment implements TaskListener{

	private MyListView listView;

	private List<GameInfo> games;
	private HomeAdapter adapter;
	private GameService gameRequest = new GameService(this);
	/**
	 * Count of recommended games requested; at four per row, 12 games fill three rows.
	 */
	private int pageSize = 12;
	private List<HotGameModel> hotGames = new ArrayList<HotGameModel>();
	
	private List<BannerData> banners = new ArrayList<BannerData>();
	private CommonService otherRequest = new CommonService(this);
	// 列表项类型: 0 广告, 1 我的游戏标题, 2 我的游戏, 3 热门游戏标题, 4 热门游戏, 5 首页优惠
	private List<ListItem> items = new ArrayList<ListItem>();
	/**
	 * Ad models behind the banner row; tag 4000 swaps in a new list and a new row pointing at it.
	 */
	private List<AdvModel> advs = new ArrayList<AdvModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_new_mygame, container,
				false);
		listView = (MyListView) v.findViewById(R.id.listview_mygame);
		// 列表选择器设为透明
		listView.setSelector(new ColorDrawable(0));

		adapter = new HomeAdapter(getActivity(),items,listView);
		listView.setAdapter(adapter);

		NewUserCenterFragment.autoRefresh = false;

		// The fields outlive a single view, so a recreated view starts again from only the
		// placeholders.
		items.clear();
		advs.clear();

		// 优惠栏占位
		ListItem item = new ListItem();
		item.setViewType(5);
		item.setData("");
		// 广告栏占位，放在第一个位置
		advs.add(new AdvModel());
		ListItem item2 = new ListItem();
		item2.setViewType(0);
		item2.setData(advs);
		items.add(0, item2);
		
		// The ad row was just put at index 0, so the first branch runs and the list becomes [ad,
		// discount].
		if(items.size()>0&&items.get(0).getViewType()==0){
			if(items.size()>1&&items.get(1).getViewType()==5)
			{
				items.set(1, item);
			}
			else{
				items.add(1, item);
			}
		}
		else{
			if(items.size()>0&&items.get(0).getViewType()==5)
			{
				items.set(0, item);
			}
			else{
				items.add(0, item);
			}
		}

		adapter.notifyDataSetChanged();

		
		otherRequest.getBanenrsByTag("app_index");

		// 加载已下载游戏信息
		loadMyGames();

		// 推荐游戏
		gameRequest.getRecommends(pageSize);
		otherRequest.getHomeDiscont();


		return v;

	}

	/**
	 * Reads matched games, requests their synced data by id, resolves each local icon path, and
	 * inserts the my-games title and two-per-row rows after the front rows.
	 */
	private void loadMyGames() {

		// 已下载游戏列表
		games = GameInfoUtil.getGameMatchList();

		List<String> gamesIds = new ArrayList<String>();
		if (games != null && games.size() > 0) {
			for (GameInfo info : games) {
				gamesIds.add(info.getGameId());
			}
		}
		// 按游戏id同步我的游戏数据
		AppDataSyncTask appDataSyncTask = new AppDataSyncTask(this);
		appDataSyncTask.getResult(gamesIds);

		// 保存本地icon图片的引用地址
		for (int i = 0; i < games.size(); i++) {
			String imgUrl = GameInfoUtil.saveGameIcon(games.get(i)
					.getPackageName());
			games.get(i).setImg(imgUrl);
		}
		Logger.info("====================", "mygamelist size ", games.size()
				+ "");
		if (games.size() > 0) {
			ListItem item = new ListItem();
			item.setViewType(1);
			item.setData("");
			// The title goes right after whichever ad and discount rows lead the list; with both
			// present it lands at index 2.
			if(items.size()>0&&items.get(0).getViewType()==0){
				if(items.size()>1&&items.get(1).getViewType()==5)
				{
					items.add(2, item);
				}
				else{
					items.add(1, item);
				}
			}
			else{
				if(items.size()>0&&items.get(0).getViewType()==5)
				{
					
					items.add(1, item);
				}
				else{
					items.add(0, item);
				}
				
			}
			

			// Rows of two, rounded up: 5 games give 2 + 1 = 3 rows, [0,1], [2,3], [4].
			int lines = (games.size() / 2) + games.size() % 2;

			for (int i = 0; i < lines; i++) {
				int p = i * 2;
				int p2 = p + 1;

				List<GameInfo> gameItem = new ArrayList<GameInfo>();
				gameItem.add(games.get(p));
				if (p2 < games.size())
					gameItem.add(games.get(p2));

				ListItem item2 = new ListItem();
				item2.setViewType(2);
				item2.setData(gameItem);
				// Row i goes i places after the title, keeping rows in order; with ad and discount
				// present, row 0 lands at index 3.
				if(items.size()>0&&items.get(0).getViewType()==0){
					if(items.size()>1&&items.get(1).getViewType()==5)
					{
						items.add(i+1+2, item2);
					}
					else{
						items.add(i+2, item2);
					}
				}
				else{
					if(items.size()>0&&items.get(0).getViewType()==5)
					{
						items.add(i+1+1, item2);
					}
					else{
						items.add(i+1, item2);
					}
				
				}

			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends a title and rows of up to four hot games to the end of the list, after any my-games
	 * rows.
	 */
	private void showHotGames() {
		ListItem title = new ListItem();
		title.setViewType(3);
		title.setData("");
		items.add(title);

		// Rows of four, rounded up: 10 games give 2 + 1 = 3 rows holding 4, 4 and 2.
		int lines = (hotGames.size() / 4) + (hotGames.size() % 4 > 0 ? 1 : 0);
		int size = hotGames.size();
		for (int i = 0; i < lines; i++) {
			int p = i * 4;
			int p2 = p + 1;
			int p3 = p2 + 1;
			int p4 = p3 + 1;

			List<HotGameModel> gameItem = new ArrayList<HotGameModel>();
			gameItem.add(hotGames.get(p));
			if (p2 < size)
				gameItem.add(hotGames.get(p2));

			if (p3 < size)
				gameItem.add(hotGames.get(p3));

			if (p4 < size)
				gameItem.add(hotGames.get(p4));
			ListItem item = new ListItem();
			item.setViewType(4);
			item.setData(gameItem);
			items.add(item);

		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches by tag: 4000 banners, 2000 recommended games, 9999 goods totals per game, 6000
	 * home discount; other tags are ignored.
	 */
	@Override
	public final void onSuccess(int tag, Object object) throws Exception {
		switch (tag) {
		case 4000:
			// 首页广告
			List<AdvModel> temp = (List<AdvModel>) object;
			// An empty or null reply keeps the placeholder banner.
			if (temp != null && temp.size() > 0) {
				 advs = new ArrayList<AdvModel>();
				 advs.addAll(temp);
				
				ListItem item = new ListItem();
				item.setViewType(0);
				item.setData(advs);
				// Replaces a leading ad row, or puts the new one in front.
				if (items.size() > 0) {
					if(items.get(0).getViewType()==0){
						items.set(0, item);
					}
					else{
						items.add(0, item);
					}
				} else
					items.add(item);

				adapter.updateAdvs();
				adapter.notifyDataSetChanged();
			}
			break;
		case 2000:
			// Contents are replaced rather than added to, so hotGames holds only the latest reply.
			if (hotGames.size() > 0)
				hotGames.clear();
			hotGames.addAll((Collection<HotGameModel>) object);
			if (hotGames.size() > 0)
				showHotGames();
			break;
		case 9999:// 返回各游戏的商品统计
			// Stored globally, and the refresh lets the visible rows pick up the new totals.
			GlobalVars.goodsTotalMap = (Map) object;
			adapter.notifyDataSetChanged();
			break;
		case 6000:
			if(object!=null&&object instanceof HomeDiscountModel)
			{	
					
					
					ListItem item = new ListItem();
					item.setViewType(5);
					item.setData(object);
					// Same placement as onCreateView: after a leading ad row or at the front,
					// replacing an existing discount row.
					if (items.size() > 0) {
						if(items.get(0).getViewType()==0){
							if(items.size()>1&&items.get(1).getViewType()==5)
							{
								items.set(1, item);
							}
							else{
								items.add(1, item);
							}
						}
						else{
							if(items.size()>0&&items.get(0).getViewType()==5)
							{
								items.set(0, item);
							}
							else{
								items.add(0, item);
							}
						}
					} else
						items.add(item);

					adapter.updateHomeDiscount();
					adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onCancelled(int tag) {

	}

	/**
	 * Failed requests leave the list as it stands.
	 */
	@Override
	public final void onError(int tag, Exception e) {

	}
}

/*
 * Shows the games of one product kind as a lettered list, with a hot section first, a search box
 * with a history panel and, for kind 5, an optional banner ad. The kind comes from the "type"
 * extra, and getAllGames filters the cached catalogue by it. The nested adapter turns that result
 * into header rows and game rows, recording each row's list and section positions for the
 * SectionIndexer methods and for the initial jump to a letter. Searching scans the adapter's game
 * rows, fills the static searchResults list and opens the result screen. The banner data arrives
 * in onSuccess under request code 9000.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.entity.GameListItem;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.param.other.OtherParam;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;
import cn.fendedex.assistant.widget.PinnedSectionListView;
import cn.fendedex.assistant.widget.Sidebar;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListActivity extends BaseProductActivity implements
		View.OnClickListener, GameSearchHistoryFragment.HistoryCallback,
		TaskListener {
	/**
	 * Static, so once the banner's delete image is tapped, later instances of this screen skip the
	 * banner request for as long as the class stays loaded.
	 */
	public static boolean showBanner = true;
	ListView listView;

	private CommonService gameRequester = new CommonService(this);

	private TextView titleView;
	private ImageButton backButton;
	InputMethodManager inputMethodManager;

	EditText searchEdit;
	Button searchButton;
	Button cancelSearchButton;
	ImageButton clearButton;
	TranslateAnimation slideInAnimation;
	TranslateAnimation slideOutAnimation;
	LinearLayout historyLayout;
	private GameSearchHistoryFragment historyFragment;
	private List<GameListItem> items;
	/**
	 * Set only on slideOutAnimation in initViews, so it is notified when the history panel slides
	 * away.
	 */
	Animation.AnimationListener animationListener = new GameListAnimationListener(
			this);
	private Sidebar sidebar;
	
	private RelativeLayout bannerLayout;
	private ImageView bannerImage;
	private ImageView bannerDeleteImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_game_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Product kind from the intent. It must be read in initViews before the adapter is built,
	 * because the adapter's constructor loads its rows through getAllGames, which filters by this
	 * value. getView also uses it to pick the summary text.
	 */
	int type = 1;
	/**
	 * Never null. onSuccess copies the first banner ad into it, and a banner tap opens a link only
	 * after a non-blank link has been copied.
	 */
	private AdvModel advModel = new AdvModel();

	@Override
	protected final void initViews() {
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.game_list);

		bannerLayout = (RelativeLayout) findViewById(R.id.layout_gamelist_banner);
		bannerImage = (ImageView) findViewById(R.id.img_gamelist_banner);
		bannerDeleteImage = (ImageView) findViewById(R.id.img_gamelist_banner_delete);
		bannerImage.setOnClickListener(this);
		bannerDeleteImage.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		// slides down from one own height above into place
		slideInAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		slideInAnimation.setDuration(200L);
		// slides up out of place by one own height
		slideOutAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		slideOutAnimation.setDuration(200L);
		// Only the slide-out has the listener, so the listener hears only about the panel being
		// hidden.
		slideOutAnimation.setAnimationListener(animationListener);

		historyLayout = (LinearLayout) findViewById(R.id.game_history_layout);

		historyFragment = (GameSearchHistoryFragment) getSupportFragmentManager()
				.findFragmentById(R.id.game_history_fragment);
		historyFragment.setListener(this);
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		cancelSearchButton = (Button) findViewById(R.id.cancel_search_button);
		cancelSearchButton.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_keyword_edit);
		searchEdit.setOnFocusChangeListener(new GameListFocusListener(this));
		searchEdit.addTextChangedListener(new GameListTextWatcher(this));

		// A missing extra gives 0, which makes getAllGames keep every game.
		type = getIntent().getIntExtra("type", 0);
		// The banner is requested only for kind 5 and only while it hasn't been dismissed;
		// onSuccess handles the reply under the same code 9000.
		if (type == 5 && showBanner) {
			OtherParam param = new OtherParam();
			param.setTag("app_gamelist");
			gameRequester.callbacks.put(9000, gameRequester.handler.execute(9000, param));
		}

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		items = new ArrayList<GameListItem>();
		listView.setOnItemClickListener(new GameListItemClickListener(this));
		registerForContextMenu(listView);
		listView.setFastScrollEnabled(false);
		// The constructor loads every row at once, so the letter jump below already sees the
		// sections.
		SectionIndexAdapter adapter = new SectionIndexAdapter(this);
		listView.setAdapter(adapter);

		// 是否跳转到某个字母索引处
		String indexKeyword = getIntent().getStringExtra("game_name_header");
		// This is null when loadItems found no alphabet or no game map, because setSectionCount is
		// then never called.
		GameListItem[] indexItems = adapter.getSectionItems();
		if (TextUtils.isEmpty(indexKeyword) || "#".equals(indexKeyword)) {
			listView.setSelection(0);
		} else {
			// Scans from the last section backwards and stops at the first match; no match leaves
			// the list where it is. For keyword B and sections hot, A, B, C, i reaches 2 and the
			// list jumps to the row of the B header.
			for (int i = indexItems.length - 1; i >= 0; i--) {
				GameListItem curItem = indexItems[i];
				if (curItem.text.equals(indexKeyword)) {
					int position = adapter.getPositionForSection(i);
					listView.setSelection(position);
					break;
				}
			}

		}
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			finishWithAnimation();
			break;
		case R.id.img_gamelist_banner:
			if (advModel != null
					&& StringUtils.isNotBlank(advModel.getLink())) {
				UiLoader.openUrl(GameListActivity.this, advModel.getLink(),
						advModel.getName());
			}
			break;
		case R.id.img_gamelist_banner_delete:
			bannerLayout.setVisibility(View.GONE);
			showBanner = false;
			break;
		case R.id.clear_button:
			searchEdit.setText("");
			break;
		case R.id.search_button:
			// The keyword is trimmed, so input of only spaces reaches search as empty and gets the
			// empty-keyword toast.
			String keyword = searchEdit.getText().toString().trim();
			search(keyword);
			break;
		case R.id.cancel_search_button:
			// Same steps as onHistoryCleared: hide the cancel button and the history panel, play
			// the slide-out, then clear the field and drop focus.
			cancelSearchButton.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			historyLayout.startAnimation(slideOutAnimation);
			searchEdit.setText("");
			searchEdit.clearFocus();
			break;
		}
	}

	@Override
	public final void onKeywordSelected(String keyword) {
		// The cursor moves to the end of the keyword, but search clears the field again whenever
		// the keyword is not empty.
		searchEdit.setText(keyword);
		searchEdit.setSelection(keyword.length());
		search(keyword);
	}

	@Override
	public final void onHistoryCleared() {
		// Called by the history fragment when the space outside its list is tapped; it closes the
		// search panel the same way the cancel button does.
		cancelSearchButton.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		historyLayout.startAnimation(slideOutAnimation);
		searchEdit.setText("");
		searchEdit.clearFocus();
	}

	/**
	 * Ignoring case, puts games whose name contains the whole keyword ahead of games that share
	 * only one character with it, and opens the result screen only when something matched.
	 */
	private void search(String unformattedWord) {
		if (!TextUtils.isEmpty(unformattedWord)) {
			// Cleared so that each search starts from an empty list.
			searchResults.clear();
			// Matching uses the lowercased word, and the result screen receives that same word,
			// while the history keeps the text as typed.
			String word = unformattedWord.toLowerCase();
			List<GameListItem> items1 = new ArrayList<GameListItem>();

			// Rows come from the adapter, so only games that passed the product-kind filter are
			// searched; rows of type 1 are section headers and are skipped.
			ListAdapter adapter = listView.getAdapter();
			int count = adapter.getCount();

			// games containing the whole keyword come first, then games
			// sharing any single character with it
			for (int i = 0; i < count; i++) {
				GameListItem item = (GameListItem) adapter.getItem(i);
				if (item.type == 0) {
					String str = item.text.toLowerCase();
					boolean flag = false;

					// A name already matched, compared without case, is not added again, so a game
					// that appears in two sections is listed once.
					for (int j = 0; j < searchResults.size(); j++) {
						if (searchResults.get(j).text.toLowerCase()
								.equals(str)) {
							flag = true;
							break;
						}
					}

					if (!flag) {
						if (str.contains(word)) {
							searchResults.add(item);
							continue;
						}

						// Fallback: any character of the keyword found in the name puts the game
						// in the second group. For keyword ab, a game named cab matched above as a
						// whole, while one named bx lands here through b.
						for (int k = 0; k < word.length(); k++)
							if (str.contains(String.valueOf(word.charAt(k)))) {
								boolean flag1 = false;
								for (int j = 0; j < items1.size(); j++) {
									if (items1.get(j).text.toLowerCase()
											.equals(str)) {
										flag1 = true;
										break;
									}
								}

								if (!flag1)
									items1.add(item);
								// Stops at the first matching character, so each game is added at
								// most once.
								break;
							}
					}
				}
			}

			searchResults.addAll(items1);

			// The field is cleared and the keyword saved to history whether or not anything
			// matched.
			searchEdit.setText("");
			historyFragment.addHistory(unformattedWord);
			if (searchResults.size() > 0) {
				Intent intent = new Intent(GameListActivity.this,
						GameSearchHistoryResultActivity.class);
				intent.putExtra("search_word", word);
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			} else {
				AppHelper.showToast("没有搜索到结果");
			}
		} else {
			AppHelper.showToast("请输入游戏名称");
		}
	}

	/**
	 * Exposes the header rows collected during loading as the sections; section i holds the header
	 * whose listPosition is the row to scroll to.
	 */
	public final class SectionIndexAdapter extends BaseGameAdapter implements
			SectionIndexer {
		/**
		 * Keep this without an initializer. setSectionCount and setSectionItem fill it while the
		 * BaseGameAdapter constructor runs, before this class's own field initializers, so an
		 * explicit "= null" would erase it.
		 */
		private GameListItem[] sections;

		@Override
		public final Object[] getSections() {
			return sections;
		}

		public SectionIndexAdapter(Context context) {
			super(context);
		}

		@Override
		protected final void setSectionCount(int size) {
			sections = new GameListItem[size];
		}

		@Override
		protected final void setSectionItem(GameListItem item, int position) {
			sections[position] = item;
		}

		public final GameListItem[] getSectionItems() {
			return sections;
		}

		@Override
		public final int getPositionForSection(int sectionIndex) {
			// An index past the end is clamped to the last section; with four sections, index 6
			// returns the position of the fourth header.
			if (sectionIndex >= sections.length)
				sectionIndex = sections.length - 1;
			GameListItem item = sections[sectionIndex];
			return item.listPosition;
		}

		@Override
		public final int getSectionForPosition(int listPosition) {
			// A position past the end is clamped to the last row, and that row's sectionPosition
			// is returned.
			if (listPosition >= getCount())
				listPosition = getCount() - 1;
			GameListItem item = (GameListItem) getItem(listPosition);
			return item.sectionPosition;
		}
	}

	/**
	 * Keeps a game row's views in the row's tag, so recycled rows skip the lookups.
	 */
	public final class ItemHolder {
		public ItemHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.avatar_view);
			nameView = (TextView) view.findViewById(R.id.name_view);
			summaryView = (TextView) view.findViewById(R.id.summary_view);
		}

		ImageView avatarView;
		TextView nameView;
		TextView summaryView;
	}

	public final class IndexHolder {
		public IndexHolder(View view) {
			indexView = (TextView) view.findViewById(R.id.index_view);
		}

		TextView indexView;
	}

	public class BaseGameAdapter extends ArrayAdapter<GameListItem> implements
			PinnedSectionListView.PinnedSectionListAdapter {

		public BaseGameAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1,
					android.R.id.text1);
			inflater = LayoutInflater.from(context);
			loadItems();
		}

		private LayoutInflater inflater;

		/**
		 * Builds the rows in display order: the hot header at row 0, then its HOT games, then for
		 * each letter a header followed by that letter's games. For letters A and B with 2 hot
		 * games, 1 A game and 3 B games, rows 0 to 8 hold the hot header, 2 games, A, 1 game, B
		 * and 3 games, and the sections are the headers at rows 0, 3 and 5.
		 */
		private void loadItems() {
			AllGameModel allGame = getAllGames();
			List<String> index = allGame.getOk_alphabet();
			Map<String, List<Game>> allGames = allGame.getGame_list();

			if (index != null && allGames != null) {
				// One slot per letter, plus slot 0 for the hot header, which is added even when
				// there are no HOT games.
				setSectionCount(index.size() + 1);
				int dataPos = 0;
				int sectionPos = 0;

				GameListItem sectionItem = new GameListItem(
						1, "热门");
				sectionItem.sectionPosition = sectionPos;
				sectionItem.listPosition = dataPos++;
				setSectionItem(sectionItem, sectionPos);

				add(sectionItem);

				List<Game> gameLIst = allGames.get("HOT");
				if (gameLIst != null) {
					for (int itemPos = 0; itemPos < gameLIst.size(); itemPos++) {
						GameListItem item = new GameListItem(
								0, gameLIst.get(itemPos)
										.getGame_name());
						item.sectionPosition = sectionPos;
						item.listPosition = dataPos++;
						item.setGameId(gameLIst.get(itemPos).getGame_id());
						item.setGameName(gameLIst.get(itemPos).getGame_name());
						item.setImageUrl(gameLIst.get(itemPos)
								.getGame_pic_url());
						item.setAccountSum(gameLIst.get(itemPos)
								.getAccount_product_count());
						item.setDc_product_count(gameLIst.get(itemPos)
								.getDc_product_count());
						item.setSc_product_count(gameLIst.get(itemPos)
								.getSc_product_count());
						item.setSd_product_count(gameLIst.get(itemPos)
								.getSd_product_count());
						item.setDiscount(gameLIst.get(itemPos).getDiscount());

						add(item);
					}
				}

				if (index != null) {
					// Letter sections start at 1, after the hot section.
					sectionPos = 1;
					for (int i = 0; i < index.size(); i++) {
						String key = index.get(i);
						sectionItem = new GameListItem(1,
								key);
						sectionItem.sectionPosition = sectionPos;
						sectionItem.listPosition = dataPos++;
						setSectionItem(sectionItem, sectionPos);
						add(sectionItem);
						// Each letter is expected to have a list here. For kinds other than 0,
						// getAllGames adds a letter only together with a non-empty group.
						List<Game> g_list = allGames.get(key);

						for (int k = 0; k < g_list.size(); k++) {
							GameListItem item = new GameListItem(
									0, g_list.get(k).getGame_name());
							item.sectionPosition = sectionPos;
							item.listPosition = dataPos++;
							item.setGameId(g_list.get(k).getGame_id());
							item.setGameName(g_list.get(k).getGame_name());
							item.setImageUrl(g_list.get(k).getGame_pic_url());
							item.setAccountSum(g_list.get(k)
									.getAccount_product_count());
							item.setDc_product_count(g_list.get(k)
									.getDc_product_count());
							item.setSc_product_count(g_list.get(k)
									.getSc_product_count());
							item.setSd_product_count(g_list.get(k)
									.getSd_product_count());
							item.setDiscount(g_list.get(k).getDiscount());

							add(item);
						}

						sectionPos++;
					}

				}
			}
		}

		/**
		 * Hooks that SectionIndexAdapter overrides to record the headers; here they do nothing.
		 */
		protected void setSectionCount(int size) {
		}

		protected void setSectionItem(GameListItem item, int position) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			GameListItem item = (GameListItem) getItem(position);
			// ListView offers a recycled view only for rows of the same view type, so the tag cast
			// below matches the kind of row.
			if (item.type == 1) {
				IndexHolder holder = null;
				if (convertView == null) {
					view = inflater.inflate(R.layout.game_list_item_index,
							null);
					holder = new IndexHolder(view);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (IndexHolder) view.getTag();
				}

				holder.indexView.setText(item.text + "");
				// Row 0 is always the hot header, drawn in orange; letter headers are dark grey.
				if (position == 0) {
					// 热门
					holder.indexView.setTextColor(0xfff14118);
				} else {
					holder.indexView.setTextColor(0xff323232);
				}
			} else {
				ItemHolder holder = null;
				if (convertView == null) {
					view = inflater.inflate(R.layout.game_list_item, null);
					view.setBackgroundColor(Color.WHITE);
					holder = new ItemHolder(view);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ItemHolder) view.getTag();
				}

				ColorStateList stateList = ColorStateList
						.valueOf(0xfffe641e);
				holder.nameView.setText(item.text + "");
				// For kind 4 the text is 共N个账号, and the orange 30 px span runs from index 1 to the
				// index of 账. For 12 accounts that is indexes 1 to 4, which covers 12个.
				if (type == 4) {
					String string = "共" + item.getAccountSum() + "个账号";
					SpannableStringBuilder builder = new SpannableStringBuilder(
							string);
					builder.setSpan(new TextAppearanceSpan(null, 0, 30,
							stateList, null), 1, string.indexOf("账"),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.summaryView.setText(builder);
					holder.summaryView.setVisibility(View.VISIBLE);
				} else if (type == 1 || type == 0) {
					if (item.getDiscount() == null
							|| item.getDiscount().equals("")) {
						holder.summaryView.setVisibility(View.INVISIBLE);
					} else {
						String string = "首充号" + item.getDiscount() + "折起";
						SpannableStringBuilder builder = new SpannableStringBuilder(
								string);
						builder.setSpan(new TextAppearanceSpan(null, 0, 30,
								stateList, null), 3, string.indexOf("起"),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.summaryView.setText(builder);
						holder.summaryView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.summaryView.setVisibility(View.INVISIBLE);
				}

				// AQuery loads the game image with memory and file caching, a target width of 200
				// and no fallback resource.
				new AQuery(holder.avatarView).image(item.getImageUrl(),
						true, true, 200, 0);
			}

			return view;
		}

		@Override
		public int getViewTypeCount() {
			// The two view types match GameListItem.type, so item types must stay 0 or 1 for
			// getItemViewType to return a valid index.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

		@Override
		public final boolean isItemViewTypePinned(int viewType) {
			// Header rows, which have type 1, are the ones that stay pinned.
			return viewType == 1;
		}
	}

	/**
	 * Static; search refills it before opening the result screen.
	 */
	public static List<GameListItem> searchResults = new ArrayList<GameListItem>();

	/**
	 * Returns an empty model when nothing is cached. For kind 0 the loaded model is returned
	 * whole, with its alphabet sorted in place. For any other kind, a new model keeps for each
	 * letter only the games with a positive count of that kind and drops letters left empty. HOT
	 * stays out of the sorted alphabet because loadItems adds it as its own first section. A kind
	 * outside 0 to 5 matches no case, so every group is empty and only the hot header is shown.
	 */
	public final AllGameModel getAllGames() {
		AllGameModel allGames = GameCache.loadAllGame();

		AllGameModel ret = new AllGameModel();

		if (allGames == null) {
			return ret;
		} else {
			// keep only the games that have products of the listed type
			Map<String, List<Game>> list_map = new HashMap<String, List<Game>>();
			List<String> ok_alphabet = new ArrayList<String>();
			if (type != 0) {
				Map<String, List<Game>> gameList = allGames.getGame_list();
				for (String letter : gameList.keySet()) {
					List<Game> list_group = new ArrayList<Game>();
					for (Game g : gameList.get(letter)) {
						switch (type) {
						case 1:
							if (g.getSc_product_count() > 0)
								list_group.add(g);
							break;
						case 2:
							if (g.getSd_product_count() > 0)
								list_group.add(g);
							break;
						case 3:
							if (g.getDc_product_count() > 0)
								list_group.add(g);
							break;
						case 4:
							if (g.getAccount_product_count() > 0)
								list_group.add(g);
							break;
						case 5:
							if (g.getCoin_product_count() > 0)
								list_group.add(g);
							break;
						}
					}
					if (list_group.size() > 0) {
						list_map.put(letter, list_group);

						if (!letter.equals("HOT")) {
							ok_alphabet.add(letter);
						}
					}
				}

				Collections.sort(ok_alphabet);
				ret.setOk_alphabet(ok_alphabet);
				ret.setGame_list(list_map);
				return ret;
			} else {
				Collections.sort(allGames.getOk_alphabet());
			}
			return allGames;
		}
	}

	@Override
	public final void onError(int requestCode, Exception e) {
		
	}

	@Override
	public final void onSuccess(int requestCode, Object response) throws Exception {
		switch (requestCode) {
			case 9000:
				if (response != null && !((List<AdvModel>) response).isEmpty()) {
					AdvModel resAdv = ((List<AdvModel>) response).get(0);
					if (resAdv != null) {
						advModel.setImage_url(resAdv.getImage_url());
						advModel.setLink(resAdv.getLink());
						advModel.setName(resAdv.getName());
						advModel.setWeight(resAdv.getWeight());
						
						AQuery aq = new AQuery(bannerImage);
						aq.image(advModel.getImage_url());
						
						bannerLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void onCancelled(int requestCode) {
	}
}

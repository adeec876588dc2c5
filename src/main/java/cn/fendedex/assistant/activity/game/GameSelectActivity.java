/*
 * Shows a game picker made of two grids. One grid holds the games published before, which Gson
 * parses from the history stored in AppPrefs. The other holds all games from GameCache, filtered
 * by a row of alphabet tag radio buttons. The tag bar is sticky: onScrollChanged keeps it at the
 * placeholder's top until scrolling moves past it. StickyLayoutListener fills the full grid after
 * the first layout, TagCheckedListener swaps its contents through the shared games list and
 * gameAdapter, and a tap in either grid opens the publish screen.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.FixRadioGroup;
import cn.fendedex.assistant.widget.NoScrollGridView;
import cn.fendedex.assistant.widget.ObservableScrollView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GameSelectActivity extends BaseProductActivity implements View.OnClickListener, ObservableScrollView.OnScrollListener 
{
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout publishedLayout;
	private NoScrollGridView publishedGridView;
	private GameGridAdapter publishedAdapter;
	List<Game> publishedGames;
	/**
	 * Stays null when GameCache has no data, and then the tag bar and the full grid are never set
	 * up.
	 */
	AllGameModel allGameModel = null;
	NoScrollGridView gameGridView;
	GameGridAdapter gameAdapter;
	ObservableScrollView scrollView;

	LinearLayout stickyView;
	View placeholderView;
	private Gson gson;
	
	private LayoutInflater inflater;
	private FixRadioGroup tagGroup;
	private List<String> alphabetTags = new ArrayList<String>();
	/**
	 * Sets the tag that starts out checked; HOT is also the key StickyLayoutListener uses for the
	 * first list.
	 */
	String selectedTag = "HOT";
	/**
	 * Stays null until StickyLayoutListener runs; TagCheckedListener skips its refill while the
	 * list is null.
	 */
	List<Game> games;
	
	RadioGroup.OnCheckedChangeListener tagCheckListener = new TagCheckedListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_game_select;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText("选择游戏");
		
		publishedLayout = (LinearLayout) findViewById(R.id.published_game_layout);
		publishedGames = new LinkedList<Game>();
		this.gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = AppPrefs.getGamePublishedHistory();
		// Gson's fromJson returns null for a null or empty string, so the check below leaves
		// publishedGames empty in that case.
		List<Game> list = gson.fromJson(json, new GameListTypeToken(this).getType());
		if (list != null) {
			publishedGames.addAll(list);
		}
		if (publishedGames.size() <= 0) {
			publishedLayout.setVisibility(View.GONE);
		} else {
			publishedLayout.setVisibility(View.VISIBLE);
		}
		
		publishedGridView = (NoScrollGridView) findViewById(R.id.published_game_gridview);
		publishedAdapter = new GameGridAdapter(this, publishedGames);
		publishedGridView.setAdapter(publishedAdapter);
		publishedGridView.setOnItemClickListener(new PublishedGameClickListener(this));

		allGameModel = GameCache.loadAllGame();
		if (allGameModel != null)
		{		
			scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
			scrollView.setOnScrollListener(this);

			stickyView = (LinearLayout) findViewById(R.id.sticky);
			placeholderView = (View) findViewById(R.id.placeholder);
			
			// This observer stays registered, so every layout pass reapplies the sticky bar
			// position.
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));

			inflater = LayoutInflater.from(this);
			tagGroup = (FixRadioGroup) findViewById(R.id.rg_tag);
			tagGroup.setOnCheckedChangeListener(tagCheckListener);
			
			// Clearing first keeps the tags from doubling if initViews runs again.
			if(alphabetTags.size() > 0)
				alphabetTags.clear();
			
			alphabetTags.add("HOT");
			alphabetTags.addAll(allGameModel.getOk_alphabet());
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);  
			int windowWidth = dm.widthPixels;
			int buttonWidth = AppHelper.dpToPx(45);
			for (String tag : alphabetTags) {
				RadioButton item = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
				if(windowWidth > 0 && buttonWidth > 0)
				{
					// Spreads the leftover width over the buttons that fit in one row. With a 1080
					// px window and 126 px buttons, n is 8, the remainder of 72 gives w = 9, and
					// each button becomes 135 px, so eight buttons fill the row exactly.
					int n = windowWidth / buttonWidth;
					int w = windowWidth % buttonWidth / n;
					item.setWidth(buttonWidth  + w);
				}
				// HOT is shown as 热, gets the fixed id 1111111 that TagCheckedListener checks for,
				// and is placed first. Every other tag is appended with its hashCode as its id.
				if (tag.equals("HOT")) {
					item.setText("热");
					item.setId(1111111);
					tagGroup.addView(item,0);
				} else {
					item.setText(tag);
					item.setId(tag.hashCode());
					tagGroup.addView(item);
				}
				if (tag.equals(selectedTag))
					item.setChecked(true);
			}
			
			// This listener removes itself after the first pass, once the sticky bar has a
			// measured height.
			stickyView.getViewTreeObserver().addOnGlobalLayoutListener(new StickyLayoutListener(this));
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
		switch (v.getId())
		{
		case R.id.activity_back_btn:
			finishWithAnimation();
			break;
		}
	}

	@Override
	public final void onScrollChanged(int scrollTop) {
		// setTranslationY exists only from API 11, so below that level the bar does not move.
		// Taking the larger value holds the bar at the placeholder, then pins it to the scroll
		// position: with a placeholder top of 400, scrollTop 150 gives 400 and scrollTop 600 gives
		// 600.
		if (Build.VERSION.SDK_INT >= 11) {
			stickyView.setTranslationY(Math.max(placeholderView.getTop(), scrollTop));
		}
	}

	/**
	 * Shows each game's name and image in one cell. The list passed in is held by reference, so
	 * changes the caller makes to it appear after notifyDataSetChanged.
	 */
	final class GameGridAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		private List<Game> games;
		public GameGridAdapter(Context context, List<Game> games) {
			this.context = context;
			this.games = games;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return games.size();
		}

		@Override
		public final Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.games_grid_item, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.game_logo_view);
			TextView titleView = (TextView)view.findViewById(R.id.game_name_view);
			titleView.setText(games.get(position).getGame_name());
			new AQuery(imageView).image(games.get(position).getGame_pic_url());
			return view;
		}
	}
}

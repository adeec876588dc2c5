/*
 * Lists game search results held in the static GameListActivity.searchResults, under a heading
 * built from the search word in the intent. The intent's type extra decides which summary each row
 * shows, and it is passed on when a tapped row opens GameInfoActivity. The adapter and the click
 * handler index the same results list, so a clicked position always matches the row that was
 * drawn.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.GameListItem;

import com.androidquery.AQuery;

import java.util.List;

public class GameSearchHistoryResultActivity extends BaseProductActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private List<GameListItem> results;
	private String searchWord;
	private int type = 0;
	private TextView resultTipView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_game_search_result;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText("搜索结果");
		
		// A missing type extra defaults to 0, which the adapter treats as a discount listing.
		type = getIntent().getIntExtra("type", 0);
		
		// results is read straight from the static field, so GameListActivity has to set it before
		// starting this screen; a null list would make getCount throw.
		results = GameListActivity.searchResults;
		searchWord = getIntent().getStringExtra("search_word");
		resultTipView = (TextView) findViewById(R.id.result_tip_view);
		// The word is wrapped in Chinese quotation marks, and a missing extra shows as the text
		// null.
		resultTipView.setText("“" + searchWord +"”");
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new SearchResultAdapter(this));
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
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			break;
		}
	}

	/**
	 * Builds one row per search result. Each getView call inflates a fresh row and loads the row's
	 * image through AQuery.
	 */
	final class SearchResultAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		public SearchResultAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return results.size();
		}

		@Override
		public final Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.game_list_item, null);
			view.setBackgroundColor(Color.WHITE);
			ImageView imageView = (ImageView) view.findViewById(R.id.avatar_view);
			TextView titleView = (TextView) view.findViewById(R.id.name_view);
			TextView summaryView = (TextView) view.findViewById(R.id.summary_view);
			// Concatenating with "" turns text into a String whatever its type.
			titleView.setText(results.get(position).text + "");
			
			new AQuery(imageView).image(results.get(position).getImageUrl());

			String summary = "";
			SpannableStringBuilder style ;
			TextAppearanceSpan span ;
			ColorStateList cl = ColorStateList.valueOf(0xFFFE641E); 
			
			// Type 4 shows an account count. Types 0 and 1 show a discount. Every other type hides
			// the summary.
			if(type == 4)
			{
				summary = "共" + results.get(position).getAccountSum() + "个账号"; 
				style = new SpannableStringBuilder(summary);
				span = new TextAppearanceSpan(null, Typeface.NORMAL, 30, cl, null);
				// The span runs from index 1 up to the 账 character. For a count of 12 the text is
				// 共12个账号, 账 sits at index 4, and so 12个 is styled.
				style.setSpan(span, 1, summary.indexOf("账"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
				summaryView.setText(style);
				summaryView.setVisibility(View.VISIBLE);
			}
			else if ((type == 0 || type == 1))
			{
				// A row whose discount is null or empty keeps the summary INVISIBLE, so the row
				// still reserves its space.
				if(results.get(position).getDiscount() != null && !results.get(position).getDiscount().equals(""))
				{
					summary = "首充号" + results.get(position).getDiscount() + "折起";
					style = new SpannableStringBuilder(summary);
					span = new TextAppearanceSpan(null, Typeface.NORMAL, 30, cl, null);
					// The span starts after the three-character prefix and ends before 起. For a
					// discount of 8.5 the text is 首充号8.5折起, 起 sits at index 7, and so indices 3 to
					// 6, 8.5折, are styled.
					style.setSpan(span, 3, summary.indexOf("起"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
					summaryView.setText(style);
					summaryView.setVisibility(View.VISIBLE);
				}
				else
				{
					summaryView.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				summaryView.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}

	
	/**
	 * Reads the tapped result by position from results and sends the same extra keys that
	 * GameListItemClickListener uses, together with this screen's type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GameInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("game_image_url", results.get(position).getImageUrl());
		bundle.putInt("type", type);
		bundle.putString("gameId", results.get(position).getGameId());
		bundle.putString("gameName", results.get(position).getGameName());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

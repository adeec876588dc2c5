/*
 * Shows the matched games, each with its saved icon, its name and an on/off switch image for its
 * floating window. initViews fetches the matched games and saves each game's icon. It writes the
 * returned path into that game's img field before handing the list to GameListAdapter, which
 * decodes that path again whenever a row is bound. A row's switch shows open when status is 1 and
 * closed for any other value. Its click goes to an ItemSwitchListener built from the adapter, the
 * row's game and the row's holder.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.util.GameInfoUtil;

import java.util.List;

public class FloatViewSettingActivity extends BaseProfileActivity implements View.OnClickListener {

	private ImageButton backButton;
	private ListView gameListView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		default:
			break;
		}

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_floatview_setting;
	}

	@Override
	protected final void initViews() {
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);

		gameListView = (ListView) findViewById(R.id.my_game_list);
		// A ColorDrawable of 0 is fully transparent, so tapping a row draws no selection
		// highlight.
		gameListView.setSelector(new ColorDrawable(0));

		// Icon paths must be stored before the adapter is built, because getView decodes
		// game.getImg() for every row it binds.
		List<GameInfo> games = GameInfoUtil.getGameMatchList();
		for (int i = 0; i < games.size(); i++) {
			String savePath = GameInfoUtil.saveGameIcon(games.get(i).getPackageName());
			games.get(i).setImg(savePath);
		}
		GameListAdapter adapter = new GameListAdapter(this, games);
		gameListView.setAdapter(adapter);

		setTitleText("游戏浮窗设置");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void loadData() {
	}

	/**
	 * The adapter keeps the passed list itself, so changes that listeners make to these GameInfo
	 * objects show up the next time a row is bound.
	 */
	final class GameListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<GameInfo> games;

		public GameListAdapter(Context context, List<GameInfo> data) {
			inflater = LayoutInflater.from(context);
			this.games = data;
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
			// The position doubles as the id, so ids are not stable if the list order changes.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when there is no recycled one to reuse, and its holder is
			// cached in the tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_floatview_setting, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.switcher = (ImageView) convertView.findViewById(R.id.item_switcher);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GameInfo game = games.get(position);
			// The file is decoded on every bind, including for recycled rows; decodeFile returns
			// null for a missing or undecodable file, and setImageBitmap(null) then leaves the
			// icon empty.
			Bitmap bitmap = BitmapFactory.decodeFile(game.getImg());
			holder.icon.setImageBitmap(bitmap);
			holder.name.setText(game.getAppName());
			if (game.getStatus() == 1) {
				holder.switcher.setImageResource(R.drawable.switch_open_btn);
			} else {
				holder.switcher.setImageResource(R.drawable.switch_close_btn);
			}

			// A new listener is attached on each bind, so a recycled switch always acts on the
			// game and holder of its current position.
			holder.switcher.setOnClickListener(new ItemSwitchListener(this, game, holder));

			return convertView;
		}

	}

	static final class ViewHolder {
		public ImageView icon;
		public TextView name;
		public ImageView switcher;
	}

}

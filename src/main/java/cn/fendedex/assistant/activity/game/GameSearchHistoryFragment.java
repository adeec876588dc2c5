/*
 * Keeps up to five recent search keywords, newest first, saved as JSON through AppPrefs and shown
 * in a list. onCreateView loads the saved list and addHistory prepends a new keyword and saves it
 * again. A tap on the space outside the list reports onHistoryCleared to the HistoryCallback set
 * through setListener, and item taps go to HistoryItemClickListener.
 */
package cn.fendedex.assistant.activity.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.history.SearchHistoryAdapter;
import cn.fendedex.assistant.util.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;

/**
 * 搜索游戏历史记录界面
 */
public class GameSearchHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the view.
     */
    LinkedList<String> history;
    private View outSpaceView;
    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;
    private Gson gson;
    private Activity activity;

    public interface HistoryCallback {
        void onKeywordSelected(String keyword);

        void onHistoryCleared();
    }

    HistoryCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_search_history, null);

        // HTML escaping is off, so characters such as < and & are stored as typed.
        gson = new GsonBuilder().disableHtmlEscaping().create();
        history = new LinkedList<String>();
        LinkedList<String> onDiskHistory = (LinkedList<String>) gson.fromJson(
                AppPrefs.getGameSearchHistory(),
                new HistoryTypeToken(GameSearchHistoryFragment.this).getType());
        // With nothing saved yet, the result is null and the list stays empty.
        if (onDiskHistory != null) {
            history.addAll(onDiskHistory);
        }
        outSpaceView = view.findViewById(R.id.out_space_view);
        outSpaceView.setOnClickListener(this);
        historyListView = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new SearchHistoryAdapter(activity, history);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_space_view:
                // Nothing happens when no callback has been set.
                if (listener != null) {
                    listener.onHistoryCleared();
                }
                break;
        }
    }

    public final void addHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // A keyword that is already present is ignored and keeps its place.
            if (!history.contains(keyword)) {
                int counter = history.size();
                // Removes entries from the tail until at most four remain, so the prepend keeps
                // the list at five or fewer. With five entries, the last one is removed, the new
                // keyword goes to the front, and the list is saved as JSON.
                while (counter >= 5) {
                    int removeIndex = counter - 1;
                    history.remove(removeIndex);
                    --counter;
                }
                history.add(0, keyword);
                AppPrefs.saveGameSearchHistory(gson.toJson(history));
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void setListener(HistoryCallback listener) {
        this.listener = listener;
    }
}

/*
 * Tests GameListActivity's list by letter, its search and history panel, and the results screen it
 * opens. Each test seeds four products: two kind-3 and one kind-4 at 8.5 for 1001, and one kind-3
 * for 1006. It then fetches the catalogue into GameCache with the GameCatalogueTest helpers, so
 * the screens read from that cache. The open helper passes a list type and an optional letter to
 * scroll to. The search helper types a word, taps search and idles the main looper so posted work
 * finishes before the checks.
 */
package cn.fendedex.assistant.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.GameListItem;
import cn.fendedex.assistant.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game list by letter, its search with the history panel, and the search results. */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void setUp() {
        Backend.reset();
        GameCatalogueTest.seedProducts(new Object[] {"1001", "3", 7, 0}, new Object[] {"1001", "3", 7, 0},
                new Object[] {"1001", "4", 7, 8.5}, new Object[] {"1006", "3", 7, 0});
        GameCatalogueTest.fetchCatalogue();
    }

    private static GameListActivity open(int type, String header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class)
                .putExtra("type", type).putExtra("game_name_header", header);
        return Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
    }

    private static List<String> texts(Object[] items) {
        List<String> out = new ArrayList<String>();
        for (Object item : items) {
            out.add(item.toString());
        }
        return out;
    }

    /**
     * Builds a fresh row view for the position, so the summary can be read without the row being
     * on screen.
     */
    private static String summary(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.summary_view)).getText().toString();
    }

    @Test
    public void allGamesListHotThenLettersAndARowOpensTheGamePage() {
        GameListActivity activity = open(0, "D");
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // 热门 + 5 hot games, then D(2) H(1) M(1) Q(1) T(1) W(2), each letter with its header row
        assertEquals(20, adapter.getCount());
        assertEquals(Arrays.asList("热门", "D", "H", "M", "Q", "T", "W"),
                texts(((SectionIndexer) adapter).getSections()));
        // Section 6 is W; counting rows, 热门 0 to 5, D 6 to 8, H 9 to 10, M 11 to 12, Q 13 to 14, T
        // 15 to 16, so W starts at 17.
        assertEquals(17, ((SectionIndexer) adapter).getPositionForSection(6));
        // The scroll to the header letter is posted, so the looper is idled before the position is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(6, list.getFirstVisiblePosition()); // game_name_header scrolls to its letter
        assertEquals("梦幻西游", ((GameListItem) adapter.getItem(1)).text);
        assertEquals("首充号8.5折起", summary(list, 1));

        // Row 19 is the second W game, 1006.
        shadowOf(list).performItemClick(19);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1006", next.getStringExtra("gameId"));
        assertEquals("王者荣耀", next.getStringExtra("gameName"));
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void accountListKeepsGamesWithAccountsOnSaleAndCountsThemInResultsToo() {
        // Type 4 keeps only 1001 and 1006, which have kind-3 rows on sale: hot header plus 2, M
        // header plus 1 and W header plus 1 make 7 rows.
        GameListActivity activity = open(4, null);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("热门", "M", "W"), texts(((SectionIndexer) list.getAdapter()).getSections()));
        assertEquals(7, list.getAdapter().getCount());
        // 1001 has two kind-3 rows on sale.
        assertEquals("共2个账号", summary(list, 1));

        search(activity, "梦幻");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("type", -1));
        ListView results = (ListView) Robolectric.buildActivity(GameSearchHistoryResultActivity.class, next)
                .setup().get().findViewById(R.id.listview);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("共2个账号", summary(results, 0));
    }

    private static void search(GameListActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.search_keyword_edit)).setText(word);
        activity.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> history(GameListActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.history_listview)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add((String) adapter.getItem(i));
        }
        return out;
    }

    @Test
    public void searchPutsWholeMatchesFirstAndOpensResults() {
        GameListActivity activity = open(0, null);
        EditText edit = (EditText) activity.findViewById(R.id.search_keyword_edit);
        // Focusing the search box shows the history panel and the cancel button.
        edit.requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_history_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_search_button).getVisibility());

        search(activity, "王者");
        // 王者荣耀 holds the whole word; 火影忍者 shares one character; the hot copy is not repeated
        List<String> found = new ArrayList<String>();
        for (GameListItem item : GameListActivity.searchResults) {
            found.add(item.text);
        }
        assertEquals(Arrays.asList("王者荣耀", "火影忍者"), found);
        // The box is emptied after a search.
        assertEquals("", edit.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameSearchHistoryResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王者", next.getStringExtra("search_word"));

        GameSearchHistoryResultActivity results = Robolectric.buildActivity(GameSearchHistoryResultActivity.class, next)
                .setup().get();
        assertEquals("“王者”", ((TextView) results.findViewById(R.id.result_tip_view)).getText().toString());
        ListView resultList = (ListView) results.findViewById(R.id.listview);
        assertEquals(2, resultList.getAdapter().getCount());
        shadowOf(resultList).performItemClick(1);
        Intent game = shadowOf(results).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
        // Row 1 of the results is 火影忍者, id 1007.
        assertEquals("1007", game.getStringExtra("gameId"));
    }

    @Test
    public void historyKeepsFiveNewestDistinctKeywordsAndReplaysThem() {
        GameListActivity activity = open(0, null);
        // An empty word only shows a toast and is not added to history, since after xyz the
        // history holds just xyz.
        search(activity, "");
        assertEquals("请输入游戏名称", ShadowToast.getTextOfLatestToast());
        search(activity, "xyz");
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
        // A search that finds nothing is still saved.
        assertEquals(Arrays.asList("xyz"), history(activity));
        // Traced: [xyz], then 问道 and a are added in front, xyz again leaves the order unchanged,
        // then b, c and d are added, and d pushes xyz out past five.
        for (String word : new String[] {"问道", "a", "xyz", "b", "c", "d"}) {
            search(activity, word);
        }
        // a repeated keyword stays where it was; the oldest falls out past five
        assertEquals(Arrays.asList("d", "c", "b", "a", "问道"), history(activity));

        ListView historyList = (ListView) activity.findViewById(R.id.history_listview);
        // Row 4 is 问道, and tapping it starts the results screen for that word.
        shadowOf(historyList).performItemClick(4); // tapping an entry searches it again
        assertEquals("问道", shadowOf(activity).getNextStartedActivity().getStringExtra("search_word"));
        // The delete view on row 0 removes d.
        historyList.getAdapter().getView(0, null, historyList).findViewById(R.id.delete_view).performClick();
        assertEquals(Arrays.asList("c", "b", "a", "问道"), history(activity));

        // kept in the preferences for the next opening of the list
        assertTrue(AppPrefs.getGameSearchHistory().startsWith("[\"c\""));
        // A freshly opened list reads the same history back from the preferences.
        assertEquals(Arrays.asList("c", "b", "a", "问道"), history(open(0, null)));
    }
}

/*
 * Builds the account home page as one list of typed rows in items, drawn by HomeListAdapter. Type
 * 0 holds ads, 1 categories, 2 up to four games, 3 a title, 4 a pair of hot products and 5 a
 * status number. onCreateView seeds the title and status rows, starts the ad request (task 5000),
 * builds category and game rows from the cached game list, then starts the hot-product request
 * (task 2000). Responses come back through onSuccess and onError keyed by task id, and they edit
 * items before calling notifyDataSetChanged. onCategorySelected swaps the game rows, and onRetry
 * asks for hot products again.
 */
package cn.fendedex.assistant.activity.homepage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.HomeListAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.ListItem;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.exception.ServerException;
import cn.fendedex.assistant.http.request.CommonService;
import cn.fendedex.assistant.http.request.GameService;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel;
import cn.fendedex.assistant.http.vo.param.other.OtherParam;
import cn.fendedex.assistant.http.vo.param.product.HotAccountProductParam;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.MyListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountFragment extends Fragment implements HomeListAdapter.CategoryListener, HomeListAdapter.RetryListener, TaskListener {
    private MyListView listView;
    private HomeListAdapter adapter;
    /**
     * The title and status rows are tracked by reference so later code can find them with indexOf.
     * They are replaced by new objects whenever they are recreated.
     */
    private ListItem titleItem;
    private ListItem statusItem;

    /**
     * Rows in display order. Each handler edits this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<ListItem> items = new ArrayList<>();
    private CommonService adRequest = new CommonService(this);
    private ProductService productRequest = new ProductService(this);
    private List<AdvModel> ads = new ArrayList<>();
    /**
     * The category whose game rows are shown. It starts at "HOT" and changes only through
     * onCategorySelected.
     */
    private String selectedCategory = "HOT";
    private List<String> categories = new ArrayList<>();
    /**
     * Grows across responses, because each task 2000 success appends to it before the rows are
     * built.
     */
    private List<HotAccountProductModel.HotAccountProduct> hotProducts = new ArrayList<>();
    /**
     * The filtered model built by loadGameList, which buildGameRows reads.
     */
    private AllGameModel gameModel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_home, container, false);
        listView = (MyListView) view.findViewById(R.id.listview_myaccount);
        // Colour 0 is fully transparent, so pressed rows show no selector highlight.
        listView.setSelector(new ColorDrawable(0));

        adapter = new HomeListAdapter(getActivity(), items, listView, this, this);
        listView.setAdapter(adapter);

        titleItem = new ListItem();
        titleItem.setViewType(3);
        titleItem.setData("");
        items.add(titleItem);

        // The status row carries 123, the same value onRetry sets just before asking again. It
        // sits right after the title, here at index 1.
        statusItem = new ListItem();
        statusItem.setViewType(5);
        statusItem.setData(Integer.valueOf(123));
        items.add(items.indexOf(titleItem) + 1, statusItem);
        adapter.notifyDataSetChanged();

        NewUserCenterFragment.autoRefresh = false;
        OtherParam param = new OtherParam();
        param.setTag("app_account");
        // execute starts task 5000, and what it returns is stored under the same id in callbacks.
        // The result arrives in onSuccess or onError with that id.
        adRequest.callbacks.put(5000, adRequest.handler.execute(5000, param));
        // This runs after the title and status rows exist, so with no ad row yet the category row
        // is inserted at index 0, ahead of them.
        loadGameList();
        requestHotProducts();
        return view;
    }

    /**
     * Requests 20 hot products as task 2000. Success adds product rows in onSuccess, and failure
     * adds a status row in onError.
     */
    private void requestHotProducts() {
        HotAccountProductParam param = new HotAccountProductParam();
        param.setQuantity(20);
        productRequest.callbacks.put(2000, productRequest.handler.execute(2000, param));
    }

    /**
     * Reads the cached game list and keeps only games with at least one account product, and only
     * keys that still have games. It then builds the category row and the game rows for
     * selectedCategory. If the cache gives no list, it starts a full game request and returns, and
     * a later task 3000 success calls this method again.
     */
    private void loadGameList() {
        AllGameModel model = GameCache.loadAllGame();
        AllGameModel allGameModel = new AllGameModel();
        Map<String, List<Game>> map = new HashMap<>();
        List<String> ok_alphabet = new ArrayList<>();
        // When the cache is empty or has no game_list, allGameModel keeps a null list and
        // alphabet, which sends control to the request below.
        if (model != null) {
            if (model.getGame_list() != null) {
                Map<String, List<Game>> game_list = model.getGame_list();
                for (String s : game_list.keySet()) {
                    List<Game> games = new ArrayList<>();
                    for (Game game : game_list.get(s)) {
                        if (game.getAccount_product_count() > 0) {
                            games.add(game);
                        }
                    }
                    // Keys left with no games are dropped. "HOT" stays in the map but is kept out
                    // of ok_alphabet, so it is never sorted among the letters.
                    if (games.size() > 0) {
                        map.put(s, games);
                        if (!s.equals("HOT")) {
                            ok_alphabet.add(s);
                        }
                    }
                }
                // Sorts in natural String order, so keys {HOT, B, A} that all have products give
                // ok_alphabet [A, B].
                Collections.sort(ok_alphabet);
                allGameModel.setOk_alphabet(ok_alphabet);
                allGameModel.setGame_list(map);
            }
        }

        gameModel = allGameModel;
        if (gameModel != null) {
            if (gameModel.getGame_list() == null || gameModel.getOk_alphabet() == null) {
                GameService gameService = new GameService(this);
                gameService.requestAllGames();
                return;
            }
        } else {
            GameService gameService = new GameService(this);
            gameService.requestAllGames();
            return;
        }

        // Cleared so that a second call, after a task 3000 success, does not repeat categories.
        if (categories.size() > 0) {
            categories.clear();
        }

        // Keeps ok_alphabet order, and only entries that are also map keys; "HOT" is then appended
        // last if absent. For example, keys {HOT, B, A} give [A, B, HOT]. "HOT" is added even when
        // no hot game has products, and choosing it then removes every game row.
        if (gameModel.getOk_alphabet() != null && gameModel.getGame_list() != null) {
            for (String s : gameModel.getOk_alphabet()) {
                for (String s1 : gameModel.getGame_list().keySet()) {
                    if (s.equals(s1)) {
                        categories.add(s);
                        break;
                    }
                }
            }
        }

        if (!categories.contains("HOT")) {
            categories.add("HOT");
        }

        ListItem listItem = new ListItem();
        listItem.setViewType(1);
        listItem.setData(categories);
        // The category row goes first unless an ad row already leads, in which case it follows
        // the ad row.
        if ((items.size() > 0) && (items.get(0).getViewType() != 0)) {
            items.add(0, listItem);
        } else if (items.size() > 0) {
            items.add(1, listItem);
        } else {
            items.add(listItem);
        }

        adapter.setCategory(selectedCategory);
        buildGameRows(selectedCategory);
    }

    /**
     * Shows one category's games in at most two rows of type 2. batch is the row count, ceil(n /
     * 4) capped at 2, and the second row stops before index 7, so at most seven games appear. For
     * example, 10 games give batch 3, capped to 2: row 0 holds indexes 0 to 3 and row 1 holds 4 to
     * 6. An empty or unknown category removes every type-2 row instead.
     */
    private void buildGameRows(String category) {
        if (gameModel.getGame_list().size() > 0
                && gameModel.getGame_list().get(category) != null
                && gameModel.getGame_list().get(category).size() > 0) {
            int batch = gameModel.getGame_list().get(category).size() / 4
                    + (gameModel.getGame_list().get(category).size() % 4 > 0 ? 1 : 0);
            batch = batch > 2 ? 2 : batch;
            int qty = gameModel.getGame_list().get(category).size();
            for (int i = 0; i < batch; i++) {
                int idx1 = i * 4;
                int idx2 = idx1 + 1;
                int idx3 = idx2 + 1;
                int idx4 = idx3 + 1;
                List<Game> games = new ArrayList<>();
                games.add(gameModel.getGame_list().get(category).get(idx1));
                if (idx2 < qty) {
                    games.add(gameModel.getGame_list().get(category).get(idx2));
                }

                if (idx3 < qty) {
                    games.add(gameModel.getGame_list().get(category).get(idx3));
                }

                if (idx4 < qty && idx4 < 7) {
                    games.add(gameModel.getGame_list().get(category).get(idx4));
                }

                ListItem listItem = new ListItem();
                listItem.setViewType(2);
                listItem.setData(games);

                // With an ad row first, the category row is at index 1, so game rows live at 2 and
                // 3. A type-2 row already there is overwritten; otherwise a new one is inserted.
                if (items.size() > 0 && items.get(0).getViewType() == 0) {
                    if (i == 0) {
                        if (items.size() > 2 && items.get(2).getViewType() == 2) {
                            items.set(2, listItem);
                        } else {
                            items.add(2, listItem);
                        }
                        // Exactly four games fill one row, so an empty type-2 row is put at index
                        // 3, taking the slot of any second row left from an earlier category.
                        if (qty == 4) {
                            ListItem extraItem = new ListItem();
                            extraItem.setViewType(2);
                            extraItem.setData(new ArrayList<Game>());
                            if (items.size() > 3 && items.get(3).getViewType() != 2) {
                                items.add(3, extraItem);
                            } else if (items.size() > 3) {
                                items.set(3, extraItem);
                            } else {
                                items.add(3, extraItem);
                            }
                        } else if (qty < 4) {
                            // With fewer than four games there is only one row, so a second game
                            // row left at index 3 is removed.
                            if (items.size() > 3 && items.get(3).getViewType() == 2) {
                                items.remove(3);
                            }
                        }
                    } else {
                        // This runs only for i == 1, which happens with five or more games.
                        if (items.size() > 3 && items.get(3).getViewType() == 2) {
                            items.set(3, listItem);
                        } else {
                            items.add(3, listItem);
                        }
                    }
                } else if (items.size() > 0 && items.get(0).getViewType() == 1) {
                    if (i == 0) {
                        if (items.size() > 1 && items.get(1).getViewType() == 2) {
                            items.set(1, listItem);
                        } else {
                            items.add(1, listItem);
                        }
                        if (qty == 4) {
                            ListItem extraItem = new ListItem();
                            extraItem.setViewType(2);
                            extraItem.setData(new ArrayList<Game>());
                            if (items.size() > 2 && items.get(2).getViewType() == 2) {
                                items.set(2, extraItem);
                            } else {
                                items.add(2, extraItem);
                            }
                        } else if (qty < 4) {
                            if (items.size() > 2 && items.get(2).getViewType() == 2) {
                                items.remove(2);
                            }
                        }
                    } else {
                        if (items.size() > 2 && items.get(2).getViewType() == 2) {
                            items.set(2, listItem);
                        } else {
                            items.add(2, listItem);
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            // Walks backwards so each removal does not shift the indexes still to be checked.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getViewType() == 2) {
                    items.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCancelled(int taskId) {

    }

    /**
     * Dispatches by task id: 2000 turns hot products into rows, 5000 places the ad row, and 3000
     * reruns loadGameList when data is not null. Other ids are ignored.
     */
    @Override
    public final void onSuccess(int taskId, Object data) throws Exception {
        switch (taskId) {
            case 2000:
                HotAccountProductModel model = (HotAccountProductModel) data;
                // New goods are added to those from earlier responses, and the rows below are
                // built from the whole list and appended at the end of items.
                hotProducts.addAll(model.getGoods_list());

                if (hotProducts.size() > 0) {
                    // Recreates the title row if it is missing. The status row is removed only in
                    // the branch where the title is still present.
                    if (items.indexOf(titleItem) == -1) {
                        titleItem = new ListItem();
                        titleItem.setViewType(3);
                        titleItem.setData("");
                        items.add(titleItem);
                    } else if (items.indexOf(statusItem) >= 0) {
                        items.remove(statusItem);
                    }

                    // rows is ceil(n / 2): 5 products give 3 rows, [0, 1], [2, 3] and [4].
                    int rows = hotProducts.size() / 2 + (hotProducts.size() % 2);
                    for (int i = 0; i < rows; i++) {
                        int firstIdx = i * 2;
                        int secondIdx = firstIdx + 1;
                        List<HotAccountProductModel.HotAccountProduct> row = new ArrayList<>();
                        row.add(hotProducts.get(firstIdx));
                        if (secondIdx < hotProducts.size()) {
                            row.add(hotProducts.get(secondIdx));
                        }
                        ListItem rowItem = new ListItem();
                        rowItem.setViewType(4);
                        rowItem.setData(row);
                        items.add(rowItem);
                    }
                } else {
                    // An empty result replaces any status row with a new one carrying -1, added at
                    // the end after the title.
                    if (items.indexOf(titleItem) == -1) {
                        titleItem = new ListItem();
                        titleItem.setViewType(3);
                        titleItem.setData("");
                        items.add(titleItem);
                    }
                    if (items.indexOf(statusItem) >= 0) {
                        items.remove(statusItem);
                    }

                    statusItem = new ListItem();
                    statusItem.setViewType(5);
                    statusItem.setData(Integer.valueOf(-1));
                    items.add(statusItem);
                }

                adapter.notifyDataSetChanged();
                break;

            case 5000:
                // Ads from an earlier response are dropped so the list holds only the latest
                // batch.
                if (ads.size() > 0) {
                    ads.clear();
                }

                ads.addAll((Collection<AdvModel>) data);
                if (ads != null && ads.size() > 0) {
                    // When the response holds no ads, items is not touched and the adapter is not
                    // notified.
                    ListItem item = new ListItem();

                    item.setViewType(0);
                    item.setData(ads);

                    // The ad row always ends up at index 0, which is what loadGameList and
                    // buildGameRows check through items.get(0).
                    if (items.size() > 0) {
                        // an ad banner already at the top is replaced
                        if (items.get(0).getViewType() == 0) {
                            items.set(0, item);
                        } else {
                            items.add(0, item);
                        }
                    } else {
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }

                break;

            case 3000:
                if (data != null) {
                    loadGameList();
                }

                break;
        }
    }

    /**
     * Only task 2000 errors are shown. The title row is restored if missing, and any old status
     * row is replaced by a new one at the end, carrying 0 for a ServerException and -1 for any
     * other exception.
     */
    @Override
    public final void onError(int taskId, Exception e) {
        switch (taskId) {
            case 2000:
                if (e instanceof ServerException) {
                    if (items.indexOf(titleItem) == -1) {
                        titleItem = new ListItem();
                        titleItem.setViewType(3);
                        titleItem.setData("");
                        items.add(titleItem);
                    }
                    if (items.indexOf(statusItem) >= 0) {
                        items.remove(statusItem);
                    }
                    statusItem = new ListItem();
                    statusItem.setViewType(5);
                    statusItem.setData(Integer.valueOf(0));
                    items.add(statusItem);
                    adapter.notifyDataSetChanged();
                } else {
                    if (items.indexOf(titleItem) == -1) {
                        titleItem = new ListItem();
                        titleItem.setViewType(3);
                        titleItem.setData("");
                        items.add(titleItem);
                    }
                    if (items.indexOf(statusItem) >= 0) {
                        items.remove(statusItem);
                    }
                    statusItem = new ListItem();
                    statusItem.setViewType(5);
                    statusItem.setData(Integer.valueOf(-1));
                    items.add(statusItem);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * HomeListAdapter.CategoryListener callback. It stores the choice for later rebuilds and swaps
     * the type-2 rows. It needs gameModel's game list built by loadGameList, because buildGameRows
     * reads it without a null check.
     */
    @Override
    public final void onCategorySelected(String category) {
        selectedCategory = category;
        buildGameRows(selectedCategory);
    }

    /**
     * Puts a status row with 123 back right after the title, as onCreateView does, then repeats
     * the hot-product request. Products from earlier successes stay in hotProducts.
     */
    @Override
    public final void onRetry() {
        if (items.indexOf(titleItem) == -1) {
            titleItem = new ListItem();
            titleItem.setViewType(3);
            titleItem.setData("");
            items.add(titleItem);
        }

        if (items.indexOf(statusItem) >= 0) {
            items.remove(statusItem);
        }
        statusItem = new ListItem();
        statusItem.setViewType(5);
        statusItem.setData(Integer.valueOf(123));
        items.add(items.indexOf(titleItem) + 1, statusItem);
        adapter.notifyDataSetChanged();

        requestHotProducts();
    }
}

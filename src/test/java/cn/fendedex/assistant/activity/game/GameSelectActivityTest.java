/*
 * Robolectric test of GameSelectActivity against a backend that is started once for the class and
 * stopped after it. It first fetches the catalogue and saves a publish history of one game, then
 * opens the screen. It checks that the tag radio group starts on the first tag, that picking a
 * letter narrows the game grid, and that clicking a game in either grid starts
 * GoodsPublishActivity with that game's id, name and image extras.
 */
package cn.fendedex.assistant.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.GameCache;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Choosing the game to sell, from the games sold before or from the letter tags. */
@RunWith(RobolectricTestRunner.class)
public class GameSelectActivityTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Takes the next intent the activity started and checks its target and its game_id and
     * game_name extras. The image URL is checked only by its suffix, so the host part does not
     * matter. Robolectric removes each intent it hands back, so every call here must follow
     * exactly one click, in the same order.
     */
    private static void assertOpensPublish(GameSelectActivity activity, String gameId, String gameName) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gameId, next.getStringExtra("game_id"));
        assertEquals(gameName, next.getStringExtra("game_name"));
        assertTrue(next.getStringExtra("game_image_url").endsWith("/img/game_" + gameId + ".png"));
    }

    @Test
    public void tagsFilterTheGridAndAGameOpensThePublishScreen() {
        GameCatalogueTest.fetchCatalogue();
        // The history is saved before the activity is built, because setup runs the activity's
        // creation. It holds the single game 1004, so the published-games section is expected to
        // be visible, and position 0 of its grid is that game.
        AppPrefs.saveGamePublishedHistory(new Gson().toJson(Arrays.asList(GameCache.findGame("1004"))));
        GameSelectActivity activity = Robolectric.buildActivity(GameSelectActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so the views are filled before
        // they are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.published_game_layout).getVisibility());
        RadioGroup tags = (RadioGroup) activity.findViewById(R.id.rg_tag);
        assertEquals(7, tags.getChildCount()); // 热 and the six letters that have games
        RadioButton hot = (RadioButton) tags.getChildAt(0);
        assertEquals("热", hot.getText().toString());
        assertTrue(hot.isChecked());
        GridView grid = (GridView) activity.findViewById(R.id.game_gridview);
        assertEquals(5, grid.getAdapter().getCount());

        // RadioGroup.check takes a view id. The char 'W' widens to the int 87, so this selects the
        // W tag only if that button carries that id, and the next assertion confirms it through
        // selectedTag.
        tags.check('W');
        assertEquals("W", activity.selectedTag);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("王者荣耀", ((Game) grid.getAdapter().getItem(1)).getGame_name());
        // Position 1 of the W-filtered grid, which the line above shows to be game 1006.
        shadowOf(grid).performItemClick(1);
        assertOpensPublish(activity, "1006", "王者荣耀");

        shadowOf((GridView) activity.findViewById(R.id.published_game_gridview)).performItemClick(0);
        assertOpensPublish(activity, "1004", "天龙八部");
    }
}

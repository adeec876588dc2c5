/*
 * Opens AreaSelectActivity with game, subtype or channel extras and picks from its two lists.
 * lv_area holds the server groups and list holds the servers of the chosen group. Picking a server
 * finishes the activity with RESULT_OK and returns server_id, group_id and server_name. count
 * reads a list's row count and gives 0 until that list and its adapter exist, so the waits can
 * poll it from the moment the activity is built. Each test starts from Backend.freshApp().
 */
package cn.fendedex.assistant.activity.product.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The area picker of the publish screens: server groups on the left, their servers on the right. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectActivityTest {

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
        Backend.freshApp();
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
    }

    private static int count(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // The 0 for a missing list or adapter keeps early polls from throwing.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void pickAGroupThenAServerReturnsThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("game_id", "1001");
        intent.putExtra("product_subtype_id", "1001301");
        Activity a = open(intent);
        // Both lists must fill: two groups of subtype 1001301, and two servers of the first group.
        Backend.waitFor(() -> count(a, R.id.lv_area) == 2 && count(a, R.id.list) == 2);
        ListView groups = (ListView) a.findViewById(R.id.lv_area);
        ListView servers = (ListView) a.findViewById(R.id.list);
        assertEquals("电信一区", groups.getAdapter().getItem(0));
        assertEquals("长安城", servers.getAdapter().getItem(0));

        // Choosing group 1 reloads the server list; the wait holds until 金陵 leads it.
        groups.performItemClick(null, 1, 1);
        Backend.waitFor(() -> "金陵".equals(servers.getAdapter().getItem(0)));
        servers.performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // In this data each id extends the one above it: subtype 1001301, group 10013012, server
        // 100130122.
        assertEquals("100130122", shadow.getResultIntent().getStringExtra("server_id"));
        assertEquals("10013012", shadow.getResultIntent().getStringExtra("group_id"));
        assertEquals("蓬莱", shadow.getResultIntent().getStringExtra("server_name"));
    }

    @Test
    public void coinScreensPassTheSubtypeAsChannelAndTheChosenGroupComesFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("channel_id", "1001101");
        intent.putExtra("game_id", "1001");
        // channel_id carries the subtype here, while group_id and service_id preselect a group and
        // server.
        intent.putExtra("group_id", "10011012");
        intent.putExtra("service_id", "100110121");
        Activity a = open(intent);
        Backend.waitFor(() -> count(a, R.id.list) == 2);
        ListView servers = (ListView) a.findViewById(R.id.list);
        // The preselected group's servers are listed at once, with no group clicked first.
        assertEquals("金陵", servers.getAdapter().getItem(0));
        servers.performItemClick(null, 0, 0);
        assertEquals("100110121", shadowOf(a).getResultIntent().getStringExtra("server_id"));
        assertEquals("10011012", shadowOf(a).getResultIntent().getStringExtra("group_id"));
    }

    @Test
    public void aSubtypeWithoutServersSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class);
        intent.putExtra("game_id", "1001");
        // No type extra is given, and subtype 1001401 has no servers.
        intent.putExtra("product_subtype_id", "1001401");
        Activity a = open(intent);
        android.widget.TextView none = (android.widget.TextView) a.findViewById(R.id.no_data_view);
        // The no-data text becomes visible once the empty answer arrives.
        Backend.waitFor(() -> none.getVisibility() == android.view.View.VISIBLE);
        assertEquals("没有区服", none.getText().toString());
    }
}

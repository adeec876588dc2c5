/*
 * Checks the message centre screen against the backend. Messages seeded on the server for a
 * freshly logged-in user are listed, copied into LitePal, marked read when opened and deleted in
 * edit mode. Before each test the app and the backend data are reset, a user logs in and the
 * service URLs are fetched. The open helper waits for a finished list of a given size, and
 * serverMessages reads the user's server rows, so each test can compare the screen, the local
 * table and the server.
 */
package cn.fendedex.assistant.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The message centre (list from the server into LitePal, read, delete). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * Uid of the user logged in by setUp. Server rows are filtered by it.
     */
    private int uid;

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
        // Resetting the backend gives every test the same three seeded messages for the new user.
        Backend.reset();
        uid = Backend.loginAs("13800000012", "secret12");
        AppDataSyncTask.fetchServiceUrls(); // what the start-up sync does first
    }

    private MessageCenterActivity open(int expected) {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // Waits until loading is over and the list holds the expected count, so callers always
        // assert on the finished list.
        Backend.waitFor(() -> !activity.loading && activity.messages.size() == expected);
        return activity;
    }

    private List<JsonObject> serverMessages() {
        Store store = Backend.store();
        // The store is shared with the backend, so the query runs under its lock.
        synchronized (store) {
            return store.table("messages").where("uid", uid);
        }
    }

    @Test
    public void listsServerMessagesNewestFirstAndOpensOneAsRead() {
        MessageCenterActivity activity = open(3);
        assertEquals(3, DataSupport.findAll(MessageCenterModel.class).size());
        // The list is newest first: index 0 is the latest message and index 2 the oldest, which is
        // still unread.
        assertEquals("交易安全须知", activity.messages.get(0).getTitle());
        assertEquals(0, activity.messages.get(2).getIs_readed());

        MessageCenterModel welcome = activity.messages.get(2);
        // Clicking the oldest row opens the detail screen and marks the local copy read at once.
        // The server's copy changes later, hence the wait. Server ids are strings and are compared
        // against the local model id turned into text.
        activity.gridView.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, DataSupport.findAll(MessageCenterModel.class).stream()
                .filter(m -> m.getModelId() == welcome.getModelId()).findFirst().get().getIs_readed());
        Backend.waitFor(() -> serverMessages().stream().anyMatch(m -> Json.str(m, "id").equals(
                String.valueOf(welcome.getModelId())) && Json.integer(m, "is_readed", 0) == 1));

        // The detail activity is built from the captured intent, so it shows the message that the
        // click passed on.
        MessageCenterDetailActivity detail = Robolectric.buildActivity(MessageCenterDetailActivity.class, next)
                .setup().get();
        assertEquals("欢迎使用分得助手", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains("担保"));
    }

    @Test
    public void pullDownFetchesOnlyTheNewMessagesAndAReinstallSeesWhatWasRead() {
        MessageCenterActivity activity = open(3);
        activity.gridView.performItemClick(null, 0, 0);
        // Waits until exactly one server message is read, so the refresh and reinstall checks
        // start from a known read state.
        Backend.waitFor(() -> serverMessages().stream().filter(m -> Json.integer(m, "is_readed", 0) == 1).count() == 1);
        Store store = Backend.store();
        synchronized (store) {
            // Adds a fourth message with a later create_time, so it sorts to the top. nextId gives
            // it an id not yet used.
            store.table("messages").insert(Json.obj("id", store.table("messages").nextId("id"), "uid", uid, "myThing", 4,
                    "type", "txt", "title", "订单已发货", "brief", "b", "content", "c", "is_readed", 0,
                    "create_time", "2030-01-01 00:00:00"));
        }
        // The pull-down adds only the new message. The list grows to four with it on top, and the
        // message read earlier, now at index 1, keeps is_readed 1.
        activity.pullToRefreshView.setRefreshing();
        Backend.waitFor(() -> !activity.loading && activity.messages.size() == 4);
        assertEquals("订单已发货", activity.messages.get(0).getTitle());
        assertEquals(1, activity.messages.get(1).getIs_readed());

        // A new install (empty local store) gets every message again, with the read state kept.
        for (MessageCenterModel m : DataSupport.findAll(MessageCenterModel.class)) {
            // Deleting each local row by id empties the LitePal table, so the next open has to
            // rebuild everything from the server.
            DataSupport.delete(MessageCenterModel.class, m.getModelId());
        }
        MessageCenterActivity again = open(4);
        assertEquals(1, again.messages.get(1).getIs_readed());
        // Index 1 is the message read earlier and index 2 one never opened. Both states come back
        // from the server.
        assertEquals(0, again.messages.get(2).getIs_readed());
    }

    @Test
    public void deletesTheCheckedMessagesHereAndOnTheServerForGood() {
        MessageCenterActivity activity = open(3);
        // Outside edit mode the delete button removes nothing: the server still holds all three
        // messages.
        activity.findViewById(R.id.delete_button).performClick();
        assertEquals(3, serverMessages().size());

        activity.findViewById(R.id.handler_button).performClick();
        // Rows are drawn by calling getView directly. Ticking row 0, redrawing the same row twice
        // and ticking it again must leave it unpicked, so after this block only row 1 is picked.
        View first = activity.adapter.getView(0, null, activity.gridView);
        ((CheckBox) first.findViewById(R.id.check)).performClick();
        activity.adapter.getView(0, first, activity.gridView);
        activity.adapter.getView(0, first, activity.gridView); // a checked row drawn again stays one pick
        ((CheckBox) first.findViewById(R.id.check)).performClick();
        activity.adapter.getView(0, first, activity.gridView);
        View row = activity.adapter.getView(1, null, activity.gridView);
        ((CheckBox) row.findViewById(R.id.check)).performClick();
        activity.adapter.getView(1, row, activity.gridView);
        // Keeps row 1's id so the test can check it is gone from the list after deletion.
        int deleted = activity.messages.get(1).getModelId();
        activity.findViewById(R.id.delete_button).performClick();
        // One deletion removes the message from the list, the local table and the server.
        Backend.waitFor(() -> activity.messages.size() == 2);
        assertEquals(2, serverMessages().size());
        assertEquals(2, DataSupport.findAll(MessageCenterModel.class).size());
        assertTrue(activity.messages.stream().noneMatch(m -> m.getModelId() == deleted));

        activity.findViewById(R.id.handler_button).performClick();
        ((CheckBox) activity.findViewById(R.id.check_all)).setChecked(true);
        activity.findViewById(R.id.delete_button).performClick();
        Backend.waitFor(() -> activity.messages.isEmpty());
        assertEquals(0, serverMessages().size());
        assertEquals(0, DataSupport.findAll(MessageCenterModel.class).size());
        open(0);
    }
}

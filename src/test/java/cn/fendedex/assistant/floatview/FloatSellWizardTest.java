/*
 * Walks the float sell wizard from the account tab to a published product. The setup seeds a
 * two-photo album, writes the product filter file that the wizard reads from the app's files
 * directory, and points image uploads at the backend. Step one picks both photos through the album
 * and image lists, waits for the uploads, then chooses channel, server group and server, price and
 * title. Step two takes the account data and two spinner choices, and the product row on the
 * server is then checked.
 */
package cn.fendedex.assistant.floatview;

import static cn.fendedex.assistant.floatview.FloatPlatesTest.click;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.openMenu;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.top;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.clickItem;
import static cn.fendedex.assistant.floatview.FloatPlatesTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.AlbumTest;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Selling an account from the float window: album images uploaded, channel, server, price and title, then
 * the account data and publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatSellWizardTest {
    /**
     * The signed-in user's id from prepare, compared with the published product's seller_uid.
     */
    int uid;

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
        // Reuses FloatPlatesTest.prepare for the same fresh server, white-listed game and sign-in.
        uid = FloatPlatesTest.prepare();
    }

    @Test
    public void sellWizardTakesAlbumImagesUploadsThemAndPublishesTheAccount() throws java.io.IOException {
        // Two photos in the album, which is why two tiles and two uploaded images are expected
        // later.
        AlbumTest.seedAlbum(2);
        java.io.File filters = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "json/productfilter.json");
        // The json folder does not exist in a fresh files directory, so it is created before the
        // file is written.
        filters.getParentFile().mkdirs();
        Store store = Backend.store();
        synchronized (store) {
            // The file holds every product_filters row under filter_list, written as UTF-8 while
            // the store is locked.
            java.nio.file.Files.write(filters.toPath(), Json.obj("filter_list", Json.arr(store.table("product_filters").all()))
                    .toString().getBytes("UTF-8"));
        }
        // Uploads go to the backend's /upload, so every uploaded image becomes a row in its images
        // table.
        cn.fendedex.assistant.util.AppPrefs.saveImageServerUrl(Backend.base() + "/upload");
        FvMain menu = openMenu();
        click(menu, R.id.btn_zh);
        FvBasePlate plate = menu.accountPanel;
        click(plate, R.id.to_sell_button);
        View stepOne = top(plate, cn.fendedex.assistant.floatview.zhanghao.GoodsPublishStepOneView.class);
        ViewGroup tiles = (ViewGroup) stepOne.findViewById(R.id.fix_grid_layout);
        // A tap on the first tile's image opens the album list on the account plate.
        tiles.getChildAt(0).findViewById(R.id.item_grid_image).performClick();
        // not rooted: the album; the camera folder, both photos, done
        View album = top(plate, cn.fendedex.assistant.floatview.zhanghao.FvAlbumListView.class);
        GridView albums = (GridView) album.findViewById(R.id.gridview);
        Backend.waitFor(() -> albums.getAdapter().getCount() == 2);
        clickItem(albums, 0);
        View images = top(plate, cn.fendedex.assistant.floatview.zhanghao.ImageListView.class);
        GridView imageGrid = (GridView) images.findViewById(R.id.gridview);
        // Each photo is selected by clicking the image inside a freshly built row view for that
        // position.
        imageGrid.getAdapter().getView(0, null, imageGrid).findViewById(R.id.image).performClick();
        imageGrid.getAdapter().getView(1, null, imageGrid).findViewById(R.id.image).performClick();
        click(images, R.id.btn_complete);
        // back on the form: two tiles and the add tile, both images uploaded
        Backend.waitFor(() -> tiles.getChildCount() == 3);
        // Uploads finish asynchronously; two image rows show that both photos reached the server.
        Backend.waitFor(() -> {
            synchronized (store) {
                return store.table("images").size() == 2;
            }
        });
        click(stepOne, R.id.channel_option_layout);
        GridView channels = (GridView) top(plate, cn.fendedex.assistant.floatview.zhanghao.FvGameChannelView.class)
                .findViewById(R.id.channel_gridview);
        Backend.waitFor(() -> channels.getAdapter().getCount() == 2);
        // The first channel is chosen, then the server picker opens.
        clickItem(channels, 0);
        click(stepOne, R.id.server_option_layout);
        GridView servers = (GridView) top(plate, cn.fendedex.assistant.floatview.zhanghao.FvGameServerView.class)
                .findViewById(R.id.child_gridview);
        Backend.waitFor(() -> servers.getAdapter().getCount() == 2);
        // a group without servers lists none, not the servers of the group picked before
        synchronized (store) {
            // Removing the servers of groups whose id ends in 2 empties the group at list position
            // 1.
            store.table("servers").removeWhere(s -> Json.str(s, "server_group_id").endsWith("2"));
        }
        android.widget.ListView groups = (android.widget.ListView) top(plate,
                cn.fendedex.assistant.floatview.zhanghao.FvGameServerView.class).findViewById(R.id.group_listview);
        // Switching to the empty group must give an empty server grid, and switching back must
        // bring both servers back.
        clickItem(groups, 1);
        Backend.waitFor(() -> servers.getAdapter().getCount() == 0);
        clickItem(groups, 0);
        Backend.waitFor(() -> servers.getAdapter().getCount() == 2);
        // The second server is chosen, then price and title are typed on step one.
        clickItem(servers, 1);
        ((EditText) stepOne.findViewById(R.id.price_edittext)).setText("66");
        ((EditText) stepOne.findViewById(R.id.goods_title_edit)).setText("89级龙宫 全身160");
        // The next button is pressed again and again until step two is on top, since it may not
        // move on until step one's data has loaded.
        Backend.waitFor(() -> {
            stepOne.findViewById(R.id.next_step_button).performClick();
            return plate.getChildAt(plate.getChildCount() - 1) instanceof cn.fendedex.assistant.floatview.zhanghao.GoodsPublishStepTwoView;
        });
        View stepTwo = plate.getChildAt(plate.getChildCount() - 1);
        ((EditText) stepTwo.findViewById(R.id.game_account_edit)).setText("lg_seller");
        ((EditText) stepTwo.findViewById(R.id.game_password_edit)).setText("secret9");
        ((EditText) stepTwo.findViewById(R.id.qq_edit)).setText("10001");
        ((EditText) stepTwo.findViewById(R.id.anhao_edit)).setText("龙宫");
        // Each spinner is confirmed with its default choice, which fills online time and bind
        // info.
        click(stepTwo, R.id.online_time_view);
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        click(stepTwo, R.id.bind_info_view);
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        click(stepTwo, R.id.publish_button);
        // Waiting for the success page makes sure the publish has been answered before the row is
        // read.
        top(plate, cn.fendedex.assistant.floatview.zhanghao.FvAlertPublishSucc.class);
        JsonObject product = row("products", "product_title", "89级龙宫 全身160");
        assertEquals(uid, Json.integer(product, "seller_uid", 0));
        assertEquals(2, product.getAsJsonArray("img").size());
        // A freshly published product has status 3, belongs to the user and holds both uploaded
        // images.
        assertEquals(3, Json.integer(product, "product_status", 0));
        assertEquals("lg_seller", Json.str(product, "game_account_name"));
    }
}

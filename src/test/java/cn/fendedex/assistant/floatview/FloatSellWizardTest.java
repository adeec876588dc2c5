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

import java.util.ArrayList;
import java.util.List;

/**
 * J66: selling an account from the float window: album images uploaded, channel, server, price and title, then
 * the account data and publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatSellWizardTest {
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
        uid = FloatPlatesTest.prepare();
    }

    @Test
    public void sellWizardTakesAlbumImagesUploadsThemAndPublishesTheAccount() throws Exception {
        Album.files.clear();
        for (int i = 0; i < 2; i++) {
            java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "shot" + i + ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
            Album.files.add(f);
        }
        org.robolectric.Robolectric.setupContentProvider(Album.class, "media");
        java.io.File filters = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "json/productfilter.json");
        filters.getParentFile().mkdirs();
        Store store = Backend.store();
        synchronized (store) {
            java.nio.file.Files.write(filters.toPath(), Json.obj("filter_list", Json.arr(store.table("product_filters").all()))
                    .toString().getBytes("UTF-8"));
        }
        cn.fendedex.assistant.util.AppPrefs.saveImageServerUrl(Backend.base() + "/upload");
        FvMain menu = openMenu();
        click(menu, R.id.btn_zh);
        FvBasePlate plate = menu.accountPanel;
        click(plate, R.id.to_sell_button);
        View stepOne = top(plate, cn.fendedex.assistant.floatview.zhanghao.GoodsPublishStepOneView.class);
        ViewGroup tiles = (ViewGroup) stepOne.findViewById(R.id.fix_grid_layout);
        tiles.getChildAt(0).findViewById(R.id.item_grid_image).performClick();
        // not rooted: the album; its only album, both images, done
        View album = top(plate, cn.fendedex.assistant.floatview.zhanghao.FvAlbumListView.class);
        GridView albums = (GridView) album.findViewById(R.id.gridview);
        Backend.waitFor(() -> albums.getAdapter().getCount() == 1);
        clickItem(albums, 0);
        View images = top(plate, cn.fendedex.assistant.floatview.zhanghao.ImageListView.class);
        GridView imageGrid = (GridView) images.findViewById(R.id.gridview);
        imageGrid.getAdapter().getView(0, null, imageGrid).findViewById(R.id.image).performClick();
        imageGrid.getAdapter().getView(1, null, imageGrid).findViewById(R.id.image).performClick();
        click(images, R.id.btn_complete);
        // back on the form: two tiles and the add tile, both images uploaded
        Backend.waitFor(() -> tiles.getChildCount() == 3);
        Backend.waitFor(() -> {
            synchronized (store) {
                return store.table("images").size() == 2;
            }
        });
        click(stepOne, R.id.channel_option_layout);
        GridView channels = (GridView) top(plate, cn.fendedex.assistant.floatview.zhanghao.FvGameChannelView.class)
                .findViewById(R.id.channel_gridview);
        Backend.waitFor(() -> channels.getAdapter().getCount() == 2);
        clickItem(channels, 0);
        click(stepOne, R.id.server_option_layout);
        GridView servers = (GridView) top(plate, cn.fendedex.assistant.floatview.zhanghao.FvGameServerView.class)
                .findViewById(R.id.child_gridview);
        Backend.waitFor(() -> servers.getAdapter().getCount() == 2);
        clickItem(servers, 1);
        ((EditText) stepOne.findViewById(R.id.price_edittext)).setText("66");
        ((EditText) stepOne.findViewById(R.id.goods_title_edit)).setText("89级龙宫 全身160");
        Backend.waitFor(() -> {
            stepOne.findViewById(R.id.next_step_button).performClick();
            return plate.getChildAt(plate.getChildCount() - 1) instanceof cn.fendedex.assistant.floatview.zhanghao.GoodsPublishStepTwoView;
        });
        View stepTwo = plate.getChildAt(plate.getChildCount() - 1);
        ((EditText) stepTwo.findViewById(R.id.game_account_edit)).setText("lg_seller");
        ((EditText) stepTwo.findViewById(R.id.game_password_edit)).setText("secret9");
        ((EditText) stepTwo.findViewById(R.id.qq_edit)).setText("10001");
        ((EditText) stepTwo.findViewById(R.id.anhao_edit)).setText("龙宫");
        click(stepTwo, R.id.online_time_view);
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        click(stepTwo, R.id.bind_info_view);
        click(top(plate, SpinnerAlert.class), R.id.positiveText);
        click(stepTwo, R.id.publish_button);
        top(plate, cn.fendedex.assistant.floatview.zhanghao.FvAlertPublishSucc.class);
        JsonObject product = row("products", "product_title", "89级龙宫 全身160");
        assertEquals(uid, Json.integer(product, "seller_uid", 0));
        assertEquals(2, product.getAsJsonArray("img").size());
    }


    /** The phone's photo album as MediaStore lists it: one album of the images in files. */
    public static class Album extends android.content.ContentProvider {
        static final List<java.io.File> files = new ArrayList<java.io.File>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (int i = 0; !uri.getPath().contains("thumbnails") && i < files.size(); i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), "7", "Screenshots", files.get(i).getAbsolutePath()});
            }
            return cursor;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

}

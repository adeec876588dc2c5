/*
 * Robolectric tests that publish a game account through the form and its next step, against an
 * in-process Backend that is started once per class. seller() resets that backend before each test
 * and prepares it for the form. The helpers open the form with game extras and add photos through
 * the album, then wait until both uploads report 100 and a path. They also run pickers by building
 * the started activity and handing its result back with receiveResult. The first test checks the
 * stored product row and its later listing, the second the form's validation toasts in order, and
 * the third the next step's checks and its SMS callback.
 */
package cn.fendedex.assistant.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.AlbumActivity;
import cn.fendedex.assistant.activity.product.account.AlbumTest;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.stub.Store;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.BitmapCompressor;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Publishing a game account (form, pickers, images uploaded, next step, publish), and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPublishTest {
    /**
     * Set by seller() on every setUp and compared with the stored row's seller_uid, so it always
     * belongs to the current test's login.
     */
    static int uid;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** A signed-in seller, the image server from the cfg, the filter info cached, an album of photos. */
    static void seller(String mobile) {
        Backend.freshApp();
        uid = Backend.loginAs(mobile, "pass1234");
        AppPrefs.saveImageServerUrl(Backend.base() + "/upload");
        // The compressor's path sets are static and outlive a test, so they are emptied here; the
        // delete check in theFormNeedsTwoImagesAPriceAndATitle reads loadedPaths and would
        // otherwise see earlier tests' photos.
        BitmapCompressor.loadedPaths.clear();
        BitmapCompressor.pendingPaths.clear();
        // Backend.await blocks until the service's listener fires, so this request (type 1000,
        // empty BaseParam) has completed before any screen opens.
        Backend.await(l -> new ProductService(l).handler.execute(1000, new BaseParam()));
        // Three photos are seeded so that AlbumTest.pick(2) always has enough to choose from.
        AlbumTest.seedAlbum(3);
    }

    @Before
    public void setUp() {
        // Every test uses the same mobile; the first test expects it back as the next step's
        // prefilled contact mobile.
        seller("13700000001");
    }

    static ActivityController<GoodsPublishActivity> open() {
        // setup() takes the activity through create, start and resume with these extras; game_id
        // 1001 is also what the final list query filters on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsPublishActivity.class);
        intent.putExtra("game_id", "1001");
        intent.putExtra("game_name", "梦幻西游");
        intent.putExtra("game_image_url", Backend.base() + "/img/game_1001.png");
        intent.putExtra("package_name", "com.games.mhxy");
        return Robolectric.buildActivity(GoodsPublishActivity.class, intent).setup();
    }

    static Intent next(Activity a) {
        // The shadow hands each started intent out once, so a second call returns the next one or
        // null; the validation test relies on null to show no step two was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The add tile (the grid's last cell) opens the album; two photos are picked there and come back uploaded. */
    static void addTwoPhotos(ActivityController<?> form, List<?> images) {
        Activity a = (Activity) form.get();
        android.view.ViewGroup grid = (android.view.ViewGroup) a.findViewById(R.id.fix_grid_layout);
        // The add tile is always the grid's last child, so with no images yet it is child 0.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_grid_image).performClick();
        assertEquals(AlbumActivity.class.getName(), next(a).getComponent().getClassName());
        AlbumTest.pick(2);
        // Cycling pause and resume gives the form a resume pass after the album pick; the wait
        // below then polls the same list object the form fills.
        form.pause().resume();
        // waitFor repeats the check until it is true: every entry must be at 100 with a non-null
        // upload path, and there must be exactly two, so an empty list also returns false.
        Backend.waitFor(() -> {
            for (Object e : images) {
                cn.fendedex.assistant.entity.ImageUploadEntity image = (cn.fendedex.assistant.entity.ImageUploadEntity) e;
                if (image.getProgress() != 100 || image.getUploadPath() == null) {
                    return false;
                }
            }
            return images.size() == 2;
        });
    }

    /** Runs the picker the form started for a result and hands its result back to the form. */
    static void pickFrom(Activity form, int option, Class<? extends Activity> picker, int listId, int position) {
        form.findViewById(option).performClick();
        Intent started = next(form);
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, started).setup().get();
        // Picker lists load asynchronously; the wait needs more than position rows, so position 1
        // waits for at least two.
        Backend.waitFor(() -> {
            ListView l = (ListView) p.findViewById(listId);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > position;
        });
        ListView list = (ListView) p.findViewById(listId);
        // A null view is enough for the item listener; the picker then finishes, which the next
        // assertion checks.
        list.performItemClick(null, position, position);
        assertTrue(p.isFinishing());
        // receiveResult delivers the picker's code and intent to the form as if the picker had
        // returned.
        shadowOf(form).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The latest toast (shown through the app's handler) reads text. */
    static void toast(String text) {
        // Toasts posted through a handler only appear once the main looper runs its queue, so it
        // is idled before reading the latest toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next step's seller data: account, password, QQ, secret word, online time and bind state from the pickers. */
    static void fillNextStep(GoodsModifyNextActivity next) {
        type(next, R.id.game_account_edit, "longgong69");
        type(next, R.id.game_password_edit, "gamepw");
        type(next, R.id.game_qq_edit, "10001");
        type(next, R.id.game_anhao_edit, "芝麻");
        next.findViewById(R.id.rl_seller).performClick();
        // Confirming each dialog's positive button keeps its preselected choice; the first test
        // expects these choices in filter_list as values 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveText).performClick();
        next.findViewById(R.id.rl_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveText).performClick();
        assertEquals("全天在线", text(next, R.id.game_time_edit));
        assertEquals("未绑定手机", text(next, R.id.game_bind_edit));
    }

    static JsonObject product(String title) {
        Store store = Backend.store();
        // A one-element array lets the polling lambda hand the found row out.
        JsonObject[] row = new JsonObject[1];
        Backend.waitFor(() -> {
            // The store is locked while reading because the backend writes it from another thread.
            synchronized (store) {
                row[0] = store.table("products").get("product_title", title);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aSellerPublishesAnAccountWithUploadedScreenshots() throws Exception {
        ActivityController<GoodsPublishActivity> form = open();
        GoodsPublishActivity a = form.get();
        assertEquals("梦幻西游", text(a, R.id.activity_title));
        addTwoPhotos(form, a.uploadImages);
        // The counter reflects the two uploaded photos out of a limit of five.
        assertEquals("上传游戏截图（2/5）", text(a, R.id.upload_image_sum_view));
        pickFrom(a, R.id.account_type_option_layout, SelectChannelSubTypeActivity.class, R.id.list, 0);
        assertEquals("安卓版", text(a, R.id.account_type_view));
        pickFrom(a, R.id.area_server_option_layout, AreaSelectActivity.class, R.id.list, 1);
        assertEquals("洛阳城", text(a, R.id.server_area_view));
        // A second resume after both pickers returned must not add the photos again, so the count
        // stays 2.
        form.pause().resume();
        assertEquals(2, a.uploadImages.size());
        type(a, R.id.price_edittext, "88.5");
        type(a, R.id.goods_title_edit, "89级龙宫 全套装备");
        type(a, R.id.goods_desc_edit, "带三只宝宝");
        ((android.widget.RadioButton) a.findViewById(R.id.radio_button2)).setChecked(true);
        // expireTime is read after the radio choice; the check below compares only its first ten
        // characters with the date fifteen days ahead, so the time of day plays no part.
        String expire = a.expireTime;
        a.findViewById(R.id.next_button).performClick();

        Intent step2 = next(a);
        assertEquals(GoodsModifyNextActivity.class.getName(), step2.getComponent().getClassName());
        assertEquals(GoodsPublishActivity.getDateAfterDays(15).substring(0, 10), expire.substring(0, 10));
        GoodsModifyNextActivity next = Robolectric.buildActivity(GoodsModifyNextActivity.class, step2).setup().get();
        // The contact mobile is prefilled with the signed-in seller's mobile.
        assertEquals("13700000001", text(next, R.id.game_mobile_edit));
        fillNextStep(next);
        next.findViewById(R.id.public_button).performClick();

        // product() polls until the row exists; the next step then finishes and so does the form.
        JsonObject p = product("89级龙宫 全套装备");
        Backend.waitFor(next::isFinishing);
        assertTrue(a.isFinishing());
        toast("提交成功，等待审核");
        Store store = Backend.store();
        synchronized (store) {
            assertEquals(uid, p.get("seller_uid").getAsInt());
            // A new submission is stored with status 3; it is changed to 7 further down so that it
            // counts as on sale.
            assertEquals(3, p.get("product_status").getAsInt());
            assertEquals("3", p.get("product_type_id").getAsString());
            assertEquals("1001301", p.get("product_subtype_id").getAsString());
            assertEquals("100130112", p.get("server_id").getAsString());
            assertEquals(88.5, p.get("product_price").getAsDouble(), 0);
            assertEquals(expire, p.get("expire_time").getAsString());
            assertEquals("longgong69", p.get("game_account_name").getAsString());
            assertEquals("芝麻", p.get("user_cmd").getAsString());
            // The filter list is compared as JSON text, so both key order and entry order count.
            assertEquals("[{\"key\":\"seller_online_time\",\"value\":\"1\"},{\"key\":\"account_bind_info\",\"value\":\"1\"}]",
                    p.get("filter_list").toString());
            // the images are the uploaded (compressed) photos, stored by the image server
            for (int i = 0; i < 2; i++) {
                String url = p.getAsJsonArray("img").get(i).getAsString();
                assertEquals(a.uploadImages.get(i).getUploadPath(), url);
                // The file key is img/ plus the URL's last path segment, and the stored bytes must
                // equal the source photo's bytes.
                String name = "img/" + url.substring(url.lastIndexOf('/') + 1);
                assertArrayEquals(Files.readAllBytes(Paths.get(a.uploadImages.get(i).getSourcePath())), store.files.get(name));
            }
            // reviewed: it is on sale in the account list of the game
            p.addProperty("product_status", 7);
        }
        ProductListRequestParam param = new ProductListRequestParam();
        param.setGame_id("1001");
        param.setProduct_type_id("3");
        param.setStart_no(1);
        param.setPage_size(20);
        // The query asks for game 1001, product type 3, page 1 with 20 rows, and the published
        // product must come first.
        Object list = Backend.await(l -> new CachedHttpService(l).enqueue(0, "product.get_product_list", param, ProductListModel.class));
        ProductInfoModel first = ((ProductListModel) list).getGoods_list().get(0);
        assertEquals(p.get("product_id").getAsString(), first.product_id);
        assertEquals(2, first.img.length);
    }

    @Test
    public void theFormNeedsTwoImagesAPriceAndATitle() {
        ActivityController<GoodsPublishActivity> form = open();
        GoodsPublishActivity a = form.get();
        // With nothing filled in, the image count is the first check to fail, and the area picker
        // refuses to open before an account type is chosen.
        a.findViewById(R.id.next_button).performClick();
        toast("至少上传两张截图");
        a.findViewById(R.id.area_server_option_layout).performClick();
        toast("请先选择账号类型");

        addTwoPhotos(form, a.uploadImages);
        a.findViewById(R.id.next_button).performClick();
        toast("请输入出售价格");
        // A price with a non-numeric suffix passes the empty check but fails the number check.
        type(a, R.id.price_edittext, "12元");
        a.findViewById(R.id.next_button).performClick();
        toast("出售价输入错误");
        type(a, R.id.price_edittext, "12");
        pickFrom(a, R.id.account_type_option_layout, SelectChannelSubTypeActivity.class, R.id.list, 1);
        pickFrom(a, R.id.area_server_option_layout, AreaSelectActivity.class, R.id.list, 0);
        a.findViewById(R.id.next_button).performClick();
        toast("请输入商品标题");
        // None of the failed clicks started an activity.
        assertNull(next(a));

        // a deleted image leaves the form and its loaded paths: one is too few again
        String first = a.uploadImages.get(0).getSourcePath();
        ((android.view.ViewGroup) a.findViewById(R.id.fix_grid_layout)).getChildAt(0).findViewById(R.id.item_delete_view).performClick();
        form.pause().resume();
        assertEquals(1, a.uploadImages.size());
        assertTrue(!BitmapCompressor.loadedPaths.contains(first));
        type(a, R.id.goods_title_edit, "标题");
        // The title is now set, so only the image count (one) fails.
        a.findViewById(R.id.next_button).performClick();
        toast("至少上传两张截图");
    }

    @Test
    public void theNextStepChecksTheSellerDataAndTheCodeButtonStopsAtTheHiddenFormatCheck() {
        // Opened directly, the next step gets its game, subtype and server from these bundle keys
        // instead of from the form.
        Bundle bundle = new Bundle();
        bundle.putString("gameId", "1001");
        bundle.putString("productSubTypeId", "1001301");
        bundle.putString("serverId", "100130111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsModifyNextActivity.class).putExtras(bundle);
        GoodsModifyNextActivity next = Robolectric.buildActivity(GoodsModifyNextActivity.class, intent).setup().get();
        // On an empty screen the account is the first field checked.
        next.findViewById(R.id.public_button).performClick();
        toast("请输入游戏账号");
        fillNextStep(next);
        // A one-character secret word is outside the 2–4 range.
        type(next, R.id.game_anhao_edit, "芝");
        next.findViewById(R.id.public_button).performClick();
        toast("暗号需要在2-4个字符");

        // the code for a new contact mobile: RegexValidator's pattern is hidden (empty), so the button refuses
        type(next, R.id.game_mobile_edit, "13700000099");
        next.findViewById(R.id.get_code_button).performClick();
        toast(next.getString(R.string.tip_error_account_format));
        // the step behind the check: the screen's own request and callback
        next.getCodeButton.setEnabled(false);
        new UserService(new GoodsModifySmsCodeCallback(next)).sendSmsCode("13700000099");
        Backend.waitFor(() -> next.getCodeButton.isEnabled());
        toast("验证码已发送");
    }
}

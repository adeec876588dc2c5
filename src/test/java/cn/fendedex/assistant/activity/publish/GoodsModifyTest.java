/*
 * Robolectric tests of editing a published account product through GoodsModifyActivity and
 * GoodsModifyNextActivity, against the local Backend. setUp prepares the seller through
 * GoodsPublishTest.seller, whose uid the tests then read from GoodsPublishTest.uid. seedProduct
 * writes an on-sale product with three images straight into the store. The main test loads that
 * product into the form, edits images, server, title and price, and submits from the second
 * screen. It then checks the stored row and the seller's list, while the other test checks that
 * another seller's product is refused.
 */
package cn.fendedex.assistant.activity.publish;

import static cn.fendedex.assistant.activity.publish.GoodsPublishTest.text;
import static cn.fendedex.assistant.activity.publish.GoodsPublishTest.toast;
import static cn.fendedex.assistant.activity.publish.GoodsPublishTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.AlbumTest;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.product.GoodsManagerModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.GoodsManagerParam;
import cn.fendedex.assistant.stub.Json;
import cn.fendedex.assistant.stub.Store;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Modifying a published account product (the loaded form, the next step, modify_product). */
@RunWith(RobolectricTestRunner.class)
public class GoodsModifyTest {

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
        GoodsPublishTest.seller("13700000002");
    }

    /** An account product of uid on sale (as if published and reviewed), with three images. */
    static String seedProduct(int uid, String title) {
        // The product row is built and inserted while holding the store's monitor.
        Store store = Backend.store();
        synchronized (store) {
            JsonObject row = Json.parse("{product_type_id:'3', game_id:'1001', product_subtype_id:'1001301',"
                    + " server_group_id:'10013011', server_id:'100130111', product_status:7, trade_mode:1,"
                    + " product_price:30.0, product_info:'说明', expire_time:'2099-01-01 00:00:00',"
                    + " mobile:'13700000002', qq:'20002', user_cmd:'口令', game_account_name:'acc1', game_account_passwd:'pw1',"
                    + " filter_list:[{key:'seller_online_time',value:'2'},{key:'account_bind_info',value:'3'}]}");
            // The id comes from the products table's next id and is stored as a string, which the
            // method also returns.
            row.addProperty("product_id", String.valueOf(store.table("products").nextId("product_id")));
            row.addProperty("seller_uid", uid);
            row.addProperty("product_title", title);
            // Three image URLs on the backend's base are added, which the form counts as 3 of 5
            // uploads.
            row.add("img", Json.arr(java.util.Arrays.asList(Backend.base() + "/img/m1.jpg", Backend.base() + "/img/m2.jpg",
                    Backend.base() + "/img/m3.jpg")));
            store.table("products").insert(row);
            return row.get("product_id").getAsString();
        }
    }

    @Test
    public void aSellerChangesTitlePriceServerAndImagesOfHisProduct() {
        String id = seedProduct(GoodsPublishTest.uid, "旧标题");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsModifyActivity.class);
        intent.putExtra("product_id", id);
        intent.putExtra("game_id", "1001");
        org.robolectric.android.controller.ActivityController<GoodsModifyActivity> form =
                Robolectric.buildActivity(GoodsModifyActivity.class, intent).setup();
        GoodsModifyActivity a = form.get();
        // The product is loaded asynchronously, so the form is only checked once productDetail is
        // set.
        Backend.waitFor(() -> a.productDetail != null);
        assertEquals("旧标题", text(a, R.id.goods_title_edit));
        assertEquals("30.0", text(a, R.id.price_edittext));
        assertEquals("安卓版", text(a, R.id.account_type_view));
        assertEquals("长安城", text(a, R.id.server_area_view));
        assertEquals("上传游戏截图（3/5）", text(a, R.id.upload_image_sum_view));
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.fix_grid_layout);
        // The grid holds one child per image plus one more slot. Three images give 4 children, and
        // after a delete there are 3.
        assertEquals(4, grid.getChildCount());

        // the first image goes; the others stay through the pickers' returns
        grid.getChildAt(0).findViewById(R.id.item_delete_view).performClick();
        assertEquals("上传游戏截图（2/5）", text(a, R.id.upload_image_sum_view));
        // Row 1 of the area picker is 洛阳城, which later shows up as server_id 100130112 in the
        // store.
        GoodsPublishTest.pickFrom(a, R.id.area_server_option_layout, AreaSelectActivity.class, R.id.list, 1);
        // Pausing and resuming lets the picker's returned choice be applied to the form before the
        // assertions.
        form.pause().resume();
        assertEquals("洛阳城", text(a, R.id.server_area_view));
        assertEquals(2, a.uploadImages.size());
        assertEquals(3, grid.getChildCount());
        // one photo added through the album: the two server images stay as they are, only the photo is uploaded
        grid.getChildAt(2).findViewById(R.id.item_grid_image).performClick();
        AlbumTest.pick(1);
        form.pause().resume();
        // The wait lasts until there are three entries and every one reports progress 100, so the
        // new photo's upload has finished.
        Backend.waitFor(() -> a.uploadImages.size() == 3 && a.uploadImages.stream().allMatch(i -> i.getProgress() == 100));
        assertEquals(4, grid.getChildCount());
        assertEquals("上传游戏截图（3/5）", text(a, R.id.upload_image_sum_view));
        type(a, R.id.goods_title_edit, "新标题");
        type(a, R.id.price_edittext, "45");
        a.findViewById(R.id.next_button).performClick();

        Intent step2 = shadowOf(a).getNextStartedActivity();
        // Step two is built from the Intent that step one started, so it receives the values
        // already edited.
        GoodsModifyNextActivity next = Robolectric.buildActivity(GoodsModifyNextActivity.class, step2).setup().get();
        assertEquals("acc1", text(next, R.id.game_account_edit));
        assertEquals("20002", text(next, R.id.game_qq_edit));
        assertEquals("口令", text(next, R.id.game_anhao_edit));
        assertEquals("白天在线", text(next, R.id.game_time_edit));
        assertEquals("可换绑", text(next, R.id.game_bind_edit));
        // the seller keeps the account data this time, so none is asked for
        ((android.widget.RadioButton) next.findViewById(R.id.radio_button2)).setChecked(true);
        // With the account field emptied, submitting must still succeed, and the stored
        // game_account_name becomes "".
        type(next, R.id.game_account_edit, "");
        next.findViewById(R.id.public_button).performClick();
        Backend.waitFor(next::isFinishing);
        toast("提交成功，等待审核");
        // Submitting from step two also finishes step one.
        assertTrue(a.isFinishing());

        Store store = Backend.store();
        synchronized (store) {
            JsonObject p = store.table("products").get("product_id", id);
            assertEquals("新标题", p.get("product_title").getAsString());
            assertEquals(45.0, p.get("product_price").getAsDouble(), 0);
            assertEquals("100130112", p.get("server_id").getAsString());
            // The image list keeps the two remaining server URLs in their order, followed by the
            // new photo's upload path.
            assertEquals("[\"" + Backend.base() + "/img/m2.jpg\",\"" + Backend.base() + "/img/m3.jpg\",\""
                    + a.uploadImages.get(2).getUploadPath() + "\"]", p.get("img").toString());
            // The stored status and trade mode are checked against exactly the values the backend
            // writes on modification.
            assertEquals(3, p.get("product_status").getAsInt());
            assertEquals(120, p.get("trade_mode").getAsInt());
            assertEquals("", p.get("game_account_name").getAsString());
        }

        // the seller's list (in review) shows the new values
        GoodsManagerParam param = new GoodsManagerParam();
        param.setUid(GoodsPublishTest.uid);
        param.setAccount("3");
        param.setStart_no(1);
        param.setPage_size(10);
        param.setStatus(2);
        // Backend.await blocks until the request's callback delivers its result, which is then
        // cast to the list model.
        Object out = Backend.await(l -> new CachedHttpService(l).enqueue(1000, "product.get_my_product_list", param, GoodsManagerModel.class));
        List<MyProductInfoModel> mine = ((GoodsManagerModel) out).getData();
        assertEquals(1, mine.size());
        assertEquals("新标题", mine.get(0).product_title);
        // The listed product shows the new title and all three images.
        assertEquals(3, mine.get(0).image_list.length);
    }

    @Test
    public void anotherSellersProductCannotBeOpened() {
        // The product belongs to seller 90001, not the logged-in seller.
        String id = seedProduct(90001, "别人的商品");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsModifyActivity.class);
        intent.putExtra("product_id", id);
        GoodsModifyActivity a = Robolectric.buildActivity(GoodsModifyActivity.class, intent).setup().get();
        Backend.waitFor(() -> {
            // The main looper is idled on every poll so that the toast posted from the load reply
            // can appear.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return "商品不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
        // The form stays empty because the refused product's data is never filled in.
        assertEquals("", text(a, R.id.goods_title_edit));
    }
}

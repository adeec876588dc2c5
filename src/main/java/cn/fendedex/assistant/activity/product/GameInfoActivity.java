/*
 * Shows one game's products as swipeable tabs. initViews reads the game extras and adds a tab for
 * each product kind whose count in the cached Game is above zero. It then always appends a gift
 * tab and opens the tab that the "type" extra names. GameInfoPageListener updates currentMode, the
 * operation button and backInterceptor for the tab on screen. onClick uses currentMode to open a
 * sell screen, and OK results from those screens go to the goods and coin fragments. A back press
 * goes to the current tab's interceptor when one is set.
 */
package cn.fendedex.assistant.activity.product;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.fragment.GoodsFragment;
import cn.fendedex.assistant.activity.product.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.product.coin.fragment.CoinFragment;
import cn.fendedex.assistant.activity.product.gift.GiftPackageFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeDcFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeScFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeSdcFragment;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.util.UiLoader;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 游戏商品具体信息界面
 */
public class GameInfoActivity extends BaseProductActivity implements View.OnClickListener, TaskListener {
    public int type;
    public String packageName;
    /**
     * Key used to look up the Game in GameCache, and passed on to both sell screens.
     */
    public String gameId;
    private String gameName;
    /**
     * Replaced with an empty string when the extras lack it, so a non-null value is forwarded to
     * the publish screen.
     */
    private String gameImageUrl;

    // TOP区域
    private TextView titleView; // 标题
    
    private ImageButton backButton; // 返回按钮

    /**
     * Package-private so that GameInfoPageListener can show, hide and relabel it for each tab.
     */
    Button operationButton; // 上架按钮
    private TextView longtailLink;

    private PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    private GameInfoPagerAdapter pagerAdapter;
    /**
     * Holds the tabs in pager order. Each fragment's page index equals its position here, and
     * GameInfoPageListener reads fragments from it by position.
     */
    ArrayList<Fragment> fragments;
    private CachedHttpService httpClient;
    
    /**
     * Fragments kept by kind so that the type switch, the page listener and onActivityResult can
     * reach them. Each stays null when its tab was not created, except the gift fragment, which is
     * always built.
     */
    public RechargeScFragment scFragment;
    private RechargeSdcFragment sdcFragment;
    RechargeDcFragment dcFragment;
    GoodsFragment goodsFragment;
    CoinFragment coinFragment;
    private GiftPackageFragment giftFragment;

    /**
     * Lets the tab on screen handle the back press instead of the screen closing.
     */
    public static interface BackPressListener {
        void intercept();
    }

    /**
     * Set by GameInfoPageListener on each page change; null means back finishes the screen.
     */
    BackPressListener backInterceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_game_info;
    }

    @Override
    protected final void initViews() {
        // When the extras are null, every game field stays null, the title is set to null, and
        // GameCache.findGame receives a null id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type");
            packageName = extras.getString("packageName");
            gameId = extras.getString("gameId");
            gameName = extras.getString("gameName");
            gameImageUrl = extras.getString("game_image_url");
            if (gameImageUrl == null)
                gameImageUrl = "";
        }
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(gameName);
        
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);

        operationButton = (Button) findViewById(R.id.activity_operation_btn);
        operationButton.setOnClickListener(this);
        longtailLink = (TextView) findViewById(R.id.longtail_text_link);
        longtailLink.setOnClickListener(this);

        // 初始化游戏分类viewpager
        fragments = new ArrayList<Fragment>();
        httpClient = new CachedHttpService(this);

        // Without a cached Game, no product tabs are created and the pager holds only the gift
        // tab.
        Game game = cn.fendedex.assistant.util.GameCache.findGame(gameId);
        if (game != null) {
            int sc_product_count = game.getSc_product_count();
            int sd_product_count = game.getSd_product_count();
            int dc_product_count = game.getDc_product_count();
            int coin_product_count = game.getCoin_product_count();
            int account_product_count = game.getAccount_product_count();
            // Tabs are appended in a fixed order: sc, sdc, dc, coin, account. Each page index is
            // the list size minus one, read right after the add. Example: counts sc 1, sd 0, dc 2
            // put sc at index 0 and dc at index 1.
            if (sc_product_count > 0) {
                scFragment = new RechargeScFragment();
                fragments.add(scFragment);
                scFragment.setPageIndex(fragments.size() - 1);
            }
            if (sd_product_count > 0) {
                sdcFragment = new RechargeSdcFragment();
                fragments.add(sdcFragment);
                sdcFragment.setPageIndex(fragments.size() - 1);
            }
            if (dc_product_count > 0) {
                dcFragment = new RechargeDcFragment();
                fragments.add(dcFragment);
                dcFragment.setPageIndex(fragments.size() - 1);
            }

            if (coin_product_count > 0) {
                coinFragment = new CoinFragment();
                fragments.add(coinFragment);
                coinFragment.setPageIndex(fragments.size() - 1);
            }
            if (account_product_count > 0) {
                goodsFragment = new GoodsFragment();
                fragments.add(goodsFragment);
                goodsFragment.setPageIndex(fragments.size() - 1);
            }

        }
        giftFragment = new GiftPackageFragment();
        // The gift tab receives the whole extras bundle, which may be null, as its arguments.
        giftFragment.setArguments(extras);
        fragments.add(giftFragment);
        giftFragment.setPageIndex(fragments.size() - 1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // pageChangeListener is given to the tab strip's delegate field rather than being set on
        // the pager itself.
        tabStrip.delegatePageListener = pageChangeListener;

        pagerAdapter = new GameInfoPagerAdapter(getSupportFragmentManager(), fragments);

        // Keeps every tab except the visible one alive off screen, so switching tabs does not
        // destroy fragments. With a single tab the limit is 0, which ViewPager raises to its
        // minimum of 1.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Case 1 shows index 0, which is the sc tab only when that tab exists. Cases 2 to 6 jump
        // to the sdc, dc, account, coin or gift tab, falling back to index 0 when that tab was not
        // created. Any other value leaves the pager on its first page.
        switch (type) {
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                if (sdcFragment != null)
                    viewPager.setCurrentItem(sdcFragment.getPageIndex());
                else
                    viewPager.setCurrentItem(0);
                break;
            case 3:
                if (dcFragment != null)
                    viewPager.setCurrentItem(dcFragment.getPageIndex());
                else
                    viewPager.setCurrentItem(0);
                break;
            case 4: // 账号
                if (goodsFragment != null)
                    viewPager.setCurrentItem(goodsFragment.getPageIndex());
                else
                    viewPager.setCurrentItem(0);
                break;
            case 5: // 游戏币
                if (coinFragment != null)
                    viewPager.setCurrentItem(coinFragment.getPageIndex());
                else
                    viewPager.setCurrentItem(0);
                break;
            case 6: // 礼包
                if (giftFragment != null)
                    viewPager.setCurrentItem(giftFragment.getPageIndex());
                else
                    viewPager.setCurrentItem(0);
                break;
        }
        // page 0 is already current, so setCurrentItem(0) selects nothing: set its mode here
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initListeners() {

    }

    /**
     * Mode of the tab on screen, set by GameInfoPageListener: 0 gift, 1 recharge, 2 account, 3
     * coin. onClick uses it to choose the operation button's action.
     */
    int currentMode;

    /**
     * modeDefault and modeGift share the value 0, so both stand for the gift tab.
     */
    private final int modeDefault = 0; // 默认,礼包
    private final int modeGift = 0;
    private final int modeRecharge = 1; // 充值
    private final int modeGoods = 2; // 账号
    private final int modeCoin = 3; // 游戏币

    /**
     * Built during field initialisation, which runs before onCreate, so it already exists when
     * initViews hands it to the tab strip.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new GameInfoPageListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                finishWithAnimation();
                break;
            case R.id.longtail_text_link:
                UiLoader.openUrl(GameInfoActivity.this, GameInfoActivity.this.getString(R.string.longtail_text_link_url).trim(), GameInfoActivity.this.getString(R.string.longtail_text_link).trim());
                break;
            case R.id.activity_operation_btn:
                // Gift and recharge modes do nothing here. Account mode opens GoodsPublishActivity
                // with request code 4, and coin mode opens GameCoinSoldActivity with request code
                // 5; their results come back through onActivityResult.
                switch (currentMode) {
                    case modeGift:
                        break;
                    case modeRecharge:
                        break;
                    case modeGoods:
                        Intent intent = new Intent(GameInfoActivity.this, GoodsPublishActivity.class);
                        intent.putExtra("game_id", gameId);
                        intent.putExtra("game_name", gameName);
                        intent.putExtra("game_image_url", gameImageUrl);
                        startActivityForResult(intent, 4);
                        GameInfoActivity.this.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                        break;
                    case modeCoin:
                        Intent intent1 = new Intent(GameInfoActivity.this, GameCoinSoldActivity.class);
                        intent1.putExtra("gameId", gameId);
                        intent1.putExtra("index", 0);
                        startActivityForResult(intent1, 5);
                        break;
                }
            default:
                break;

        }

    }

    @Override
    public final void onSuccess(int taskId, Object result) throws Exception {
    }

    @Override
    public final void onError(int taskId, Exception e) {
    }

    @Override
    public final void onCancelled(int taskId) {
    }

    /**
     * Only RESULT_OK results are passed on. The goods and coin fragments each receive every such
     * result whatever the request code, so each of them sees codes 4 and 5 alike.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (goodsFragment != null)
                goodsFragment.onActivityResult(requestCode, resultCode, data);
            if (coinFragment != null)
                coinFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When an interceptor is set, the screen is not finished here; the tab's intercept call
     * handles the press.
     */
    @Override
    public void onBackPressed() {
        if (backInterceptor != null) {
            backInterceptor.intercept();
        } else finishWithAnimation();
    }

    /**
     * Same back-key handling as the base class, so on newer targets the back key reaches the
     * onBackPressed override above on key up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
                event.startTracking();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

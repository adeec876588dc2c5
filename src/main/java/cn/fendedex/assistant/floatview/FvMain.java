/*
 * Builds the main floating panel for one game and wires its tab buttons to plates. The constructor
 * publishes this instance in GlobalVars.fvMain, then creates and shows the gift plate at once.
 * Every other tab gets a listener object that holds this FvMain and fills in one of its
 * package-private plate fields on the first click, so each plate is created at most once and then
 * reused. The coin tab is wired only when the game has coins.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.floatview.base.FvBaseMain;
import cn.fendedex.assistant.floatview.coin.CoinListPlate;
import cn.fendedex.assistant.floatview.dingdan.FvPlateDingdanList;
import cn.fendedex.assistant.floatview.gift.GiftListPlate;
import cn.fendedex.assistant.floatview.panel.RechargePlate;
import cn.fendedex.assistant.floatview.zhanghao.AccountProductPlate;

/**
 * 1. 礼包
 * 2. 充值
 * 3. 账号
 * 4. 游戏币
 * 5. 订单
 */
public final class FvMain extends FvBaseMain {

    boolean ready = false;
    /**
     * Game whose name, package, id and image URL the tab listeners pass to the plates; it is set
     * before any listener is attached.
     */
    GameWhite game;
    GiftListPlate giftPanel;
    RechargePlate rechargePanel;
    AccountProductPlate accountPanel;
    CoinListPlate coinPanel;
    FvPlateDingdanList orderList;

    public FvMain(Context context, final GameWhite gm) {
        super(context);

        // A later FvMain replaces this one in the global field.
        GlobalVars.fvMain = this;
        this.game = gm;

        RadioButton rb_lb = ((RadioButton) findViewById(R.id.btn_lb));
        rb_lb.setOnClickListener(new LbTabListener(this));

        if (this.giftPanel == null) {
            this.giftPanel = new GiftListPlate(getContext(), this.game.gameName, this.game.packageName);
            addPlate(this.giftPanel);
        }
        rb_lb.setChecked(true);
        showPlate(this.giftPanel);

        ((RadioButton) findViewById(R.id.btn_cz)).setOnClickListener(new CzTabListener(this));

        ((RadioButton) findViewById(R.id.btn_zh)).setOnClickListener(new ZhTabListener(this));

        RadioButton rb_yxb = ((RadioButton) findViewById(R.id.btn_yxb));
        View rb_yxbSplit = findViewById(R.id.btn_yxb_split);
        // Without coins the tab gets no listener and is hidden with its divider, so coinPanel
        // stays null.
        if (this.game.isHaveCoin) {
            rb_yxb.setOnClickListener(new YxbTabListener(this));
        } else {
            rb_yxb.setVisibility(View.GONE);
            rb_yxbSplit.setVisibility(View.GONE);
        }

        ((RadioButton) findViewById(R.id.btn_dindan)).setOnClickListener(new DindanTabListener(this));

        ((Button) findViewById(R.id.btn_hidden)).setOnClickListener(new HideButtonListener(this));

    }

}

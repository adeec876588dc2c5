/*
 * A plate with three tabs, dc, sdc and sc, each backed by a page stacked in one FrameLayout.
 * Switching tabs restyles the three tab labels and leaves exactly one page visible. The sort
 * button in the shared header acts on whichever of the dc or sc pages is current, and its icon
 * mirrors that page's ascending flag. The sdc and sc pages fetch data on the first visit to their
 * tab, while dc is visible from construction. The handler is handed to BuyPlate, and its what 10
 * message drives selectScTab from outside the tab buttons.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;

import java.util.ArrayList;
import java.util.List;

public final class RechargePlate extends FvBasePlate implements View.OnClickListener {
    private FrameLayout chongzhiContainer;
    private BuyPlate sdcPanel;
    protected ImageView sortIcon;
    public LinearLayout sortLayout;
    private TextView dcOptionView, sdcOptionView, scOptionView;
    private String gameName;
    private String typeName;
    private DcProductPage dcPanel;
    private ScProductPage scPanel;
    private List<ProductSubtypeModel.SubtypeInfo> subtypes = new ArrayList();
    /**
     * Equals the what value that RechargePlateHandler matches to open the sc tab.
     */
    private final int refreshMsg = 10;
    /**
     * Tab indexes. The sort switch in onClick matches currentTab against the literals 0 and 2, so
     * these values must stay in step with it.
     */
    private final int tabDc = 0;
    private final int tabSdc = 1;
    private final int tabSc = 2;
    /**
     * Starts on dc, matching the constructor, which leaves only the dc page visible.
     */
    private int currentTab = tabDc;
    /**
     * True means the tab's data has not been requested yet. It turns false on the first visit, so
     * later visits reuse what the page already holds.
     */
    private boolean scLoaded = true;
    private boolean sdcLoaded = true;
    /**
     * Created during construction, so it binds to the looper of the thread that builds this plate.
     */
    Handler handler = new RechargePlateHandler(this);

    public RechargePlate(Context context, String gameName, String typeName) {
        super(context);
        this.gameName = gameName;
        this.typeName = typeName;
        // The content must be set before the findViewById calls below, since those lookups search
        // this layout.
        setContentLayout(R.layout.fv_plate_cz);
        this.sortLayout = ((LinearLayout) findViewById(R.id.sort_layout_button));
        this.sortLayout.setOnClickListener(this);
        this.sortIcon = ((ImageView) findViewById(R.id.sort_icon_view));
        this.dcOptionView = ((TextView) findViewById(R.id.dc_option_view));
        this.dcOptionView.setOnClickListener(this);
        this.sdcOptionView = ((TextView) findViewById(R.id.sdc_option_view));
        this.sdcOptionView.setOnClickListener(this);
        this.scOptionView = ((TextView) findViewById(R.id.sc_option_view));
        this.scOptionView.setOnClickListener(this);
        this.chongzhiContainer = ((FrameLayout) findViewById(R.id.fv_chongzhi_container_layout));
        // All three pages are built up front and added in dc, sdc, sc order; visibility alone
        // decides which one is seen.
        dcPanel = new DcProductPage(getContext(), this, gameName, typeName);
        sdcPanel = new BuyPlate(getContext(), this, gameName, typeName, this.handler);
        sdcPanel.setVisibility(View.GONE);
        scPanel = new ScProductPage(getContext(), this, gameName, typeName);
        scPanel.setVisibility(View.GONE);
        chongzhiContainer.addView(this.dcPanel);
        chongzhiContainer.addView(this.sdcPanel);
        chongzhiContainer.addView(this.scPanel);
    }

    @Override
    public final void onClick(View view) {
        int tabView;
        switch (view.getId()) {
            case R.id.dc_option_view:
                // Clicking the tab already shown does nothing, so styling and loading run only on
                // an actual switch.
                if (this.currentTab != this.tabDc) {
                    this.currentTab = tabDc;
                    this.dcOptionView
                            .setBackgroundResource(R.drawable.circle_top_left_corner_frame_gray);
                    this.dcOptionView.setTextColor(this.getResources()
                            .getColor(R.color.white));
                    this.sdcOptionView
                            .setBackgroundResource(R.drawable.circle_top_right_corner_frame_black);
                    this.sdcOptionView.setTextColor(this.getResources()
                            .getColor(R.color.rgb999999));
                    this.scOptionView
                            .setBackgroundResource(R.drawable.circle_top_right_corner_frame_black);
                    this.scOptionView.setTextColor(this.getResources()
                            .getColor(R.color.rgb999999));
                    // Sort is available on dc, and the icon is redrawn from this page's own flag,
                    // since each page keeps its own direction.
                    this.sortLayout.setVisibility(View.VISIBLE);
                    this.dcPanel.setVisibility(View.VISIBLE);
                    this.sdcPanel.setVisibility(View.GONE);
                    this.scPanel.setVisibility(View.GONE);
                    // Ascending shows the down indicator; descending shows the up indicator.
                    if (this.dcPanel.ascending)
                        this.sortIcon.setImageResource(R.drawable.indicator_down_icon);
                    else
                        this.sortIcon.setImageResource(R.drawable.indicator_up_icon);
                }
                break;
            case R.id.sdc_option_view:
                if (this.currentTab != this.tabSdc) {
                    this.currentTab = this.tabSdc;
                    this.dcOptionView
                            .setBackgroundResource(R.drawable.circle_top_right_corner_frame_black);
                    this.dcOptionView.setTextColor(this.getResources()
                            .getColor(R.color.rgb999999));
                    this.sdcOptionView
                            .setBackgroundResource(R.drawable.circle_top_left_corner_frame_gray);
                    this.sdcOptionView.setTextColor(this.getResources()
                            .getColor(R.color.white));
                    this.scOptionView
                            .setBackgroundResource(R.drawable.circle_top_right_corner_frame_black);
                    this.scOptionView.setTextColor(this.getResources()
                            .getColor(R.color.rgb999999));
                    // INVISIBLE rather than GONE keeps the header's space while hiding sort, which
                    // has no action for the sdc tab.
                    this.sortLayout.setVisibility(View.INVISIBLE);
                    this.dcPanel.setVisibility(View.GONE);
                    this.sdcPanel.setVisibility(View.VISIBLE);
                    this.scPanel.setVisibility(View.GONE);
                    // First visit only: shows loading and asks BuyPlate to load its channels.
                    if (this.sdcLoaded) {
                        this.sdcLoaded = false;
                        GlobalVars.fvMain.showLoading("");
                        this.sdcPanel.loadChannels();
                    }
                }
                break;
            case R.id.sc_option_view:
                this.selectScTab();
                break;
            case R.id.sort_layout_button:
                // Tab 1 has no case, so the sort button does nothing while sdc is current.
                tabView = this.currentTab;
                switch (tabView) {
                    case 0:
                        this.dcPanel.toggleSort();
                        break;
                    case 2:
                        this.scPanel.toggleSort();
                        break;
                }
                break;
        }
    }

    /**
     * Public so RechargePlateHandler can switch here on message 10; it does nothing when sc is
     * already current.
     */
    public final void selectScTab() {
        if (this.currentTab != this.tabSc) {
            this.currentTab = this.tabSc;
            this.dcOptionView
                    .setBackgroundResource(R.drawable.circle_top_left_corner_frame_black);
            this.dcOptionView.setTextColor(this.getResources().getColor(
                    R.color.rgb999999));
            this.sdcOptionView
                    .setBackgroundResource(R.drawable.circle_top_left_corner_frame_black);
            this.sdcOptionView.setTextColor(this.getResources().getColor(
                    R.color.rgb999999));
            this.scOptionView
                    .setBackgroundResource(R.drawable.circle_top_right_corner_frame_gray);
            this.scOptionView
                    .setTextColor(this.getResources().getColor(R.color.white));
            this.sortLayout.setVisibility(View.VISIBLE);
            this.dcPanel.setVisibility(View.GONE);
            this.sdcPanel.setVisibility(View.GONE);
            this.scPanel.setVisibility(View.VISIBLE);
            if (this.scPanel.ascending)
                this.sortIcon.setImageResource(R.drawable.indicator_down_icon);
            else
                this.sortIcon.setImageResource(R.drawable.indicator_up_icon);
            // First visit only: shows loading and asks the sc page for its goods. A later visit,
            // including one from message 10, keeps the list already shown.
            if (this.scLoaded) {
                this.scLoaded = false;
                GlobalVars.fvMain.showLoading("");
                this.scPanel.requestGoods();
            }
        }
    }
}

/*
 * Toggles the account description between full height and 3 lines. Each click flips the alert's
 * shared detailExpanded flag, then sets the description's max lines and the toggle label to match.
 * On collapse it also scrolls the alert back to its top.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 展开或收起账号的商品描述
 */
final class ProductInfoToggleListener implements View.OnClickListener {
    static final int COLLAPSED_LINES = 3;

    final FvAlertProductDeatil owner;
    private final TextView toggleView;

    ProductInfoToggleListener(FvAlertProductDeatil alert, TextView toggleView) {
        owner = alert;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View v) {
        owner.detailExpanded = !owner.detailExpanded;
        TextView description = (TextView) owner.findViewById(R.id.fv_product_desc);
        description.setMaxLines(owner.detailExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(owner.detailExpanded ? "收起" : "展开");
        // Scrolling to 0,0 on collapse keeps the shortened text in view.
        if (!owner.detailExpanded) {
            owner.scrollView.smoothScrollTo(0, 0);
        }
    }
}

/*
 * Opens the detail screen for a tapped product in the fragment's list. It passes the host
 * activity's package name and the product's id as intent extras.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

final class ScItemClickListener implements AdapterView.OnItemClickListener
{
    final RechargeScFragment fragment;

    ScItemClickListener(RechargeScFragment fragment)
    {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 and positions past the product count are ignored. Position i maps to list
        // index i - 1, so position 3 opens products item 2.
        if (i >= 1 && i <= fragment.products.size()) {
            Intent intent = new Intent(fragment.activity, ScDetailActivity.class);
            // The cast requires the fragment's host activity to be a GameInfoActivity.
            intent.putExtra("packageName", ((GameInfoActivity) fragment.activity).packageName);
            intent.putExtra("product_id", ((ProductInfoModel) fragment.products.get(i - 1)).product_id);
            fragment.startActivity(intent);
        }
    }
}

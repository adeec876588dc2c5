/*
 * An empty support Fragment with no view, state or behaviour of its own.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.support.v4.app.Fragment;

public class GoodsPublicLeftFragment extends Fragment {
}

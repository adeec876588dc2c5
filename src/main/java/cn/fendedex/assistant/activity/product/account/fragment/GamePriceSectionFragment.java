/*
 * Shows a fixed list of price ranges and passes taps on the surrounding space to a
 * PriceSectionListener. onAttach keeps the activity, and onCreateView uses it to build the adapter
 * over the labels. Item taps go to a PriceSectionItemClickListener that is given this fragment.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.shelve.PriceSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class GamePriceSectionFragment extends Fragment implements
		OnClickListener {

	private Activity mActivity;
	private View spaceView;
	private ListView sectionListView;
	private List<String> sectionNames;
	private PriceSectionAdapter sectionAdapter;

	PriceSectionListener listener;

	/**
	 * Index-aligned with priceValues: entry i of each array describes the same range, so both must
	 * keep the same length and order.
	 */
	String[] priceLabels = new String[] { "不限", "30元以下", "30-100元", "100-300元",
			"300元以上" };
	/**
	 * Ranges with two bounds join them with a comma, e.g. "30,100". The first entry, "-1", pairs
	 * with the first label.
	 */
	String[] priceValues = new String[] { "-1", "30", "30,100", "100,300",
			"300" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_price_section, null);
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		// Copies the labels into a list for the adapter, so each row position matches the same
		// index in both arrays.
		sectionNames = new ArrayList<String>();
		for (int i = 0; i < priceLabels.length; i++) {
			sectionNames.add(priceLabels[i]);
		}

		sectionListView = (ListView) view.findViewById(R.id.section_listview);
		sectionAdapter = new PriceSectionAdapter(mActivity, sectionNames);
		sectionListView.setAdapter(sectionAdapter);
		sectionListView
				.setOnItemClickListener(new PriceSectionItemClickListener(this));

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (listener != null) {
				listener.onSpaceClicked();
			}
			break;
		}
	}

	public final void setPriceSectionListener(
			GamePriceSectionFragment.PriceSectionListener listener) {
		this.listener = listener;
	}

	public static interface PriceSectionListener {

		void onSpaceClicked();

		void onPriceSelected(String value, String name);
	}

}

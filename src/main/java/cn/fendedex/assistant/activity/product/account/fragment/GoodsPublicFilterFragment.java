/*
 * Shows three single-choice filter grids for account binding, trade count and seller online time,
 * built from the cached product filter, and reports the user's choices to a FilterListener.
 * onCreateView reads GameCache.loadProductFilter, keeps each group's item list by its key, and
 * wires one FilterAdapter to each grid. onClick then handles the space view, the reset button and
 * the OK button. On OK, each grid with a selection adds one ProductListFilter whose key is the
 * string used to find its group, so the keys sent out match the keys read in.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.shelve.FilterAdapter;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.util.GameCache;

import java.util.ArrayList;
import java.util.List;

public class GoodsPublicFilterFragment extends Fragment implements View.OnClickListener {

	private Button resetButton;
	private Button okButton;
	private TextView transactionCountText;
	private TextView timeText;
	private android.widget.GridView transactionCountList;

	private FilterAdapter transactionCountAdapter;
	private FilterAdapter timeAdapter;

	private View spaceView;

	private android.widget.GridView timeList;
	private android.widget.TextView bindText;

	private android.widget.GridView bindList;

	private FilterAdapter bindAdapter;

	private FilterListener filterListener;

	private List<ProductFilterModel.ProductFilter.Item> bindItems;

	private List<ProductFilterModel.ProductFilter.Item> transactionCountItems;

	private List<ProductFilterModel.ProductFilter.Item> timeItems;

	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public_filter, null);
		ProductFilterModel filter = GameCache.loadProductFilter();
		// If the cache holds no filter, or a key is absent, the matching item list stays null and
		// its adapter is built with null.
		if (filter != null) {
			List<ProductFilterModel.ProductFilter> filterItems = filter.getFilter_list();
			for (int i = 0; i < filterItems.size(); i++) {
				String key = filterItems.get(i).getKey();
				// Keys are matched exactly and unknown keys are skipped. If a key repeats, its
				// last occurrence wins.
				if ("account_bind_info".equals(key)) {
					bindItems = filterItems.get(i).getItem_list();
				} else if ("trade_count".equals(key)) {
					transactionCountItems = filterItems.get(i).getItem_list();
				} else if ("seller_online_time".equals(key)) {
					timeItems = filterItems.get(i).getItem_list();
				}
			}
		}

		// A tap on space_view goes to the listener as onSpaceClicked, and this fragment does
		// nothing else with it.
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);

		bindText = (TextView) view.findViewById(R.id.bind_text);
		transactionCountText = (TextView) view
				.findViewById(R.id.transaction_count_text);
		timeText = (TextView) view.findViewById(R.id.time_text);
		bindList = (GridView) view.findViewById(R.id.bind_list);
		transactionCountList = (GridView) view
				.findViewById(R.id.transaction_count_list);
		timeList = (GridView) view.findViewById(R.id.time_list);

		// Each adapter is paired with the list it indexes, which onClick relies on to map a
		// selected position back to an item's value.
		bindAdapter = new FilterAdapter(getActivity(), bindItems);
		transactionCountAdapter = new FilterAdapter(getActivity(),
				transactionCountItems);
		timeAdapter = new FilterAdapter(getActivity(), timeItems);

		bindList.setAdapter(bindAdapter);
		transactionCountList.setAdapter(transactionCountAdapter);
		timeList.setAdapter(timeAdapter);
		okButton = (Button) view.findViewById(R.id.ok);
		resetButton = (Button) view.findViewById(R.id.reset);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.space_view:
			if (filterListener != null) {
				filterListener.onSpaceClicked();
			}
			break;
		case R.id.reset:
			// Reset only clears the selections in the three adapters. Nothing reaches the listener
			// until OK is pressed.
			bindAdapter.clearSelection();
			transactionCountAdapter.clearSelection();
			timeAdapter.clearSelection();
			break;
		case R.id.ok:
			// A negative position means that grid has no selection, so its filter is left out.
			// E.g. bind 1, count -1 and time 0 give two filters, account_bind_info and
			// seller_online_time.
			int bindIndex = bindAdapter.getSelectedPosition();
			int countIndex = transactionCountAdapter.getSelectedPosition();
			int timeIndex = timeAdapter.getSelectedPosition();

			List<ProductListFilter> filterParams = new ArrayList<ProductListFilter>();
			if (bindIndex >= 0) {
				String bindValue = bindItems.get(bindIndex).getValue();
				ProductListFilter filter = new ProductListFilter();
				filter.setKey("account_bind_info");
				filter.setValue(bindValue);
				filterParams.add(filter);
			}
			if (countIndex >= 0) {
				String countValue = transactionCountItems.get(countIndex)
						.getValue();
				ProductListFilter filter = new ProductListFilter();
				filter.setKey("trade_count");
				filter.setValue(countValue);
				filterParams.add(filter);
			}
			if (timeIndex >= 0) {
				String timeValue = timeItems.get(timeIndex).getValue();
				ProductListFilter filter = new ProductListFilter();
				filter.setKey("seller_online_time");
				filter.setValue(timeValue);
				filterParams.add(filter);
			}
			// setFilterListener must be called before OK can be tapped, because this call is made
			// unconditionally. The list is empty when no grid has a selection.
			filterListener.onFilterConfirmed(filterParams);
			break;
		default:
			break;
		}
	}

	public final void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * Implemented by the host passed to setFilterListener, which receives confirmed filter choices
	 * and taps on the space view.
	 */
	public interface FilterListener {
		public void onFilterConfirmed(List<ProductListFilter> filterParams);

		public void onSpaceClicked();
	}

}

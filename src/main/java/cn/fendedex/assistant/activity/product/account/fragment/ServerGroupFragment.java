/*
 * Shows a list of server group names passed in as arguments and reports the chosen group's id
 * through GroupSelectListener. onCreateView reads the "list", "idList" and "index" arguments.
 * onResume binds them to the activity's lv_area list with the starting highlight and installs
 * ServerGroupItemClickListener.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.area.adapter.AreaGroupAdapter;

import java.util.ArrayList;

public class ServerGroupFragment extends Fragment{
	private ListView listView;
	private ArrayList<String> groupNames = new ArrayList<String>();
	/**
	 * Index-aligned with groupNames, and package-private so the click listener can look up an id
	 * by row position.
	 */
	ArrayList<String>  groupIds =  new ArrayList<String>();
	GroupSelectListener listener;
	AreaGroupAdapter groupAdapter;
	private int  selectedIndex;
	public interface GroupSelectListener {
		public void onGroupSelected(String groupId);
	}
	public final void setGroupSelectListener(GroupSelectListener listener) {
		this.listener = listener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// The argument lists replace the field initializers. A missing key leaves the field null.
		groupNames =  getArguments().getStringArrayList("list");
		groupIds =  getArguments().getStringArrayList("idList");
		selectedIndex = getArguments().getInt("index");
		return inflater.inflate(R.layout.area_fragment_list, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();		
		// The list view comes from the host activity's layout, so the activity must contain
		// R.id.lv_area. The adapter is rebuilt on every resume.
		listView = (ListView) getActivity().findViewById(R.id.lv_area);
		groupAdapter = new AreaGroupAdapter(getActivity(), groupNames);
		listView.setAdapter(groupAdapter);
		groupAdapter.setSelectedIndex(selectedIndex);
		groupAdapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new ServerGroupItemClickListener(this));
	}
}

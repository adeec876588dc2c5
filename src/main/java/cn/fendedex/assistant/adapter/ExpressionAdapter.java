/*
 * Adapter that turns each expression name into an image by looking it up as a drawable resource in
 * the app's own package.
 */
package cn.fendedex.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.fendedex.assistant.R;

import java.util.List;

public final class ExpressionAdapter extends ArrayAdapter<String> {
	
	public ExpressionAdapter(Context context, List<String> expressions) {
		// Resource id 1 only fills the constructor argument; getView inflates row_expression
		// itself.
		super(context, 1, expressions);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has this name.
		iv.setImageResource(getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName()));
		return convertView;
	}
}

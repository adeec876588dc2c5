/*
 * Opens the image grid for a tapped album bucket, passing that bucket's image list as the
 * "imagelist" extra. It then finishes the album screen with a slide transition.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ImageBucket;

import java.io.Serializable;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumActivity activity;

	AlbumItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int
			position, long id) {
		
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The cast to Serializable throws unless the image list's runtime class implements
		// Serializable.
		intent.putExtra("imagelist", (Serializable) ((ImageBucket) activity.imageBuckets.get(position)).imageList);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.a_to_b_of_in_1,
				R.anim.a_to_b_of_out_1);
		
	}
	

}

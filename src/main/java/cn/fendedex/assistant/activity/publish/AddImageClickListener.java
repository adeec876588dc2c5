package cn.fendedex.assistant.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.AlbumActivity;
import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.BitmapCompressor;

import java.util.List;

/**
 * The add tile of the publish and modify forms: the images already on the form become the album's
 * selection (loaded and pending paths), then the album opens; the form picks up the new selection
 * in onResume.
 */
final class AddImageClickListener implements View.OnClickListener {
	private final Activity activity;
	private final List<ImageUploadEntity> images;

	AddImageClickListener(GoodsPublishActivity activity) {
		this.activity = activity;
		this.images = activity.uploadImages;
	}

	AddImageClickListener(GoodsModifyActivity activity) {
		this.activity = activity;
		this.images = activity.uploadImages;
	}

	@Override
	public void onClick(View view) {
		BitmapCompressor.loadedPaths.clear();
		for (int i = 0; i < images.size(); i++) {
			BitmapCompressor.loadedPaths.add(images.get(i).getSourcePath());
		}
		BitmapCompressor.pendingPaths.clear();
		BitmapCompressor.pendingPaths.addAll(BitmapCompressor.loadedPaths);
		activity.startActivity(new Intent(activity, AlbumActivity.class));
		activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}
}

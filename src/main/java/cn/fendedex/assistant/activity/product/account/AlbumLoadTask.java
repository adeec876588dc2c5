/*
 * Background job that fetches image buckets from the activity's loader, appends them to the shared
 * bucket list and sends message 0 so the handler refreshes the UI.
 */
package cn.fendedex.assistant.activity.product.account;

import cn.fendedex.assistant.entity.ImageBucket;

import java.util.List;

final class AlbumLoadTask implements Runnable {

	final AlbumActivity activity;

	AlbumLoadTask(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		final List<ImageBucket> imageBuckets = activity.imageLoader
				.getImageBuckets();
		activity.imageBuckets.addAll(imageBuckets);

		activity.handler.sendEmptyMessage(0);
	}

}

/*
 * A floating panel that shows photo albums in a grid. setupViews inflates the layout, decodes a
 * placeholder bitmap, starts the image loader and binds an empty bucket list to the grid adapter.
 * It then shows the progress bar and starts an AlbumLoadTask on a new thread. AlbumLoadTask,
 * AlbumHandler and AlbumItemClickListener each receive this view. The back button clears the
 * pending photo selection and then closes the panel.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.shelve.ImageBucketAdapter;
import cn.fendedex.assistant.entity.ImageBucket;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class FvAlbumListView extends FvBaseView implements View.OnClickListener {

	/**
	 * 图片加载器
	 */
	ImageLoader imageLoader;

	/** 预览图占位图 */
	public static Bitmap placeholderBitmap;

	/**
	 * 用来装载相册图片个数的List
	 */
	List<ImageBucket> imageBuckets;

	private TextView backButton;
	private GridView gridView;
	ProgressBar progressBar;
	ImageBucketAdapter albumAdapter;

	public FvAlbumListView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_album_list);

		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.friends_sends_pictures_no);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(getContext());
		
		// The list is created before the adapter because the adapter is built with this same list.
		imageBuckets = new ArrayList<ImageBucket>();
		gridView = (GridView) findViewById(R.id.gridview);
		albumAdapter = new ImageBucketAdapter(getContext(), imageBuckets);
		gridView.setAdapter(albumAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));

		// The progress bar is shown before the loader starts, and loading runs on a plain
		// background Thread rather than on the UI thread.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new AlbumLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back_button:
				// 清除选择的相片
				BitmapCompressor.pendingPaths.clear();
				close();
				break;

			default:
				break;
		}
	}

	@Override
	public void close() {
		super.close();
		// When the device reports root and a parent view is attached, closing this panel also
		// closes that parent.
		if (DeviceInfo.isRooted() && parentView != null) {
			parentView.close();
		}
	}

	/**
	 * A field initializer, so this handler exists before setupViews starts the loader thread.
	 */
	Handler loadHandler = new AlbumHandler(this);

	/**
	 * Supplied by the caller through the constructor.
	 */
	Handler handler;
}

/*
 * Grid screen for choosing photos from one album bucket passed in the "imagelist" extra. The grid
 * adapter gets the activity's handler and a selection listener. The counter shows how many paths
 * wait in BitmapCompressor's shared pending list. Completing starts a background ImageProcessTask
 * behind a loading dialog, cancelling clears the pending paths, and back reopens the album screen.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.account.shelve.ImageGridAdapter;
import cn.fendedex.assistant.entity.ImageItem;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.LoadingDialog;

import java.util.List;

public class ImageGridActivity extends BaseProductActivity  implements View.OnClickListener {

	ImageGridAdapter imageGridAdapter;
	private ImageLoader imageManager;
	private List<ImageItem> selectedImages;
	private GridView gridView;
	private TextView completeButton;
	private Button operationButton;
	private TextView titleView;
	private ImageButton backButton;
	TextView selectedCountView;
	LoadingDialog loadingDialog;
	
	/**
	 * Created at field initialisation, so it exists before initViews passes it to the grid
	 * adapter.
	 */
	Handler handler = new ImageGridHandler(this);
	
	
	@Override
	protected final void initViews() {
		      
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.gallery);
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		
		operationButton = (Button) findViewById(R.id.activity_operation_btn);
		operationButton.setText(R.string.cancel);
		operationButton.setOnClickListener(this);
		
		loadingDialog = new LoadingDialog (this);
		
		imageManager = ImageLoader.getInstance();
		imageManager.init(getApplicationContext());
		
		// The unchecked cast assumes the "imagelist" extra holds ImageItem entries; a wrong
		// element type fails only when an item is read.
		selectedImages = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageGridAdapter = new ImageGridAdapter(this, selectedImages, handler);
		gridView.setAdapter(imageGridAdapter);
		imageGridAdapter.setSelectionListener(new SelectedCountListener(this));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		
		completeButton = (TextView) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		
		selectedCountView = (TextView) findViewById(R.id.num_icon_view);
		// Shows the count carried in the static pending list, which keeps earlier selections until
		// something clears it.
		selectedCountView.setText(String.valueOf(BitmapCompressor.pendingPaths.size()));

	}
	
	@Override
	protected final void initData() {

	}
	
	@Override
	protected final void initListeners() {

		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final int getLayoutId() {

		return R.layout.activity_image_grid;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.activity_back_btn:
			// Back reopens the album list rather than just finishing, so the user can pick a
			// different bucket.
			Intent intent = new Intent(this, AlbumActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_complete:
			loadingDialog.showWithTip("正在压缩图片");
			// Compression runs on a new thread so the main thread stays free while the dialog
			// opened just before is showing.
			new Thread (new ImageProcessTask(this)).start();
			break;
		case R.id.activity_operation_btn:
			
			// Clearing the shared pending list discards every selection, including ones from
			// earlier visits, before leaving.
			BitmapCompressor.pendingPaths.clear();
			finishWithAnimation();
			break;
		default:
			break;
		}
		
	}
}

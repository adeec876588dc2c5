/*
 * Floating grid of the images in one selection, where the user picks images before compressing
 * them. The selected-count label shows BitmapCompressor.pendingPaths, the shared list the
 * adapter's selection changes feed, through ImageSelectionListener. Complete shows a loading
 * indicator and starts ImageCompressTask on a new thread. That task fills loadedPaths and then
 * sends message 1 to handler, and ImageListHandler closes the views and passes the result on to
 * callbackHandler.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.shelve.ImageGridAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ImageItem;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageLoader;

import java.util.List;

/**
 * 	图片列表
 */
public final class ImageListView extends FvBaseView implements View.OnClickListener {
	private TextView backButton, completeButton;
	TextView imageCountView;
	private GridView imageGrid;
	ImageGridAdapter imageAdapter;
	private ImageLoader imageManager;
	/**
	 * handler gets messages from the adapter and from the compress task. callbackHandler belongs
	 * to the view that receives the final result.
	 */
	Handler handler = new ImageListHandler(this), callbackHandler;
	private List<ImageItem> selectedImages;
	
	public ImageListView(Context context, List<ImageItem> selectedImages, Handler callbackHandler) {
		super(context);
		this.selectedImages = selectedImages;
		this.callbackHandler = callbackHandler;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_image_list);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		imageManager = ImageLoader.getInstance();
		imageManager.init(getContext());
		imageGrid = (GridView) findViewById(R.id.gridview);
		// A fully transparent selector, so a tapped cell is not highlighted.
		imageGrid.setSelector(new ColorDrawable(0));
		imageAdapter = new ImageGridAdapter(getContext(), selectedImages, handler);
		imageGrid.setAdapter(imageAdapter);
		// Keeps the count label in step with pendingPaths whenever the selection changes.
		imageAdapter.setSelectionListener(new ImageSelectionListener(this) );		//设置监听器
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		completeButton = (TextView) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		imageCountView = (TextView) findViewById(R.id.num_icon_view);
		
		// Shows the count at open time, which includes paths carried in from earlier, such as the
		// form's current images.
		imageCountView.setText(String.valueOf(BitmapCompressor.pendingPaths.size()));
	}

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    		case R.id.btn_complete:
    			GlobalVars.fvMain.showLoading("正在压缩图片");
    			// Compression runs off the UI thread. The task reports back only through handler
    			// message 1, which also hides the loading indicator.
    			new Thread(new ImageCompressTask(this)).start();
    			break;
    		case R.id.back_button:
    			close();
    			break;
    		}
    }
}

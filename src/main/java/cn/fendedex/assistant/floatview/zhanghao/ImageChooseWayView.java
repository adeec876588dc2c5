/*
 * Floating view that offers two ways to get images for the form, taking a photo or picking from
 * albums. Each button opens the matching view with the handler given here, and the back button
 * drops the pending selection and closes.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseView;

/**
 * 	选择照片方式（拍照或文件选择）
 */
public final class ImageChooseWayView extends FvBaseView {
	/**
	 * Not used by this view itself. It is handed on to CameraView and FvAlbumListView, which
	 * receive the form's handler this way.
	 */
	Handler handler;
	private TextView backButton;
	
	public ImageChooseWayView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_plate_choose_image_way);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new CloseChooseWayClickListener(this));
		ImageButton shotImageButton = (ImageButton) findViewById(R.id.fv_ch_img_way_shot);	//拍照
		shotImageButton.setOnClickListener(new ShotClickListener(this));
		ImageButton pickImageButton = (ImageButton) findViewById(R.id.fv_ch_img_way_photo);	//选择照片
		pickImageButton.setOnClickListener(new PhotoClickListener(this));
	}
}

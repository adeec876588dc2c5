/*
 * Copies a loaded product into the modify form when a FILL_FORM message arrives. The detail must
 * already be stored on the activity; ProductDetailListener stores it before sending the message.
 * The handler writes visible fields, hidden ids and the seller's account data, then rebuilds the
 * image grid from the product's image URLs. The shared static BitmapCompressor.loadedPaths is
 * reset here so that it matches the form's tiles.
 */
package cn.fendedex.assistant.activity.publish;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * Fills the modify form from the loaded product: texts, account type, server area, the seller's
 * account data for the next step, and the product's images as tiles already uploaded (their URLs
 * are also loaded paths, so onResume keeps them).
 */
final class GoodsModifyHandler extends Handler {
	static final int FILL_FORM = 1;

	final GoodsModifyActivity activity;

	GoodsModifyHandler(GoodsModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored, and a missing detail leaves the form untouched instead
		// of failing.
		if (msg.what != FILL_FORM || activity.productDetail == null) {
			return;
		}
		MyProductDetailModel detail = activity.productDetail;
		activity.titleView.setText(detail.game_name);
		activity.gameId = detail.game_id;
		activity.productSubTypeId = detail.product_subtype_id;
		activity.accountTypeView.setText(detail.product_subtype_name);
		activity.groupId = detail.server_group_id;
		activity.serverId = detail.server_id;
		activity.serverAreaView.setText(detail.server_name);
		activity.priceEdit.setText(String.valueOf(detail.product_price));
		activity.goodsTitleEdit.setText(detail.product_title);
		activity.goodsDescEdit.setText(detail.product_info);
		activity.account = detail.game_account_name;
		activity.password = detail.game_account_passwd;
		activity.mobile = detail.mobile;
		activity.qq = detail.qq;
		activity.codeStr = detail.user_cmd;

		// The grid, the entity list and the shared loaded paths are cleared together to keep them
		// in step, so a second FILL_FORM replaces the tiles instead of duplicating them.
		activity.gridLayout.removeAllViews();
		activity.uploadImages.clear();
		BitmapCompressor.loadedPaths.clear();
		if (detail.img != null) {
			// Takes at most five images to match the form's limit; for example, seven URLs give
			// five tiles and no pick tile.
			for (int i = 0; i < detail.img.length && i < 5; i++) {
				ImageUploadEntity entity = new ImageUploadEntity();
				entity.setSourcePath(detail.img[i]);
				// The source and upload paths are both the remote URL and progress is 100, so the
				// entity reads as a finished upload.
				entity.setUploadPath(detail.img[i]);
				entity.setProgress(100);
				entity.setUploading(true);
				BitmapCompressor.loadedPaths.add(detail.img[i]);
				activity.uploadImages.add(entity);
				activity.addUploadImageView(entity);
			}
		}
		// The pick tile goes after the image tiles and only while there is room; for example,
		// three images give three tiles plus the pick tile.
		if (activity.uploadImages.size() < 5) {
			activity.addPickImageButton();
		}
		// Shows the count out of five, for example "（3/5）" for three images.
		activity.uploadImageSumView.setText("上传游戏截图（" + activity.uploadImages.size() + "/5）");
	}
}

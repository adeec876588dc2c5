/*
 * Holds a shared pair of WindowManager layout parameter sets for the floating views, filled in
 * once by the constructor; getFullscreenParams hands out the same object on every call, so a
 * change made by one caller is seen by all.
 */
package cn.fendedex.assistant.floatview;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public final class FloatWindowParams {
	/**
	 * Created eagerly when the class loads; the constructor is still public, so other instances
	 * can exist.
	 */
	private static FloatWindowParams instance = new FloatWindowParams();

	public static FloatWindowParams getInstance() {
		return instance;
	}
	private WindowManager.LayoutParams fullscreenParams = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams floatParams = new WindowManager.LayoutParams();

	public FloatWindowParams() {
		this.fullscreenParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.fullscreenParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		this.fullscreenParams.format = PixelFormat.RGBA_8888;
		// Top-left gravity makes x and y offsets from the screen's top-left corner.
		fullscreenParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		
		floatParams.flags = 0;
		floatParams.x = 0;
		floatParams.y = 0;
		floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		floatParams.gravity = Gravity.LEFT | Gravity.TOP;
	}

	public final WindowManager.LayoutParams getFullscreenParams() {
		return this.fullscreenParams;
	}
}

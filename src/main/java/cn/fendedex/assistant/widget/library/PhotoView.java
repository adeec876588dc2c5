package cn.fendedex.assistant.widget.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a photo: the picture is fitted into the view, a double tap zooms it to
 * twice the size and back, two fingers pinch-zoom it (1x to 4x), one finger drags a zoomed picture,
 * and {@link #updateScale(int)} turns it by the given angle.
 */
public class PhotoView extends ImageView {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float zoom = 1f;
	private float panX;
	private float panY;
	private int rotationDegrees;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				if (zoom <= MIN_ZOOM) {
					panX = 0;
					panY = 0;
				}
				updateMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom = zoom > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM;
				panX = 0;
				panY = 0;
				updateMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (zoom <= MIN_ZOOM) {
					return false;
				}
				panX -= distanceX;
				panY -= distanceY;
				updateMatrix();
				return true;
			}
		});
	}

	/** Turns the picture to this angle in degrees (the callers pass multiples of 90). */
	public void updateScale(int degrees) {
		rotationDegrees = degrees;
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoom = 1f;
		panX = 0;
		panY = 0;
		updateMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		zoom = 1f;
		panX = 0;
		panY = 0;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		if (zoom > MIN_ZOOM && getParent() != null) {
			// While zoomed the drag moves the picture, not the surrounding pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	/** Fit-center for the current angle, then the user's zoom about the centre, then the pan. */
	private void updateMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		drawMatrix.reset();
		drawMatrix.postTranslate(-dw / 2, -dh / 2);
		drawMatrix.postRotate(rotationDegrees);
		RectF bounds = new RectF(0, 0, dw, dh);
		Matrix rotateOnly = new Matrix();
		rotateOnly.postRotate(rotationDegrees);
		rotateOnly.mapRect(bounds);
		float fit = Math.min(viewWidth / bounds.width(), viewHeight / bounds.height());
		drawMatrix.postScale(fit * zoom, fit * zoom);
		drawMatrix.postTranslate(viewWidth / 2f + panX, viewHeight / 2f + panY);
		setImageMatrix(drawMatrix);
	}
}

/*
 * Centres its focus rectangle child inside its own bounds, shrinking the longer side by the 4:3
 * aspect ratio, and notifies an optional listener after each layout pass.
 */
package ht.cameraapps.LayoutActivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

class FocusRectangleLayout extends ViewGroup {
	private double m_AspectRatio = 4.0 / 3.0;
	private FocusRectangle m_FocusRectangle;
	private final DisplayMetrics m_Metrics = new DisplayMetrics();
	private OnSizeChangedListener m_SizeListener;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public FocusRectangleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Activity a = (Activity) context;
		Display d = a.getWindowManager().getDefaultDisplay();
		d.getMetrics(m_Metrics);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		m_SizeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		m_FocusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
		if (m_FocusRectangle == null) {
			throw new IllegalStateException("Focus rectangle not found");
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = (r - l);
		int height = (b - t);
		int preview_width = width;
		int preview_height = height;

		// In portrait the height is divided by the ratio, otherwise the width; adding 0.5 before
		// the int cast rounds the result. Example: 1280x720 gives width 960, xPad 160 and yPad 0,
		// while 600x1000 gives height 750, xPad 0 and yPad 125.
		if (preview_width < preview_height) {
			preview_height = (int) (preview_height / m_AspectRatio + 0.5);
		} else {
			preview_width = (int) (preview_width / m_AspectRatio + 0.5);
		}
		int xPad = (width - preview_width) / 2;
		int yPad = (height - preview_height) / 2;

		m_FocusRectangle.layout(xPad, yPad, xPad + preview_width, yPad + preview_height);

		// message size change
		if (m_SizeListener != null) {
			// Fires on every layout pass, whether or not the size actually changed.
			m_SizeListener.onSizeChanged();
		}
	}

	public interface OnSizeChangedListener {
		void onSizeChanged();
	}
}

package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus frame drawn in the middle of the preview. White while focusing, green when the focus
 * succeeded, red when it failed; nothing before the first focus.
 */
public class FocusRectangle extends View {
	private static final int STATE_NONE = 0;
	private static final int STATE_FOCUSING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_FAIL = 3;

	private int m_State = STATE_NONE;
	private final Paint m_Paint = new Paint();

	public FocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeWidth(3);
		m_Paint.setAntiAlias(true);
	}

	private void setState(int state) {
		m_State = state;
		invalidate();
	}

	public void showStart() {
		setState(STATE_FOCUSING);
	}

	public void showSuccess() {
		setState(STATE_SUCCESS);
	}

	public void showFail() {
		setState(STATE_FAIL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (m_State) {
		case STATE_FOCUSING:
			m_Paint.setColor(Color.WHITE);
			break;
		case STATE_SUCCESS:
			m_Paint.setColor(Color.GREEN);
			break;
		case STATE_FAIL:
			m_Paint.setColor(Color.RED);
			break;
		default:
			return;
		}

		// A square a quarter of the shorter side, in the middle of the view
		int width = getWidth();
		int height = getHeight();
		int half = Math.min(width, height) / 8;
		canvas.drawRect(width / 2 - half, height / 2 - half, width / 2 + half, height / 2 + half, m_Paint);
	}
}

/*
 * A bordered grid cell. The one-argument constructor inflates the griditem layout into this view
 * and keeps its centre text view, and onDraw strokes an outline with square or rounded corners.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridItem extends LinearLayout {
	Context m_Context = null;

	private TextView m_Text;
	private View m_InflatedView;
	private boolean m_IsRound;

	public GridItem(Context context) {
		super(context);
		InitalizeControl(context);

	}

	/**
	 * This constructor skips InitalizeControl, so m_Text stays null and setText would throw on an
	 * instance made this way.
	 */
	public GridItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	void InitalizeControl(Context context) {
		m_Context = context;

		// Layouts skip onDraw unless this is cleared
		setWillNotDraw(false);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_InflatedView = layoutInflater.inflate(R.layout.griditem, this);

		m_Text = (TextView) m_InflatedView.findViewById(R.id.centerText);

	}

	@Override
	protected void onFinishInflate() {
	}

	public void setText(CharSequence v) {
		m_Text.setText(v);
	}

	public void setIsRound(boolean value) {
		m_IsRound = value;
	}

	public boolean getIsRound() {
		return m_IsRound;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xff7f7f7f);

		int width = getWidth();
		int height = getHeight();

		paint.setStyle(Paint.Style.STROKE);

		float radius = 0.0f;
		if (m_IsRound) {
			radius = 6.0f;
		}

		// The rectangle is inset from the view edges: a 100x50 view gets (1,1)-(98,48), with
		// 6-pixel corner radii when round and square corners otherwise.
		canvas.drawRoundRect(new RectF(1.0f, 1.0f, width - 2, height - 2), radius, radius, paint);
	}

}

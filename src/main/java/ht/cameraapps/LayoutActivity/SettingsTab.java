package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One category tab of the settings list: a caption over the selected-tab image. The image fills
 * the tab and is invisible until the tab is activated.
 */
public class SettingsTab extends ViewGroup {
	public TextView Text;
	public View Image;
	private int m_Width;
	private int m_Height;

	public SettingsTab(Context context, int width, int height) {
		super(context);
		m_Width = width;
		m_Height = height;

		// The image is added first, so the caption is drawn over it.
		Image = new View(context);
		Image.setBackgroundColor(0xff2f7fbf);
		Image.setVisibility(View.INVISIBLE);
		addView(Image);

		Text = new TextView(context);
		Text.setTextColor(Color.WHITE);
		Text.setGravity(Gravity.CENTER_VERTICAL);
		Text.setPadding(height / 4, 0, 0, 0);
		addView(Text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpec = MeasureSpec.makeMeasureSpec(m_Width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(m_Height, MeasureSpec.EXACTLY);
		Image.measure(widthSpec, heightSpec);
		Text.measure(widthSpec, heightSpec);
		setMeasuredDimension(m_Width, m_Height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Image.layout(0, 0, r - l, b - t);
		Text.layout(0, 0, r - l, b - t);
	}
}

package ht.cameraapps.LayoutActivity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns its view about the vertical axis through (centerX, centerY) from fromDegrees to
 * toDegrees. At 90 or -90 degrees the view is edge-on.
 */
public class Flip3dAnimation extends Animation {
	private final float m_FromDegrees;
	private final float m_ToDegrees;
	private final float m_CenterX;
	private final float m_CenterY;
	private Camera m_Camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		m_FromDegrees = fromDegrees;
		m_ToDegrees = toDegrees;
		m_CenterX = centerX;
		m_CenterY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		m_Camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = m_FromDegrees + ((m_ToDegrees - m_FromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		m_Camera.save();
		m_Camera.rotateY(degrees);
		m_Camera.getMatrix(matrix);
		m_Camera.restore();

		// Turn about the centre, not about the top left corner
		matrix.preTranslate(-m_CenterX, -m_CenterY);
		matrix.postTranslate(m_CenterX, m_CenterY);
	}
}

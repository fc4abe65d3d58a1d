/*
 * A base for option subdialogs: on construction it registers itself as the main activity's current
 * subdialog, and on a key press it builds a fresh CameraOptionsDialog and switches to it.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class SubOptionDialog extends ModalessDialog
{
	public CameraOptionsDialog m_CameraOptions;

	// Any key press returns from this subdialog to the camera options
	public SubOptionDialog(Context context)
	{
		super(context);
		m_MainActivity.m_SubDialog = this;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		m_CameraOptions = new CameraOptionsDialog(m_MainActivity);
		m_CameraOptions.m_Layout.setVisibility(View.INVISIBLE);
		SwitchTo(m_CameraOptions);
		// Returning true consumes every key, the back key included.
		return true;
	}

}

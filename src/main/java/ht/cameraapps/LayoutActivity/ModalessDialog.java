/*
 * Shows a dialog whose window lets touches pass to the activity behind it, sizes its grid and
 * title strip from the host activity's icon and screen dimensions, and swaps itself for another
 * dialog with a two-stage 3D flip. SwitchTo shows the next dialog and turns this panel from 0 to
 * 90 degrees through the activity's animation manager. When that ends, it dismisses this dialog
 * and calls AnimateShow on the next one, which turns from -90 to 0. The context must be a
 * LayoutDemoActivity, and m_Layout must be assigned before AnimateShow, SwitchTo or
 * updateDialogSize run.
 */
package ht.cameraapps.LayoutActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ModalessDialog extends Dialog {
	public LayoutDemoActivity m_MainActivity;
	/**
	 * Target of the latest SwitchTo, read by that call's end listener to start the second half of
	 * the flip.
	 */
	public ModalessDialog m_SwitchedDialog;
	/**
	 * Panel that the flips rotate and whose width the title strip copies.
	 */
	public LinearLayout	m_Layout;
	public void updateDialogSize(){
		GridView gridview = (GridView)findViewById(R.id.gridview);

        // Setting the grid's own unchanged params again requests a fresh layout pass.
        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
        gridview.setLayoutParams(layoutParams);
        
        ImageView image = (ImageView)findViewById(R.id.optionImage);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) image.getLayoutParams();
        param.height = m_MainActivity.m_IconY;
        param.width = m_MainActivity.m_IconX ;
        image.setLayoutParams( param );
        
        FrameLayout titleFLayout = (FrameLayout)findViewById(R.id.dialogTitleLayout);
        layoutParams = titleFLayout.getLayoutParams();
        layoutParams.height = m_MainActivity.m_IconY;
        layoutParams.width = m_Layout.getLayoutParams().width;
        titleFLayout.setLayoutParams(layoutParams);        
        
        
        
        // The margin is a fraction of screen height, here minus half an icon height. With m_IconY
        // 80 and m_ScreenHeight 800 it is -(40 / 800) = -0.05. The 2.0f keeps the division in
        // floating point so it does not truncate to 0.
        getWindow().getAttributes().verticalMargin = -( ((m_MainActivity.m_IconY / 2.0f) / m_MainActivity.m_ScreenHeight) );
        
	}
	public ModalessDialog(Context context) {
        super(context);
        // Throws ClassCastException unless the dialog is created from a LayoutDemoActivity.
        m_MainActivity = (LayoutDemoActivity)context;
        // Must come before any content view is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside this window go to the windows behind it, so the camera screen stays
        // usable while the dialog is open.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
    }
	
	public void AnimateShow(int layoutWidth, int layoutHeight) {
		// Pivots on the centre of the given size. SwitchTo passes the outgoing panel's size so
		// both halves of the flip turn about the same centre.
		Flip3dAnimation slideMenuPanel = new Flip3dAnimation (-90, 0, layoutWidth / 2, layoutHeight /  2);
		slideMenuPanel.setDuration(MyApp.AnimationSpeed);
		slideMenuPanel.setFillEnabled(false);
		slideMenuPanel.setFillBefore(true);		
    	
    	AnimationListener parameterMenuListener = new AnimationListener() {
    		public void onAnimationEnd(Animation animation) {
    		}
    		
    		public void onAnimationRepeat(Animation animation) { };
    		public void onAnimationStart(Animation animation) {
    			m_Layout.setVisibility(View.VISIBLE); 
    		};
    	};

    	m_Layout.setVisibility(View.VISIBLE);
		
		m_MainActivity.m_AnimationManager.ClearNoJump();
		m_MainActivity.m_AnimationManager.addAnimation(slideMenuPanel, m_Layout, parameterMenuListener);
    	m_MainActivity.m_AnimationManager.start();    	
	}

	public void SwitchTo(final ModalessDialog nextDialog) {
		m_SwitchedDialog = nextDialog;
		// First half of the flip, ending edge-on at 90 degrees, where AnimateShow's -90 start
		// makes the join look continuous.
		Flip3dAnimation slideMenuPanel = new Flip3dAnimation (0, 90, m_Layout.getWidth() / 2,  m_Layout.getHeight() /  2);
		slideMenuPanel.setDuration(MyApp.AnimationSpeed);
		slideMenuPanel.setFillEnabled(false);
		slideMenuPanel.setFillBefore(true);		
    	
    	AnimationListener parameterMenuListener = new AnimationListener() {
    		public void onAnimationEnd(Animation animation) {
    			m_Layout.setVisibility(View.INVISIBLE);
    			// Size is read before dismiss() so the incoming dialog can pivot on the same
    			// centre.
    			int x = m_Layout.getWidth();
    			int y = m_Layout.getHeight();
    			
    			dismiss();
    			m_SwitchedDialog.AnimateShow(x,y);
    		}
    		
    		public void onAnimationRepeat(Animation animation) { };
    		public void onAnimationStart(Animation animation) { };
    	};

		// The next dialog is shown at once, so both windows exist while this one turns away.
		nextDialog.show();
		// Leaving a sub-option dialog clears the activity's reference to it.
		if ( this instanceof SubOptionDialog ) {
			m_MainActivity.m_SubDialog = null;
		}
		// Only a CameraOptionsDialog target becomes the current dialog, which onKeyDown dismisses
		// on any key.
		if ( nextDialog instanceof CameraOptionsDialog ) {
			m_MainActivity.m_CurrentDialog = nextDialog;
		}
		
		m_MainActivity.m_AnimationManager.ClearNoJump();
		m_MainActivity.m_AnimationManager.addAnimation(slideMenuPanel, m_Layout, parameterMenuListener);
    	m_MainActivity.m_AnimationManager.start();    	
	}

	/**
	 * Panel width is two thirds of the screen, and grid height is width / 1.78. The panel is
	 * halved for three or fewer items, then grows by m_IconY + 5 for the title row. The returned
	 * cell size keeps an 8-pixel edge and gap. For screen width 1200, width is 800 and height is
	 * (int)(800.5 / 1.78) = 449. A 4x2 grid then gives cells (784 / 4 - 8) = 188 by (433 / 2 - 8)
	 * = 208. Zero counts throw ArithmeticException.
	 */
	public HTSize updateContentSize(ModalessDialog dialog, int layoutID, int horizontalCount, int verticalCount, int totalCount ) {
        LinearLayout ltlayout = (LinearLayout) dialog.findViewById(layoutID);
        ViewGroup.LayoutParams layoutParams = ltlayout.getLayoutParams();
        
        int defaultHeight = m_MainActivity.m_IconY + 5;

        layoutParams.width = m_MainActivity.m_ScreenWidth * 2 / 3;
        int defaultWidth = layoutParams.width;
        int heightBasedOnWidth = (int)((defaultWidth + 0.5) / 1.78);
        layoutParams.height = heightBasedOnWidth;
        if ( totalCount <= 3 ) {
        	layoutParams.height /= 2;
        }
        
        layoutParams.height += defaultHeight;
        ltlayout.setLayoutParams(layoutParams);
        
    	GridView gridview = (GridView)dialog.findViewById(R.id.gridview);

    	LinearLayout.LayoutParams gridViewLayout = (LinearLayout.LayoutParams) gridview.getLayoutParams();
		gridview.setPadding(0, 0, 0, 0);
		
        gridViewLayout.width = layoutParams.width;
        
        // magic number to calculate width and height based on horizontal and vertical - 8 is empty space around each item, 8 before first item
		gridViewLayout.height = heightBasedOnWidth;
        int width = (gridViewLayout.width - 8*2) / horizontalCount - 8;
        int height = (gridViewLayout.height - 8*2) / verticalCount - 8;
        gridview.setLayoutParams(gridViewLayout);

        gridview.setColumnWidth(gridViewLayout.width);
        gridview.setVerticalSpacing(8);
        return new HTSize(width, height);
	}
	
	/**
	 * Same panel sizing as updateContentSize but without a title row, and cells lose 16 pixels
	 * each. Cell height comes from the possibly halved panel height. For width 800 and three items
	 * in one row of 4 columns, cells are 800 / 4 - 16 = 184 by 224 - 16 = 208.
	 */
	public HTSize updateGridSize(ModalessDialog dialog, int layoutID, int horizontalCount, int verticalCount, int totalCount ) {
        LinearLayout ltlayout = (LinearLayout) dialog.findViewById(layoutID);
        ViewGroup.LayoutParams layoutParams = ltlayout.getLayoutParams();
        
        layoutParams.width = m_MainActivity.m_ScreenWidth * 2 / 3;
        int heightBasedOnWidth = (int)((layoutParams.width + 0.5) / 1.78);

        layoutParams.height = heightBasedOnWidth;
        if ( totalCount <= 3 ) {
        	layoutParams.height /= 2;
        }
        
        ltlayout.setLayoutParams(layoutParams);
    	GridView gridview = (GridView)dialog.findViewById(R.id.gridview);
    	
    	LinearLayout.LayoutParams gridViewLayout = (LinearLayout.LayoutParams) gridview.getLayoutParams();
		gridview.setPadding(0, 0, 0, 0);
		gridViewLayout.width = layoutParams.width;
		gridViewLayout.height = heightBasedOnWidth;
        
        // magic number to calculate width and height based on horizontal and vertical - 8*2 is empty space around each item
        int width = gridViewLayout.width / horizontalCount - 8 * 2;
        int height = (layoutParams.height) / verticalCount - 8 * 2;
        gridview.setLayoutParams(gridViewLayout);

        gridview.setColumnWidth(gridViewLayout.width);
        gridview.setNumColumns(horizontalCount);
        // Row spacing is added only when items can span more than one row.
        if ( totalCount > 3 ) {
        	gridview.setVerticalSpacing(8);
        }
        return new HTSize(width, height);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Stays true when there is no activity, so the key is consumed with no default handling.
		boolean bEventHandled = true;
		if ( m_MainActivity != null ){
			if ( m_MainActivity.m_CurrentDialog == null ) {
				bEventHandled = super.onKeyDown(keyCode, event);
			} else {
				m_MainActivity.m_CurrentDialog.dismiss();
				m_MainActivity.m_CurrentDialog = null;
			}
		}
		return bEventHandled;
	}
	
	
}

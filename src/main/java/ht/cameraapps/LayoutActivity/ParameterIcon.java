/*
 * A grid cell that shows an image over a caption, inflated from parametericon into itself. Only
 * the constructor taking a listener and a value inflates the view and sets the listener; the other
 * two leave the text, image and listener null. A touch down makes this icon the grid's selection,
 * highlights it and fires the listener; a touch up removes the highlight. The grid's tag holds the
 * selected icon, and the static SelectItem overloads move the highlight through it. The icon holds
 * one bitmap and passes it to Utility.RecycleBitmap whenever it is replaced or freed.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ParameterIcon extends LinearLayout {
	Context m_Context = null;
	private View m_InflatedView;
	private TextView m_Text;
	private ImageView m_Image;
	private View.OnClickListener m_ClickListener;
	private Bitmap m_Bitmap = null;
	private int m_FilterID = 0;
	private boolean m_IsRound;
	
	public ParameterIcon(Context context, AttributeSet attrs) { 
	    super(context,attrs);
	}
	   
	public ParameterIcon(Context context) {
		super(context);
	}

	public ParameterIcon(Context context, OnClickListener clickListener, int value) {
		super(context);
		InitalizeControl(context, clickListener, value );
	}

	void InitalizeControl( Context context, OnClickListener clickListener, int value) {
		m_Context = context; 
		m_ClickListener = clickListener; 

	    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    m_InflatedView = li.inflate(R.layout.parametericon, this);
	    m_Image = (ImageView)m_InflatedView.findViewById(R.id.image);
	    m_Text = (TextView)m_InflatedView.findViewById(R.id.text);
	    
	    // Tag starts as the parameter value. ParametersAdapter later overwrites it with the
	    // FilterParameterItem to spot recycled cells.
	    this.setTag(value);
	    this.setBackgroundColor(Color.WHITE);
	    
	}
	
	@Override
	protected void onFinishInflate() {
	}

	public void setText(CharSequence text) {
		m_Text.setText(text);
	}
	
	public void setImage(int id) {
		m_Image.setImageResource(id);
	}
	
	public void setImage(Bitmap bitmap) {
		// The old bitmap goes to recycling before the new one replaces it, so a caller must not
		// reuse a bitmap it has swapped out.
		FreeImage();
		m_Bitmap = bitmap;
		m_Image.setImageBitmap(m_Bitmap);
	}
	
	public Bitmap getImage() {
	    return m_Bitmap;
	}
	
	public void FreeImage() {
		// Free the bitmap
		if ( m_Bitmap != null ) {
			m_Bitmap = Utility.RecycleBitmap(m_Bitmap);
			// Detaches the bitmap from the view so it never draws one that has been recycled.
			m_Image.setImageBitmap(null);
			m_Bitmap = null;
		}
	}
	
	public void SetFilterID( int filterID ) {
		m_FilterID = filterID;
	}
	
	public int GetFilterID( ) {
		return m_FilterID;
	}
	
	public void	setIsRound( boolean isRound ) {
		m_IsRound = isRound;
	}
	
	public boolean	getIsRound( ) {
		return m_IsRound;
	}
	
	private int getHighlightColor() {
		return Color.YELLOW;
	}
	
	public void Highlight() {
		setBackgroundColor(getHighlightColor());
		m_Text.setTextColor(getHighlightColor());
	}
	
	public void DeHighlight() {
		setBackgroundDrawable(null);
		setBackgroundColor(Color.WHITE);
		m_Text.setTextColor(Color.WHITE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        {
    		// Assumes the parent is a GridView and throws ClassCastException otherwise.
    		GridView gridview = (GridView) this.getParent();
    		SelectItem(gridview, this);
    		Highlight();
    		
            // Fires on touch down, not on release, and needs a listener from the three-argument
            // constructor.
            m_ClickListener.onClick(this);
            break;
        }
        case MotionEvent.ACTION_UP:
        {
        	DeHighlight();
        	break;
        }
        default:
        	break;
	}
		
	return super.onTouchEvent(event);
	}
	
	/**
	 * getChildAt counts only children currently present, from the first visible position. Without
	 * one for this position, the adapter stores the position and selects it when getView makes
	 * that cell.
	 */
	static public void SelectItem(GridView gridview, int filterItemID) {
	    // With first visible position 8, item 10 is child 2.
	    ParameterIcon item = (ParameterIcon)gridview.getChildAt(filterItemID - gridview.getFirstVisiblePosition());
	    
	    if ( item == null ) {
	    	ParametersAdapter adapter = (ParametersAdapter)gridview.getAdapter();
	    	adapter.SetSelectedItem(filterItemID);
	    	
	    } else {
	    	SelectItem(gridview, item);
	    }
	
	}

	
	/**
	 * Removes the highlight from the previous selection stored in the grid's tag, then highlights
	 * and stores the new one. A null selection only removes the highlight and leaves the old icon
	 * in the tag.
	 */
	static public void SelectItem(GridView gridview,  ParameterIcon selection) {
	    if ( gridview.getTag() != null ) {
		    ParameterIcon oldSelection = (ParameterIcon)gridview.getTag();
		    if ( oldSelection != null  ) {
		    	oldSelection.DeHighlight();
		    }
	    }
	    
	    if ( selection != null ) {
	    	selection.Highlight();
	        gridview.setTag(selection);
	    }
	}
	
}

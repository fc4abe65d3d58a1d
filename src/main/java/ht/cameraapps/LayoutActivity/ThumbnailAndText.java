/*
 * A LinearLayout tile that inflates an item layout into itself and shows an image, a caption and
 * fallback text, optionally outlined by a grey border drawn in onDraw. There are two init paths.
 * The simple constructors inflate R.layout.itembutton and keep only the frame. The sized
 * constructor inflates R.layout.imageandtext, sizes the frame and looks up all four child views,
 * which the text and image setters rely on. The tile also holds an optional Bitmap and recycles
 * the previous one whenever a new one is set or FreeImage is called. It stores a filter ID and a
 * round-corner flag for callers.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThumbnailAndText extends LinearLayout
{
	 private TextView m_NoImageText;
	 private ImageView m_BackgroundImage;
	 private TextView m_Text;
	 private ImageView m_Image;
	 Context m_Context = null;
	 private Boolean m_Available;
	 private Bitmap m_Bitmap = null;
	 private int m_FilterID = 0;
	 private FrameLayout m_ParentView;
	 private boolean m_IsRound;
	 private View m_InflatedView;
	 private int m_ImageResourceID;

	 @Override 
	 protected void onDraw(Canvas canvas)
	 {
		// Draws an opaque grey stroke border; onDraw only runs when drawBoundaries was true at
		// initialisation.
		Paint paint = new Paint();
		paint.setColor(0xFF7F7F7F);
		int totalWidth = this.getWidth();
		int totalHeight = this.getHeight();
		paint.setStyle(Paint.Style.STROKE);
		// A 6 pixel corner radius when round, otherwise square corners.
		float radius = m_IsRound ? 6.0f : 0.0f;
		// The border is inset by 1 pixel at left and top and by 2 at right and bottom: a 100 by 60
		// tile draws from (1,1) to (98,58).
		RectF rectangle = new RectF( 1, 1, totalWidth - 2, totalHeight - 2 );
		canvas.drawRoundRect(rectangle, radius, radius, paint);
	 }

	public ThumbnailAndText( Context context )
	{
		super( context );
        InitalizeControl(context, true);
	}

	public ThumbnailAndText( Context context, int totalWidth, int totalHeight, int imageWidth, int imageHeight, boolean drawBoundaries)
	{
		super( context );
        InitalizeControl(context, drawBoundaries, totalWidth, totalHeight, imageWidth, imageHeight);
	}

	public ThumbnailAndText(  Context context, AttributeSet attrs )
	{
		super( context, attrs );
		InitalizeControl(context, true);
	}
	
	void InitalizeControl( Context context, boolean drawBoundaries )
	{
		// When no boundaries are wanted, setWillNotDraw(true) makes the framework skip onDraw, so
		// no border appears.
		setWillNotDraw(drawBoundaries ? false : true);
		LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Passing this as the root attaches the inflated layout to this view; the other child
		// fields stay null on this path.
		m_ParentView = (FrameLayout) li.inflate( R.layout.itembutton, this ).findViewById(R.id.layout_frame);
	}

	void InitalizeControl( Context context, boolean drawBoundaries, int totalWidth, int totalHeight, int imageWidth, int imageHeight)
	{
		m_Context = context;
		setWillNotDraw(drawBoundaries ? false : true);
		LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		m_InflatedView = li.inflate( R.layout.imageandtext, this );
		m_ParentView = (FrameLayout) m_InflatedView.findViewById(R.id.layout_frame);
		// Fixes the frame at the given total size in pixels, which the adapter passes as the icon
		// size.
		m_ParentView.setLayoutParams(new LayoutParams(totalWidth, totalHeight));

		m_Image = (ImageView) m_InflatedView.findViewById( R.id.thumbnailimage );
		m_BackgroundImage = (ImageView) m_InflatedView.findViewById( R.id.backgroundImage );
		m_NoImageText = (TextView) m_InflatedView.findViewById( R.id.thumbnailimageText );
		m_Text = (TextView) m_InflatedView.findViewById( R.id.thumbnailText );
	}

	@Override
	protected void onFinishInflate()
	{
		// m_Text is only assigned by the sized initializer, so this is skipped for tiles whose
		// children were never looked up.
		if (m_Text != null)
			m_Text.setText("Sound disabled");
	}

	/**
	 * Setting false shows "Not Available"; setting true later does not restore the earlier text.
	 */
	public void SetAvailable(boolean available)
	{
		m_Available = available;
		if (!m_Available)
			m_NoImageText.setText("Not Available");
	}

	public void SetNoImageText( CharSequence noImageText)
	{
		// Fallback text appears only while no image resource is recorded, so calling setImage(int)
		// with a nonzero id first suppresses it, as the adapter does for items that have a ResID.
		if (m_ImageResourceID == 0)
		{
			String stringTitle = noImageText.toString();

			m_NoImageText.setText(Utility.UpcaseFirstLetters(stringTitle));
		}
	}

	public void setTextSize(int textSize)
	{
		if (m_NoImageText != null)
			m_NoImageText.setTextSize(textSize);
	}
    public void setText( CharSequence text )
    {
        m_Text.setText( text );
    }
    public void setImage( int image )
    {
    	// The recorded id is what SetNoImageText checks to decide whether to show fallback text.
    	m_ImageResourceID = image;
        m_Image.setImageResource(image);
	}

	public void setBackground( int backgroundImage)
	{
		m_BackgroundImage.setImageResource(backgroundImage);
	}

	/**
	 * The tile takes ownership of the bitmap: the previous one is recycled and must not be used by
	 * the caller afterwards.
	 */
	public void setImage( Bitmap bitmap)
    {
        // make sure that we free the existing image (which might be loaded by us) 
        if (m_Bitmap != null)
            m_Bitmap.recycle();

    	m_Bitmap = bitmap;
        m_Image.setImageBitmap(m_Bitmap);
        // Lets the ImageView resize its bounds to keep the bitmap's aspect ratio.
        m_Image.setAdjustViewBounds(true);
	}

    public Bitmap getImage()
    {
		return m_Bitmap;
	}

    /**
     * Does nothing when no bitmap is held; the view is cleared before the reference is dropped,
     * and images set by resource id are left alone.
     */
    public void FreeImage()
    {
        if (m_Bitmap != null)
        {
            m_Bitmap.recycle();
            m_Image.setImageBitmap(null);
            m_Bitmap = null;
        }
    }

    public void SetFilterID(int filterID)
    {
    	m_FilterID = filterID; 
    }

	public int GetFilterID()
	{
		return m_FilterID;
	}

	public void setIsRound(boolean value)
	{
		m_IsRound = value;
	}

	public boolean getIsRound()
	{
		return m_IsRound;
	}
}

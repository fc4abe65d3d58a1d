/*
 * Places the camera screen's controls by hand: two side panels sized from the layout height and a
 * per-density reference, a narrower widget layer inside each panel, and buttons placed relative to
 * those layers. onFinishInflate looks up each control by id and throws if one is missing, so the
 * other methods can use the fields without null checks. Each onLayout pass reports the new size to
 * the hosting activity, works out the panel width, lays out the panels and layers first and the
 * buttons after them, then notifies the size listener. reCreate and DisposeIcons reload or release
 * drawables on the same fields.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * This class handles the layout of the MainActivity
 *
 */
class MainActivityLayout extends ViewGroup {


	private Context m_Context;
	/**
	 * Reference panel width and height and the spare strip inside a panel, chosen per density in
	 * InitializeLayout; onLayout scales them to the real height.
	 */
	private int m_OriginalHeight, m_OriginalWidth, m_UnusedSpace;

	
	/**
	 * Lays out the view at the specified bounds
	 * @param view
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	private void LayoutControl(View view, int l, int t, int r, int b)
	{
		view.layout(l,t,r,b);
	}
	
	
	
	/**
	 * You need to call this before cleaning up
	 */
	public void Dispose()
	{
		// Reads fields set in onFinishInflate, so it must run only on an inflated layout.
		DisposeIcons();
	}
	
	
	
	/**
	 * Places the zoom control from the origin to the right edge of the parent view, with the parent's height
	 * @param view
	 * @param parentView
	 */
	private void SetZoomControl(View view, View parentView)
	{
		int pw  = parentView.getWidth()  ;
		int ph =  parentView.getHeight() ;
		 
		int pl = parentView.getLeft(); 
		
		
		
		// centerX + sx comes to the parent's right edge, e.g. pl 10 and pw 101 give 10 + 50 + 50 = 110.
		int centerX =  pl + pw / 2;
		
		int sx = (0 + pw ) / 2;
		
		// Left and top are 0 rather than the parent's origin, so the control starts at the
		// layout's corner.
		LayoutControl(view, 0, 0,  centerX +  sx, ph );
		
		
	}
	
	/**
	 * Places the view horizontally centered in the parent view, right below aboveView
	 * @param view
	 * @param aboveView
	 * @param parentView
	 */
	private void SetBelowCenter(View view, View aboveView, View parentView)
	{
		 int pw  = parentView.getWidth()  ;
		 int ph =  parentView.getHeight() ;
		 
		 int	 pl = parentView.getLeft(); 
		 int pt = parentView.getTop();
		 
		 int  centerX =  pl + pw / 2;
		 int  centerY = pt + ph / 2;
		
		 int sx = (0 + pw ) / 2;
		 // Reads aboveView's current bottom, so aboveView must already have been laid out in this
		 // pass.
		 int top = aboveView.getBottom();
		// A square of side pw whose top is aboveView's bottom, e.g. pl 500 and pw 120 give x from
		// 440 to 560. centerY is not used.
		LayoutControl(view, centerX- sx, top,centerX+ sx, top +pw);
	
	}
	
	/**
	 * Places the view in the center of the parent view 
	 * @param view
	 * @param parentView
	 */
	private void SetInCenter(View view, View parentView)
	{
		 int pw  = parentView.getWidth()  ;
		 int ph =  parentView.getHeight() ;
		 
		 int	 pl = parentView.getLeft(); 
		 int pt = parentView.getTop();
		 
		 int  centerX =  pl + pw / 2;
		 int  centerY = pt + ph / 2;
		
		 int sx = (0 + pw ) / 2;
		
		// A square of side 2*(pw/2) around the parent's middle; e.g. pl 500, pw 120, pt 0, ph 800
		// give x 500 to 620 and y 340 to 460.
		LayoutControl(view, centerX- sx, centerY-sx,centerX+ sx, centerY +sx);
	
	}
	
	// Centers the view in the parent, 1.5 times the parent's width, keeping the resource's aspect ratio
	private void SetCenterCircle(int resourceID, View view, View parentView)
	{
		 int pw  = parentView.getWidth()  ;
		 int ph =  parentView.getHeight() ;
		 
		 HTSize size = Utility.getResourceSize(m_Context, resourceID);
		 
		 int	 pl = parentView.getLeft(); 
		 int pt = parentView.getTop();
		 
		 int  centerX =  pl + pw / 2;
		 int  centerY = pt + ph / 2;
		
		 // Width is 1.5 times the parent's width and height keeps the resource's height-to-width
		 // ratio, so the resource width must be nonzero; e.g. pw 100 and a 200 wide, 300 high
		 // resource give x 150 and y 300*150/200 = 225, overhanging the parent by 25 on each side.
		 int x = pw * 3/2;
		 int y = size.Height * x / size.Width;
		
		 int sx = (0 + x ) / 2;
		 int sy = (0 + y)/2; 
		
		LayoutControl(view, centerX- sx, centerY-sy,centerX+ sx, centerY +sy);
	
	}

	
		/**
		 * Places the view under parentView's top
		 * @param view
		 * @param parentView
		 */
		private void SetBelowTop(View view, View parentView)
		{
			 int pw  = parentView.getWidth()  ;
			 
			 int	 pl = parentView.getLeft(); 
			 
			 int  centerX =  pl + pw / 2;
			
			 int sx = (0 + pw ) / 2;
			
			 int top = 0;
			// The square runs from pw to 2*pw, which is the slot right under the one PlaceAtTop
			// fills.
			LayoutControl(view, centerX- sx, pw + top,centerX+ sx, 2 * pw +top);
		
		}
		
		/**
		 * Places the view at parentView's top
		 * @param view
		 * @param parentView
		 */
		private void PlaceAtTop(View view, View parentView)
		{
			 int pw  = parentView.getWidth()  ;
			 
			 int	 pl = parentView.getLeft(); 
			 
			 int  centerX =  pl + pw / 2;
			
			 int sx = (0 + pw ) / 2;
			
			// A square of side pw placed at y 0, not at the parent's top.
			LayoutControl(view, centerX- sx, 0,centerX+ sx, pw+0);
		
		}
		
		/**
		 * Places the view at parentView's bottom
		 * @param view
		 * @param parentView
		 */
		private void PlaceAtBottom(View view, View parentView)
		{
			 int pw  = parentView.getWidth()  ;
			 int ph =  parentView.getHeight() ;
			 
			 int	 pl = parentView.getLeft(); 
			 
			 int  centerX =  pl + pw / 2;
			
			 int sx = (0 + pw ) / 2;
			
			// The square ends at y ph, so it meets the parent's bottom edge while the parent's top
			// is 0; e.g. ph 800 and pw 120 give y 680 to 800.
			LayoutControl(view, centerX- sx, ph-pw,centerX+ sx, ph-0);
		
		}


	
	private void InitializeLayout(Context context)
	{
		m_Context = context;
		int dpi = Utility.GetScreenDensity(context);
		
		
		
		// Low and medium densities get their own values; every other density, higher ones
		// included, uses the high-density values.
		switch (dpi)
		{
			case DisplayMetrics.DENSITY_LOW :
				m_OriginalWidth = 64;
				m_OriginalHeight = 200;
				m_UnusedSpace = 10;
			break;
			
			case DisplayMetrics.DENSITY_MEDIUM:
				m_OriginalWidth = 96;
				m_OriginalHeight = 300;
				m_UnusedSpace = 12;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				m_OriginalWidth = 128;
				m_OriginalHeight =400;
				m_UnusedSpace = 16;
				break;
				
			default:
				m_OriginalWidth = 128;
				m_OriginalHeight =400;
				m_UnusedSpace = 16;
				break;
		}
	}
	

    /**
     * Each constructor loads the density values before any layout pass can read them.
     */
    public MainActivityLayout(Context context) {
        super(context);
        InitializeLayout(context);
    }

    public MainActivityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitializeLayout(context);
    }

    public MainActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitializeLayout(context);
    }

    /**
     * Called at the end of each onLayout pass, once every child has been placed.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        m_SizeListener = onSizeChangedListener;
    }

    /**
     * May stay null; onLayout checks before calling it.
     */
    private OnSizeChangedListener m_SizeListener;

    
    
    /**
     * Reloads drawables cleared by DisposeIcons, except on the widget layers, the HDR button and
     * the preview window, which it leaves as they are.
     */
    public void reCreate()
    {
    	m_LeftPanel.setImageResource(R.drawable.im_widget_left);
    	m_RightPanel.setImageResource(R.drawable.im_widget_right);
    
    	m_takePicture.setBackgroundResource(R.drawable.ic_main_takepicture_normal);
    	m_pictureCircle.setBackgroundResource(R.drawable.ic_main_circle);
    	m_ShootingMode.setBackgroundResource(R.drawable.ic_main_shootingmode);
    	m_Effects.setBackgroundResource(R.drawable.ic_main_readymode);
    	m_Settings.setBackgroundResource(R.drawable.ic_main_settings);
    	 m_ImportImage.setBackgroundResource(R.drawable.ic_import);
    	m_ZoomControl.reCreate();
    	
    }
    
    public void DisposeIcons()
    {
    	// Bitmap null and background resource 0 detach the drawables from these views.
    	m_LeftPanel.setImageBitmap(null);
    	m_RightPanel.setImageBitmap(null);

    	m_LeftPanelWidgetsLayer.setBackgroundResource(0);
    	m_RightPanelWidgetsLayer.setBackgroundResource(0);
    	
    	m_pictureCircle.setBackgroundResource(0);

    	m_takePicture.setBackgroundResource(0);
    	m_ShootingMode.setBackgroundResource(0);
    
    	m_Effects.setBackgroundResource(0);
    	m_HDRButton.setBackgroundResource(0);
    	m_Settings.setBackgroundResource(0);
    	
    	m_PreviewWindow.setBackgroundResource(0);
    	m_PreviewWindow.setImageBitmap(null);
    	
    	m_ImportImage.setBackgroundResource(0);
		

    	
    	
    	m_ZoomControl.Dispose();
    }

    
    
    //Main layout elements
    private ImageView m_LeftPanel, m_RightPanel;
    
    private ImageView m_LeftPanelWidgetsLayer, m_RightPanelWidgetsLayer;
    
    private ImageView m_takePicture;
    private ImageView m_pictureCircle;
    private Button m_HDRButton;
    private ImageView m_ShootingMode, 
    m_Effects, m_Settings; 
    private ImageView m_ImportImage;
    
    
    //left panel
    private ImageView m_PreviewWindow;
 
    
    private ZoomControl m_ZoomControl;

    
    @Override
    protected void onFinishInflate() {
        // Each lookup is checked, so a layout lacking one of these ids fails at inflation instead
        // of later in onLayout.
        m_LeftPanel = (ImageView)findViewById(R.id.leftPanel);
        if (m_LeftPanel == null) {
            throw new IllegalStateException("Couldn't import the left panel, contact ");
        }
        
        m_RightPanel = (ImageView)findViewById(R.id.rightPanel);
        if (m_RightPanel == null) {
            throw new IllegalStateException("Couldn't import the right panel, contact ");
        }
        
        m_LeftPanelWidgetsLayer = (ImageView)findViewById(R.id.leftPanelWidgets);
        if (m_LeftPanelWidgetsLayer == null) {
            throw new IllegalStateException("Couldn't import the left panel widgets layer, contact ");
        }
        
        m_RightPanelWidgetsLayer = (ImageView)findViewById(R.id.rightPanelWidgets);
        if (m_RightPanelWidgetsLayer == null) {
            throw new IllegalStateException("Couldn't import the right panel widgets layer, contact ");
        }
        
        m_takePicture = (ImageView)findViewById(R.id.takePicture);
        if (m_takePicture == null) {
            throw new IllegalStateException("Couldn't import the right panel widgets layer, contact ");
        }
        m_pictureCircle = (ImageView)findViewById(R.id.pictureCircle);
        if (m_pictureCircle == null) {
            throw new IllegalStateException("Couldn't import the right panel widgets layer, contact ");
        }
        
        m_ShootingMode = (ImageView)findViewById(R.id.shootingMode);
        if (m_ShootingMode == null) {
            throw new IllegalStateException("Couldn't import the shooting mode, contact ");
        }
        
        
        m_Effects = (ImageView)findViewById(R.id.effects);
        if (m_Effects == null) {
            throw new IllegalStateException("Couldn't import the shooting mode, contact ");
        }
        
        m_HDRButton = (Button)findViewById(R.id.hdr);
        if (m_HDRButton == null) {
            throw new IllegalStateException("Couldn't import the shooting mode, contact ");
        }
        
        m_Settings = (ImageView)findViewById(R.id.settings);
        if (m_Settings == null) {
            throw new IllegalStateException("Couldn't import the shooting mode, contact ");
        }
        
        m_ZoomControl = (ZoomControl)findViewById(R.id.zoomHandler);
        if (m_ZoomControl == null) {
            throw new IllegalStateException("Couldn't import the zoom handler., contact ");
        }
        
        m_ImportImage = (ImageView)findViewById(R.id.importPhoto);
        if (m_ImportImage == null) {
            throw new IllegalStateException("Couldn't import the import image, contact ");
        }
        
        m_PreviewWindow = (ImageView)findViewById(R.id.previewWindow);
        if (m_PreviewWindow == null) {
            throw new IllegalStateException("Couldn't import the shooting mode, contact ");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int  t, int r, int b) {
	        // m_Context must be a LayoutDemoActivity. The size is stored there before
	        // UpdateIconDimension is called.
	        int width = r - l;
	        // The activity's icon sizes are recalculated from this width and height on every pass.
	        int height = b - t;
	        
	        ((LayoutDemoActivity)m_Context).m_ScreenWidth= width;
	        ((LayoutDemoActivity)m_Context).m_ScreenHeight = height;
	        ((LayoutDemoActivity)m_Context).UpdateIconDimension();
	        // Scales the reference width by real height over reference height; e.g. a high-density
	        // height of 800 gives factor 2.0 and nw 256.
	        double resizeFactor = (height * 1.0 / m_OriginalHeight * 1.0) ;
	        int nw = (int) (m_OriginalWidth * resizeFactor + 0.5);
	        // Panel width is capped at about a tenth of the layout width, rounded: width 1280
	        // gives 1285/10 = 128, so ow is min(128, 256) = 128.
	        int ow =  Math.min( (width + 5) / 10, nw);
	        // The spare strip scales with the panel: 128/128 * 16 = 16, leaving each widget layer
	        // 112 wide.
	        int unusedSpace = (int)(( ow* 1.0 / m_OriginalWidth) * m_UnusedSpace);
		        
		        //Both with side panels 
		        	LayoutControl(m_RightPanel, r - ow ,t, r, b);
		        	// The right panel is anchored at r and the left one at 0, both spanning the
		        	// full height.
		        	LayoutControl(m_LeftPanel, 0 ,t,  ow, b);
		        	

		        	// Each widget layer is narrower than its panel by unusedSpace, trimmed on the
		        	// inner side so both layers stay against the screen's outer edges.
		        	LayoutControl(m_LeftPanelWidgetsLayer, 0, t, ow - unusedSpace , b);
		        	LayoutControl(m_RightPanelWidgetsLayer, r - (ow -unusedSpace), t, r, b);
		        	
		        	
		        	// Order matters from here on: the layers above must already have their new
		        	// bounds because every helper reads them, and the circle must be placed before
		        	// the shooting mode button, which goes below its bottom.
		        	SetCenterCircle(R.drawable.ic_main_circle,m_pictureCircle, m_RightPanelWidgetsLayer);
		        	 SetInCenter( m_takePicture, m_RightPanelWidgetsLayer);
		        	 
		 

		        	SetBelowCenter(m_ShootingMode,m_pictureCircle, m_RightPanelWidgetsLayer);
		        	PlaceAtBottom(m_ImportImage, m_RightPanelWidgetsLayer);

		        	// Settings takes the top square of the right layer and the HDR button the
		        	// square right under it, each as high as the layer is wide.
		        	PlaceAtTop(m_Settings, m_RightPanelWidgetsLayer);
		        	
		        	SetBelowTop(m_HDRButton, m_RightPanelWidgetsLayer);
		        	
		        	//Left panel
		        
		        	
		        	PlaceAtTop(m_Effects, m_LeftPanelWidgetsLayer);
		        	
		        	// The preview window sits at the bottom of the left layer, opposite the
		        	// effects button at its top.
		        	PlaceAtBottom(m_PreviewWindow, m_LeftPanelWidgetsLayer);
		        	
		        	// Ends at the left widget layer's right edge, from the layout's top-left
		        	// corner.
		        	SetZoomControl(m_ZoomControl, m_LeftPanelWidgetsLayer);
		        	
		        	// Same call and arguments as earlier in this pass, so the button keeps the
		        	// same bounds.
		        	SetInCenter( m_takePicture, m_RightPanelWidgetsLayer);
		        	

		// The listener runs after every child is placed, so it sees the final bounds.
		if (m_SizeListener != null)
			m_SizeListener.onSizeChanged();

        
    
    }

 
}

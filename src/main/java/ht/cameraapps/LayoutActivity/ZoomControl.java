/*
 * Draws a vertical zoom slider and turns drags on it into camera zoom changes on the hosting
 * LayoutDemoActivity's camera. The nob position held in m_CurrentPosition is the shared state.
 * Touches set it. getZoom reads it back on a 100–200 display scale and getActualZoom on a
 * 0–m_ZoomMax camera scale. setZoom writes it from a display value, and onDraw renders the bar,
 * blue fill, nob and plus/minus icons from it. Short taps off the slider go to the activity's
 * onClick with the first matching visible control from SetControls, and Dispose disables
 * everything until reCreate runs.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ZoomControl extends View {
	
	private Bitmap m_SliderNob; 
	private Bitmap m_SliderFull;
	private Bitmap m_Plus;
	private Bitmap m_Minus;
	private Bitmap m_Slider;
	
	private Paint m_Paint;
	private Context m_Context;
	private LayoutDemoActivity m_CameraActivity; 
	private final int TOUCH_NONE = 0;
	private final int TOUCH_MOVE = 1;
	/**
	 * Holds TOUCH_MOVE between ACTION_DOWN and ACTION_UP; ACTION_MOVE events are only acted on
	 * while it does.
	 */
	private int m_Action;
	
	/**
	 * Set by Dispose and cleared by reCreate; while set, the public methods return 0 or null or do
	 * nothing, so the recycled bitmaps are not used.
	 */
	private boolean m_Disposed;
	private int m_Zoom;
	private int m_ZoomMax;
	
	private ImageView m_LeftPanelWidgetsLayer;
	
	/**
	 * Only its y matters: the nob position, in view coordinates, from which every zoom value is
	 * derived.
	 */
	private PointF m_CurrentPosition = new PointF();
	private PointF m_OriginalPosition = new PointF(); 
	private List<View> m_ControlList = null;
	/**
	 * Once hideControl sets this, only drawing stops; touches still change zoom and forward taps.
	 */
	private boolean m_ZoomControlHidden = false; 

	
	
	
	
	public ZoomControl(Context context) {
		super(context);
		InitalizeControl(context);

	}
	public ZoomControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitalizeControl(context);

	}

	public ZoomControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitalizeControl(context);
	}

	/**
	 * Decodes the five bitmaps, clears the disposed flag and attaches the listener, undoing
	 * Dispose. Field initializers such as m_TouchListener run before the constructor body, so the
	 * listener already exists when the constructors get here.
	 */
	public void reCreate() {
		m_Paint = new Paint();
		m_Slider = Utility.DecodeResource(getResources(), R.drawable.ic_zoom_blackbar, null);
		m_SliderFull = Utility.DecodeResource(getResources(), R.drawable.ic_zoom_bluebar, null);
		m_SliderNob =Utility.DecodeResource(getResources(),R.drawable.ic_zoom_nob, null);
		m_Plus = Utility.DecodeResource(getResources(),R.drawable.ic_zoom_plus, null);
		m_Minus = Utility.DecodeResource(getResources(),R.drawable.ic_zoom_minus, null);
		m_Disposed = false;
		setOnTouchListener(m_TouchListener);
	}
	
	/**
	 * The flag is set before recycling, so later draws and touches stop at the m_Disposed checks.
	 */
	public void Dispose() {
		m_Disposed = true;
		m_Slider = Utility.RecycleBitmap(m_Slider);
		m_SliderFull = Utility.RecycleBitmap(m_SliderFull);
		m_SliderNob = Utility.RecycleBitmap(m_SliderNob);
		m_Plus = Utility.RecycleBitmap(m_Plus);
		m_Minus = Utility.RecycleBitmap(m_Minus);
		setOnTouchListener(null);
	}
	
	void InitalizeControl(Context context) {
		m_Context = context;
		// The context must be a LayoutDemoActivity; any other context makes this cast throw during
		// construction.
		m_CameraActivity = (LayoutDemoActivity)m_Context;
		reCreate();
	}
	
	protected void OnDestroy() {
		m_Slider = Utility.RecycleBitmap(m_Slider);
		m_SliderFull = Utility.RecycleBitmap(m_SliderFull);
		m_SliderNob = Utility.RecycleBitmap(m_SliderNob);
		m_Plus = Utility.RecycleBitmap(m_Plus);
		m_Minus = Utility.RecycleBitmap(m_Minus);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		if(!m_Disposed) {
			// 100 is the lowest display zoom, so each resize parks the nob at the bottom of the
			// track.
			setZoom(100);
		}
	}
	
    public void hideControl() {
    	m_ZoomControlHidden = true;
    }
 
    public void SetControls(List<View> list) {
    	if(!m_Disposed) {
    		m_ControlList = list;
    	}
    }

	public int GetMaxZoom() {
		return m_Disposed? 0: m_ZoomMax;
	}
	
	public void SetMaxZoom(int zoomMax) {
		if(!m_Disposed) {
			m_ZoomMax = zoomMax;
		}
	}
	
	/**
	 * Only writes the zoom key, and only when the camera is open and the key exists; the caller
	 * must still pass params to setParameters.
	 */
	public void updateCameraZoom(Camera.Parameters params, int zoom) {
		if(!m_Disposed && m_CameraActivity.m_CameraDevice != null) {
			if(params != null) {
				if(params.get("zoom") != null) {
					params.set("zoom", zoom);
				}

			}
		}
	}
	
	
	/**
	 * Maps the clamped nob top to m_ZoomMax at the top of the track and 0 at the bottom. Example:
	 * usable height 200, nob 50 below the top, m_ZoomMax 30 gives 30 - 1500/200 = 30 - 7 = 23 with
	 * integer division.
	 */
	public int getActualZoom() {
		if(m_Disposed) {
			return 0;
		}
		Rect rect = getZoomControlRectangle();
		int height = rect.height() - m_SliderNob.getHeight();
		int y;
		y = (int)m_CurrentPosition.y; 
		y = Math.min(rect.bottom-m_SliderNob.getHeight(), Math.max(rect.top, y));
		int delta = y - rect.top;
		return (m_ZoomMax - m_ZoomMax*delta/height);
	}
	

	/**
	 * Same clamping as getActualZoom, but yields 200 at the top down to 100 at the bottom and
	 * caches it in m_Zoom; delta 50 of height 200 gives 150*100/200+100 = 175.
	 */
	public int getZoom() {
		if(m_Disposed) {
			return 0;
		}
		
		Rect rect = getZoomControlRectangle();
		int height = rect.height() - m_SliderNob.getHeight();
		int y;
		y = (int)m_CurrentPosition.y; 
		y = Math.min(rect.bottom-m_SliderNob.getHeight(), Math.max(rect.top, y));
		int delta = y - rect.top;
		m_Zoom=  ((height-delta) * 100)/height+100;
		return m_Zoom;	 
	}
	 
	/**
	 * Reads the camera's current zoom, puts in the getActualZoom value when it differs, and calls
	 * setParameters with the result.
	 */
	void updateCameraZoom() {
		if(!m_Disposed) {
			int oldZoom = 0;
			try {
				if(m_CameraActivity.m_CameraDevice != null) {
					Camera.Parameters params = m_CameraActivity.m_CameraDevice.getParameters();
					if(params.get("zoom") != null)
						oldZoom = params.getInt("zoom");
					int newZoom = getActualZoom();
					if(oldZoom != newZoom) {
						params.set("zoom", newZoom);
					}
					m_CameraActivity.m_CameraDevice.setParameters(params);
					
				}
				
			}
			catch(Throwable e) {
				// The zoom was not applied, so the slider goes back to the camera's zoom
				if(m_ZoomMax != 0)
					setZoom(100 + oldZoom*100/m_ZoomMax);
			}
		}
	}
	
	/**
	 * Inverse of getZoom: 100 puts the nob top at rect.top + height, 200 at rect.top. Example:
	 * height 200 and value 150 give y = 200 - 50*200/100 = 100.
	 */
	public void setZoom(int value) {
		if(!m_Disposed) {
			Rect rect = getZoomControlRectangle();
			int height = rect.height() - m_SliderNob.getHeight();
			int y = height - (value - 100)*height/100;
			m_CurrentPosition.y = rect.top + y;
			m_Zoom = value;
		}
	}
	
	/**
	 * Full view width, inset top and bottom by m_IconX; used for the zoom mapping and to decide
	 * whether a touch is on the slider.
	 */
	private Rect getZoomControlRectangle() {
		if(m_Disposed) {
			return null;
		}
		int height = getHeight();
		int y;
		y = m_CameraActivity.m_IconX + 0;
		return new Rect(0, 0 + y, getWidth(), height + 0 - y); 
	}
	
	// Narrow track centred horizontally on the left panel widgets layer
	public Rect getZoomControlTrackRectangle() {
		if(m_Disposed) {
			return null;
		}
		int width, centerX;
		int height = getHeight();
		int y;
		// Looked up once and cached; its width centres the 12-pixel track, while m_IconY insets
		// the ends.
		if(m_LeftPanelWidgetsLayer == null)
			m_LeftPanelWidgetsLayer = (ImageView)((LayoutDemoActivity)m_Context).findViewById(R.id.leftPanelWidgets);
		width = m_LeftPanelWidgetsLayer.getWidth();
		centerX = width / 2;
		y = m_CameraActivity.m_IconY - 0;
		return new Rect( centerX - 6, 0 + y, centerX + 6 , height + 0 - y); 
	}
	private Rect getSizedWidthHeight(int width, int height, int naturalSize) {
		if(m_Disposed) {
			return null;
		}
		Rect rect = new Rect(0, 0, 0, 0);
		rect.right = width;
		rect.bottom = height;
		return rect;
	}
	 
	@Override
	protected void onDraw(Canvas canvas) {
		if(m_ZoomControlHidden || m_Disposed)
			return;
		m_Paint.setColor(0xaf7f7f7f); 
		getWidth();
		getHeight();
		Rect rect = getZoomControlTrackRectangle();
		Rect elementNaturalRect = getSizedWidthHeight(m_SliderNob.getWidth(), m_SliderNob.getHeight(), rect.width()*3);
		int sw = elementNaturalRect.width();
		int sh = elementNaturalRect.height();
		int y;
		
		// Insets the track by one nob height at each end: bottom rises 2*sh, then the offset
		// lowers both edges by sh, leaving room for the plus and minus icons.
		rect.bottom -= (sh<<1);
		rect.offset(0, sh);
		
		 
		y = (int)m_CurrentPosition.y; 
		y = Math.min(rect.bottom, Math.max(rect.top, y));
		// Crops the blue bitmap in proportion so only the part from the nob down shows; for a
		// 300-pixel bitmap and y a third of the way down, the source top is 100.
		int blueBarTop = m_SliderFull.getHeight() * (y - rect.top) / rect.height();
		canvas.drawBitmap(m_Slider, null,rect, m_Paint); 
		
		canvas.drawBitmap(m_SliderFull, 
				new Rect(0, blueBarTop, m_SliderFull.getWidth(), m_SliderFull.getHeight()), new Rect(rect.left, y, rect.right, rect.bottom)
				, m_Paint);
		
		sw >>= 1;
		sh >>= 1;
		int cx = (rect.left + (rect.width()>>1)-sw);
		int cy = y-sh;
		Rect nobRect = new Rect(elementNaturalRect);
		nobRect.offset(cx, cy);
		canvas.drawBitmap(m_SliderNob, null, nobRect, m_Paint);
		// Plus sits one and a half nob heights above the track top; minus starts half a nob height
		// below its bottom.
		canvas.drawBitmap(m_Plus, rect.left+(rect.width()>>1)-(m_Plus.getWidth()>>1), rect.top-sh-elementNaturalRect.height(), m_Paint);
		canvas.drawBitmap(m_Minus, rect.left+(rect.width()>>1)-(m_Minus.getWidth()>>1), rect.bottom+sh, m_Paint);
		
	}
	
	class OnZoomTouchListener implements OnTouchListener {
		float m_DistanceTraveled = 0.0f;
		boolean m_TouchMove;
		boolean m_MovedInside;
		OnZoomTouchListener() {
			
		}
		/**
		 * Returns the first visible listed view whose bounding rectangle, passed through
		 * Utility.inflateRect with margin 6, contains the touch, or null.
		 */
		private View ActivateControl(MotionEvent e) {
			if(m_Disposed) {
				return null;
			}
			View returnVal = null;
			if(m_ControlList == null) {
				return null;
			}
			if(m_ControlList.size() == 0) 
				return null;
			Rect rect = null;
			int lower = 6;
			View curView;
			int size = m_ControlList.size();
			for(int i = 0; i < size; i++) {
				curView = m_ControlList.get(i);
				rect = Utility.getBoundingRect(curView);
				rect = Utility.inflateRect(rect, lower);
				if(rect.contains((int)e.getX(), (int)e.getY())) {
					if(curView.getVisibility() == View.VISIBLE) {
						returnVal = curView;
						break;
					}
				}
					
			}
			return returnVal; 
		}
		private boolean NotOnZoomControlArea(MotionEvent e) {
			if(m_Disposed) {
				return true;
			}
			boolean returnVal = true;
			Rect rect = getZoomControlRectangle();
			if(rect.contains((int)e.getX(), (int)e.getY())) {
				returnVal = false;
			}
			return returnVal;
			
		}
		public boolean onTouch(View v, MotionEvent event) {
			if(m_Disposed) {
				return true;
			}
			
			// Masking drops the pointer index so multi-touch actions compare equal to the ACTION_
			// constants.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			
			switch(action) {
			case MotionEvent.ACTION_DOWN: { // start
				m_TouchMove = false;
				m_Action = TOUCH_MOVE;
				m_OriginalPosition.set(event.getX(), event.getY());
				m_DistanceTraveled = 0.0f;
	    		break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: { // second pointer pressed
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if(m_Action == TOUCH_MOVE) {
					boolean stopAdjusting = false;
					m_TouchMove = true;
					// Keeps the largest vertical distance reached, so moving back toward the start
					// does not make a drag look like a tap again.
					m_DistanceTraveled = Math.max(m_DistanceTraveled, 
							Math.abs(event.getY()-m_OriginalPosition.y)); 
					// Small moves off the slider are ignored so a tap on another control leaves
					// zoom alone; past 30 pixels the drag adjusts zoom wherever it is.
					if(NotOnZoomControlArea(event) && m_DistanceTraveled<30) {
						stopAdjusting = true;
					}
					if(!stopAdjusting) {
						m_CurrentPosition.set(event.getX(), event.getY());
						// Called to refresh m_Zoom before the camera is updated.
						getZoom();
						updateCameraZoom();
						invalidate();
					}
					
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				
				break;
			}
			case MotionEvent.ACTION_UP: {
				m_Action = TOUCH_NONE;
				// A release off the slider with under 50 pixels of travel counts as a tap; onClick
				// receives the hit control, or null when none matched.
				if(NotOnZoomControlArea(event) && m_DistanceTraveled < 50) {
					View view = ActivateControl(event);
					m_CameraActivity.onClick(view);
				}
				break;
			}
			
			}
			
			// Every event is consumed, so views beneath never receive these touches.
			return true;
		}
		
	}
	
	OnZoomTouchListener m_TouchListener = new OnZoomTouchListener(); 
}

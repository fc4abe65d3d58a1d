/*
 * Runs a masked native stamp and then draws a bold "@year" label onto the result. The constructor
 * makes Params and StampParams one object. InternaRun locks the bitmap and then the mask, swaps a
 * default in for mode 0, and calls native code. It then converts the result to an RGB_565 Android
 * bitmap, draws the label through AddStampData, and replaces StampParams.bitmap with a new
 * HTBitmap built from it.
 */
package imageprocessing.IPFilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

import java.util.Calendar;

public class Stamp extends BaseIPFilter
{
	private BaseIPOptionsMask StampParams = new BaseIPOptionsMask(false);
	
	public static BaseOptions GetRemoteServiceOptions(int MaskID, int Flages)
	{
		BaseIPOptionsMask IPParams =new  BaseIPOptionsMask();
		IPParams.SetRemoteServiceParam(Flages, MaskID);	
		IPParams.IPFilterName = Stamp.class.getName();
		return IPParams;
	}
	
	public Stamp()
	{
		// Params is redirected before InitMemebers runs, so any setup that call does on Params
		// lands on StampParams.
		Params = StampParams;
		InitMemebers();
	}
	
	public HTBitmap run(HTBitmap bitmp,HTBitmap Mask, int Flages) throws IPExceptions
	{
		return super.run(bitmp,Mask,Flages);
	}
	
	// Draws the current year, rotated by -90 degrees, inside the stamp area of the bitmap
	private	void AddStampData(Bitmap bitmap,int number)
	{
	     // Layout scales from the smaller side. For 1040x780 the border is 15, the paper 1010x750,
	     // the step 75, the stamp 56x28 and the padding 70; the landscape branch then gives an
	     // anchor of (83, 694) and a font size of (70-28-3)/2 = 19.
	     int nBorderValue   = (Math.min(bitmap.getWidth(), bitmap.getHeight()))/52;    
		int nPaperWidth   = bitmap.getWidth() - 2*nBorderValue;
		int nPaperHeight  = bitmap.getHeight() - 2*nBorderValue;
		int nMinimum      = Math.min(nPaperWidth,nPaperHeight);
		float fIterationSize = nMinimum/10.0f;
		int nIterationSize   = (int)fIterationSize;
		int nStampWidth   =(int)(nIterationSize*3.0/4.0);
		int nStampHeight  =(int)(nStampWidth/2.0);
		int nStampWidthPadding=(int)(nStampHeight*2.5);
		int nContentOfStampX=0;
		int nContentOfStampY=0;

		// Portrait and landscape pages use different anchor offsets, and a square page falls into
		// the else branch.
		if(nPaperWidth < nPaperHeight)
		{
			nContentOfStampX   =  nBorderValue + nStampWidthPadding;
			nContentOfStampY   =  bitmap.getHeight() + 3 -(nBorderValue + nStampWidthPadding)+nStampHeight;
		}
		else
		{
			nContentOfStampX   = nBorderValue + nStampWidthPadding - 2;
			nContentOfStampY   = bitmap.getHeight()-1 - (nBorderValue + nStampWidthPadding);
		}
			
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.argb(255, 0, 0, 0));
		paint.setAntiAlias(true);

		int nFontSize  =  (nStampWidthPadding - nStampHeight -3)/2;
		paint.setTextSize(nFontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		canvas.save();
		// Rotating about the anchor makes the text run upward from it, and save/restore keeps the
		// rotation off any later drawing on this canvas.
		canvas.rotate(-90, nContentOfStampX, nContentOfStampY);
		canvas.drawText("@" + String.valueOf(year),nContentOfStampX,nContentOfStampY , paint);
		canvas.restore();
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(StampParams.bitmap)
		{
			synchronized(StampParams.Mask)
			{
				if(Params.FilterMode==0)
				{
					// default stamp mode
					Params.FilterMode = 10277083;
				}
				// Because Params is StampParams, the default written to FilterMode above stays
				// stored for later runs.
				Native2JavaInterface.J_STAMP(StampParams.bitmap, StampParams.Mask, Params.FilterMode);
				Bitmap Tbitmap =StampParams.bitmap.GetAndroidBitmap(Bitmap.Config.RGB_565);
				// If GetAndroidBitmap returns null, the year is not drawn and Success is still
				// returned; otherwise the old native bitmap is released before the field is
				// replaced.
				if(Tbitmap!=null)
				{
					StampParams.bitmap.FreeHTBitmap_NotAttached();
					AddStampData(Tbitmap,1);
					StampParams.bitmap  = HTBitmap.CreateHTBitmapByMode(Tbitmap,0);
				}
				return RetVal.Success;
			}
		}
	}
	
	public RetVal SetParameters( BaseIPOptionsMask IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
		
	}

}

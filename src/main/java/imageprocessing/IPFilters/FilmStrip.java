package imageprocessing.IPFilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class FilmStrip extends BaseIPFilter{
	private BaseIPOptionsMask FilmStriParams = new BaseIPOptionsMask(true);
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(int MaskID, int Flages)
	{
		BaseIPOptionsMask Params = new BaseIPOptionsMask();
		Params.SetRemoteServiceParam(Flages, MaskID);
		Params.IPFilterName = FilmStrip.class.getName();
		
		return Params;
	}
	
	public FilmStrip()
	{
		Params = FilmStriParams;
		InitMemebers();
	}
	/** 	Call this to apply FilmStrip IP Filter 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   Mask: input bitmap (can not be NULL)
	 * @param   Flages: is of Flages
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */
	public HTBitmap  run(HTBitmap bitmp, HTBitmap Mask, int Flages) throws IPExceptions
	{
		return super.run(bitmp,Mask,Flages);
	}
	
	private void AddStripData(Bitmap bitmap, int number)
	{
		// height / 7 is integer division. A height of 700 or 706 gives strip 100, hole 60, and
		// hole position 100 - 60 - 15 = 25, so the text size is 22 with its baseline at 22.
		int nStripWidth=	(int)((bitmap.getHeight() / 7) + 0.5f);
		int nHoleHeight=	nStripWidth * 3 / 5;
		int nHolePosition=	nStripWidth - nHoleHeight - (nHoleHeight / 4);
		int	nStartPosition= bitmap.getWidth() / 4; 
		int	nStartPosition1= bitmap.getWidth() / 2;
		// width * 2 / 3 is computed in int and then widened, so the fraction is dropped before the
		// float is stored.
		float	nStartPoint= bitmap.getWidth() * 2 / 3; 
		float aPoints[]= new float[8];
		
		
		Canvas canvas = new Canvas(bitmap);    
		Paint paint = new Paint();
		paint.setColor(Color.argb(0xFF, 0xC0, 0xA0, 0x00));
		paint.setAntiAlias(true);		
		paint.setTextSize(nHolePosition - 3);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.MONOSPACE);
		// The frame number is drawn in the top strip and at the bottom edge. The second number
		// sits to the right of the triangle.
		canvas.drawText((String.valueOf(number)), nStartPosition, nHolePosition - 3, paint);
		canvas.drawText(Build.MANUFACTURER.toUpperCase() +"  " + Build.MODEL.toUpperCase(), nStartPosition1, nHolePosition - 3, paint);
		canvas.drawText((String.valueOf(number)), nStartPosition, bitmap.getHeight() - 3, paint);
		aPoints[0]= nStartPoint;	
		// The triangle has a vertical edge rising nHolePosition - 5 pixels from the bottom, and an
		// apex twice that distance to the right. With nHolePosition 25 the edge is 20 pixels and
		// the apex is 40 pixels right, at mid height.
		aPoints[1]= bitmap.getHeight() -1;
		aPoints[2]= nStartPoint;					
		aPoints[3]= bitmap.getHeight() - 1 - (nHolePosition - 5) ;			
		canvas.drawLine( aPoints[0], aPoints[1], aPoints[2], aPoints[3], paint);
		aPoints[4] = nStartPoint + Math.abs(aPoints[1] - aPoints[3]) * 2; 	
		aPoints[5] = (aPoints[3] + aPoints[1]) / 2;
		canvas.drawLine( aPoints[2], aPoints[3], aPoints[4], aPoints[5], paint);
		canvas.drawLine( aPoints[4], aPoints[5], aPoints[0], aPoints[1], paint);
		canvas.drawText((String.valueOf(number+1)),aPoints[4]+5, bitmap.getHeight() - 3, paint);
	}
	@Override
	protected RetVal InternaRun() 
	{
		RetVal val;
		int nStripWidth = 0, nHoleHeight = 0 , HoleBitmapHight =0 , HoleBitmapWidth =0, nHoleWidth =0;
		
		// Both locks are taken bitmap first, then mask. Code locking both objects must use the
		// same order to avoid deadlock.
		synchronized (FilmStriParams.bitmap) 
		{
			synchronized (FilmStriParams.Mask) 
			{
				// Calculate the strip width
				 nStripWidth=	(int)((FilmStriParams.bitmap.Hight / 7) + 0.5f);
				// Calculate the film strip hole height
				 nHoleHeight=	nStripWidth * 3 / 5;
				 
				// Calculate  the stretching width of film strip hole image
				 HoleBitmapHight = FilmStriParams.Mask.Hight;
				 HoleBitmapWidth = FilmStriParams.Mask.Width;
				 
				 // The hole width keeps the mask's aspect ratio, rounded. For example, a 40x50
				 // mask at hole height 60 gives (60*40 + 25) / 50 = 48. A mask height of 0 throws
				 // ArithmeticException.
				 nHoleWidth = (nHoleHeight * HoleBitmapWidth + HoleBitmapHight/2) / HoleBitmapHight;
			
				// Stretching the hole image
				if ( FilmStriParams.Mask.Resize(nHoleWidth, nHoleHeight, 1) != RetVal.Success )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				if ( !FilmStriParams.Mask.ConvertToMutable8888() )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				
				Native2JavaInterface.J_FILMSTRIP(FilmStriParams.bitmap, FilmStriParams.Mask, nStripWidth , Params.FilterMode);
				
				// If this returns null, the native result is kept without strip text and the
				// method still returns Success.
				Bitmap Tbitmap = FilmStriParams.bitmap.GetAndroidBitmap(Bitmap.Config.RGB_565);
				if (Tbitmap != null) 
				{
					// The old buffer is freed and the field is replaced by a new HTBitmap. The
					// lock held above is on the previous object.
					FilmStriParams.bitmap.FreeHTBitmap_NotAttached();
					AddStripData(Tbitmap , 1);
					FilmStriParams.bitmap= HTBitmap.CreateHTBitmapByMode(Tbitmap , 0);
				}
				val = RetVal.Success;
			}
		}
		return val;
	}
	
	public RetVal SetParameters(BaseIPOptionsMask IPParam)
	{
			return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{

	}
}

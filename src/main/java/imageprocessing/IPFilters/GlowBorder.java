package imageprocessing.IPFilters;

import android.graphics.Bitmap;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.AndroidBitmapUtility;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class GlowBorder extends BaseIPFilter{
	private BaseIPOptionsMask GlwParams = new BaseIPOptionsMask(false);
	
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(int MaskID , int Flages)
	{
		BaseIPOptionsMask Params = new BaseIPOptionsMask();
		Params.SetRemoteServiceParam(Flages, MaskID);
		Params.IPFilterName = GlowBorder.class.getName();
		
		return Params;
	}
	public GlowBorder()
	{
		Params = GlwParams;
		InitMemebers();
		InPlaceOperation = false;
	}
	/** 	Call this to apply GlowBorder IP Filter 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   Mask: border bitmap (can not be NULL)
	 * @param   Flages: is of Flages
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */
	public HTBitmap  run(HTBitmap bitmp, HTBitmap Mask, int Flages) throws IPExceptions 
	{
		return super.run(bitmp,Mask,Flages);
	}

	@Override
	protected RetVal InternaRun() 
	{
		RetVal val;
		int BorderBitmapWidth=0,BorderBitmapHight =0,Width=0,Hight =0,nStartPositionX = 0,nStartPositionY =0,nEndPositionX =0,nEndPositionY =0,nNewBitmapWidth =0,nNewBitmapHeight =0;
		float dXRatio = 0; 
		float dYRatio = 0;
		synchronized (GlwParams.bitmap) 
		{
			synchronized (GlwParams.Mask) 
			{
				// Calculate the input bitmap output size
				BorderBitmapWidth = GlwParams.Mask.Width;
				BorderBitmapHight = GlwParams.Mask.Hight;

				Width = GlwParams.bitmap.Width;
				Hight = GlwParams.bitmap.Hight;

				// The ratios scale border coordinates to the image. An 818x638 mask on a 1636x1276
				// image gives 2.0 on both axes.
				dXRatio = Width *1.0f/BorderBitmapWidth;
				dYRatio = Hight*1.0f / BorderBitmapHight;

				// Calculate the resize factor
			
				nStartPositionX = (int) (BorderBitmapWidth*37/818f*dXRatio +0.5f);
				// Each fraction of the mask size stays in floating point until the ratio is applied.
				// In the 2.0 example, start is 74,70 and end is 1560,1204, giving a 1487x1135
				// inner window.
				nStartPositionY = (int) (BorderBitmapHight*35/638f*dYRatio +0.5f);

				nEndPositionX = (int) (BorderBitmapWidth*780/818f*dXRatio +0.5f);
				nEndPositionY = (int) (BorderBitmapHight*602/638f*dYRatio +0.5f);
				
				// Calculate new bitmap width and new bitmap height size
				nNewBitmapWidth = nEndPositionX - nStartPositionX +1;
				nNewBitmapHeight =  nEndPositionY - nStartPositionY +1;
				
				// For portrait images the border is rotated 90 degrees, and the fractions swap
				// axes to match. With no attached bitmap, the mask dimensions stay the same but
				// the swapped fractions still apply.
				if ( Width < Hight )
				{
					Bitmap ABmp =  GlwParams.Mask.GetAttachedBitmap();
					if ( ABmp != null )
					{
						 // The rotation destroys the original Android bitmap, so the mask must be
						 // detached and rebuilt from the rotated one.
						 ABmp = AndroidBitmapUtility.RotateByAngleAndDestroyOrinal(90.0f, ABmp);
						 GlwParams.Mask.DeAttachAttachedBitmap();
						 GlwParams.Mask.CreateHTBitmap(ABmp, true, false);
					}
					 
					BorderBitmapWidth = GlwParams.Mask.Width;
					BorderBitmapHight = GlwParams.Mask.Hight;

					dXRatio = Width *1.0f/BorderBitmapWidth;
					dYRatio = Hight*1.0f / BorderBitmapHight;

					// Calculate the resize factor for the rotated border
				
					nStartPositionX = (int) (BorderBitmapWidth*35/638f*dXRatio +0.5f);
					nStartPositionY = (int) (BorderBitmapHight*37/818f*dYRatio +0.5f);

					nEndPositionX = (int) (BorderBitmapWidth*602/638f*dXRatio +0.5f);
					nEndPositionY = (int) (BorderBitmapHight*780/818f*dYRatio +0.5f);
					
					// Calculate new bitmap width and new bitmap height size
					nNewBitmapWidth = nEndPositionX - nStartPositionX +1;
					nNewBitmapHeight =  nEndPositionY - nStartPositionY +1;
				}

				// Resize the border holder to the border image size
				if ( GlwParams.Mask.Resize(Width, Hight, 1) != RetVal.Success )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				
				// Resize the last bitmap to output size
				if ( GlwParams.bitmap.Resize(nNewBitmapWidth, nNewBitmapHeight, 1) != RetVal.Success )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				// By this point the mask has been stretched to the full image size and the image
				// shrunk to the inner window. The native call then places the image at the start
				// offsets.
				if ( !GlwParams.Mask.ConvertToMutable8888() )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				if ( !GlwParams.bitmap.ConvertToMutable8888() )
				{
					val = RetVal.NotEnoughMemory;
					return val;
				}
				
				Native2JavaInterface.J_GLOWBORDER(GlwParams.bitmap, GlwParams.Mask, nStartPositionX, nStartPositionY, Params.FilterMode, this);
				// The result lives in the mask. The input is freed first, then the mask data is
				// moved into bitmap so callers read the output from bitmap.
				GlwParams.bitmap.FreeHTBitmap();
				GlwParams.Mask.MoveDatato(GlwParams.bitmap);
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

/*
 * Combines a bitmap with a mask in native code. The constructor makes Params and VinParams the
 * same BaseIPOptionsMask. InternaRun locks the bitmap and then the mask, fits the mask to the
 * image's Width and Hight, and makes it mutable 8888; only after that does it call J_VignetteImage
 * with Params.FilterMode.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class VignetteImage extends BaseIPFilter
{
	private BaseIPOptionsMask VinParams = new BaseIPOptionsMask(false);
	
	public static BaseOptions GetRemoteServiceOptions(int MaskID, int Flages)
	{
		BaseIPOptionsMask IPParams =new  BaseIPOptionsMask();
		IPParams.SetRemoteServiceParam(Flages, MaskID);
		IPParams.IPFilterName = VignetteImage.class.getName();
		return IPParams;
	}
	
	public VignetteImage()
	{
		Params = VinParams;
		InitMemebers();
	}
	
	public HTBitmap run(HTBitmap bitmp,HTBitmap Mask, int Flages) throws IPExceptions
	{
		return super.run(bitmp,Mask,Flages);
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(VinParams.bitmap)
		{
			synchronized(VinParams.Mask)
			{
				// scale the mask to the image size before applying it
				if(VinParams.Mask.Resize(VinParams.bitmap.Width, VinParams.bitmap.Hight, 1)!=RetVal.Success)
				{
					// If either preparation step fails, NotEnoughMemory is returned before native
					// code runs. The mask held in VinParams is changed in place, so it keeps the
					// image's size after a run.
					return RetVal.NotEnoughMemory;
				}
				if(VinParams.Mask.ConvertToMutable8888() == false)
				{
					return RetVal.NotEnoughMemory;
				}
				Native2JavaInterface.J_VignetteImage(VinParams.bitmap, VinParams.Mask, Params.FilterMode);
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
		public final static int W = 1;
		public final static int B    = 0;
		public final static int F        = 10;
	}

}

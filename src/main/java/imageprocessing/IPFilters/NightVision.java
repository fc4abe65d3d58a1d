/*
 * Runs a native effect that takes a bitmap, a mask bitmap and one integer mode.
 * GetRemoteServiceOptions records the mode, the mask ID and this class's fully qualified name in a
 * BaseIPOptionsMask. run passes bitmap, mask and mode to the inherited run, and InternaRun sends
 * NightParams.bitmap and NightParams.Mask to native code.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class NightVision extends BaseIPFilter 
{
	public static BaseOptions  GetRemoteServiceOptions(int MaskID,int Flages)
	{
		BaseIPOptionsMask	IPParams= new BaseIPOptionsMask();
		// The argument order is Flages then MaskID, the reverse of this method's own parameters.
		IPParams.SetRemoteServiceParam(Flages,MaskID);
		IPParams.IPFilterName=NightVision.class.getName();
		return IPParams;
	}
			
	/**
	 * The constructor binds this as Params, so Params and NightParams are the same object.
	 */
	private BaseIPOptionsMask NightParams=new BaseIPOptionsMask(false);
	
	public					 NightVision()
	{
		super.Params=NightParams;
		super.InitMemebers();
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp,HTBitmap Mask,int Flages) throws IPExceptions
	{
		return super.run(bitmp,Mask, Flages);
	}

	@SuppressWarnings("static-access")
	@Override
	protected RetVal InternaRun()
	{
		// The bitmap lock is taken before the mask lock, which is the same order Polaroid uses for
		// its two locks.
		synchronized(NightParams.bitmap)
		{
			synchronized(NightParams.Mask)
			{
				Native2JavaInterface.J_NIGHTVISION(	NightParams.bitmap,
													NightParams.Mask,	
													Params.FilterMode);
			}
		}
		return RetVal.Success;
	}
	
	public RetVal   SetParameters(BaseIPOptionsMask IPParam){	return Params.SetParameters(IPParam) ;}

	public class Flages extends BaseIPFilter.Flages
	{
	}	
}

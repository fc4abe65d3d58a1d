/*
 * Runs native J_WEAVE on a bitmap with a mask and three mode values. The constructor points Params
 * at WaveParams, a BaseIPOptionsMaskThree, so FilterMode2 and FilterMode3 exist on it. run
 * forwards all three flags to the base class, and InternaRun hands them, together with the bitmap
 * and mask, to native code.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMaskThree;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class WEAVE extends BaseIPFilter
{
	private BaseIPOptionsMaskThree WaveParams = new BaseIPOptionsMaskThree(true);

	public static BaseOptions GetRemoteServiceOptions(int MaskID,int Flags0,int Flags1,int flags2)
	{
		BaseIPOptionsMaskThree IPParams =new  BaseIPOptionsMaskThree();
		// MaskID comes first in this method's signature but last in the SetRemoteServiceParam
		// call.
		IPParams.SetRemoteServiceParam(Flags0,Flags1,flags2,MaskID);
		IPParams.IPFilterName = WEAVE.class.getName();
		return IPParams;
	}
	
	public WEAVE()
	{
		Params = WaveParams;
		InitMemebers();
	}
	
	public HTBitmap run(HTBitmap bitmp,HTBitmap Mask, int Flages,int Flages2,int Flages3) throws IPExceptions
	{
		return super.run(bitmp,Mask,Flages,Flages2,Flages3);
	}
	
	@Override
	protected RetVal InternaRun()
	{
		// Only the bitmap is locked here; the mask is passed to native code without synchronizing
		// on it.
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_WEAVE(WaveParams.bitmap,WaveParams.Mask, WaveParams.FilterMode,WaveParams.FilterMode2,WaveParams.FilterMode3);
			 return RetVal.Success;
		}
	}
	
	public RetVal SetParameters( BaseIPOptionsMaskThree IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	
	public class Flages extends BaseIPFilter.Flages
	{
		
	}
}

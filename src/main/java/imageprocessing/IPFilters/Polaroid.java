/*
 * Runs a native effect that takes a bitmap, a mask bitmap and one integer mode, and replaces the
 * bitmap with the one native code returns. The constructor makes PolaroidParams the inherited
 * Params before InitMemebers. run passes bitmap, mask and mode to the inherited run.
 * GetRemoteServiceOptions records the mode, the mask ID and this class's fully qualified name in a
 * BaseIPOptionsMask.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Polaroid extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int MaskID,int Flages)
	{
		BaseIPOptionsMask	IPParams= new BaseIPOptionsMask();
		// The argument order is Flages then MaskID, the reverse of this method's own parameters.
		IPParams.SetRemoteServiceParam(Flages,MaskID);
		IPParams.IPFilterName=Polaroid.class.getName();
		return IPParams;		
	}	
	
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values 0 to 3 for FilterMode.
		 */
		public final static int A0=0;
		public final static int A1=1;
		public final static int A2=2;
		public final static int A3=3;		
	}			        
	
	private BaseIPOptionsMask PolaroidParams=new BaseIPOptionsMask(true);
	
	public					 Polaroid()
	{
		super.Params=PolaroidParams;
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
		// Native code returns a new bitmap that replaces PolaroidParams.bitmap. The lock stays on the
		// bitmap that was current on entry.
		synchronized(PolaroidParams.bitmap)
		{
			synchronized(PolaroidParams.Mask)
			{
				PolaroidParams.bitmap=Native2JavaInterface.J_POLAROID(	PolaroidParams.bitmap,
																	PolaroidParams.Mask,
																	Params.FilterMode);
			}
		}
		return RetVal.Success;
	}
	
	public RetVal   SetParameters(BaseIPOptionsMask IPParam){	return Params.SetParameters(IPParam) ;}
}

/*
 * Runs a native effect over one bitmap with two integer modes held in a BaseIPOptionsTwo. The
 * constructor makes MonoParams the inherited Params, so both names reach one object.
 * run(bitmp,nFrom,nTo) loads the bitmap and both values, throws IPExceptions after
 * FreeInputParameters when they are rejected, and then calls the inherited run().
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Mono extends BaseIPFilter
{

	public static BaseOptions  GetRemoteServiceOptions(int Flage0,int Flage1)
	{
		BaseIPOptionsTwo	IPParams= new BaseIPOptionsTwo();
		IPParams.SetRemoteServiceParam(Flage0,Flage1);
		IPParams.IPFilterName=Mono.class.getName();
		return IPParams;
	}
	
	private BaseIPOptionsTwo MonoParams=new BaseIPOptionsTwo();
	
	public					 Mono()
	{
		super.Params=MonoParams;
	}
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			// Defaults apply only when both modes are zero; a single zero is passed through
			// unchanged. The defaults are written back into MonoParams, so later runs on this
			// instance see them as already set.
			if(		(MonoParams.FilterMode ==0) 
				&&	(MonoParams.FilterMode2==0))
			{
				MonoParams.FilterMode=0x64FF;
				MonoParams.FilterMode2=0xF5F5F5;
			}
			Native2JavaInterface.J_MONO(Params.bitmap,MonoParams.FilterMode,MonoParams.FilterMode2);
		}
		return RetVal.Success;
	}
	
	public HTBitmap run(HTBitmap bitmp,int nFrom,int nTo) throws IPExceptions
	{
		
		if(MonoParams.SetParameters(bitmp,nFrom,nTo)!=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		
		return	run();
	}
	
	public RetVal   SetParameters(BaseIPOptionsTwo IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
	}		
}

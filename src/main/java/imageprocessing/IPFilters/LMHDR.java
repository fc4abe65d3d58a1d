/*
 * Wraps a native HDR engine that is identified by the index ObjectIdx. InitHDREngine must run
 * first to obtain the index. While it is -1, GenerateHDR returns null and FindXYOffset returns
 * NotEnoughMemory. The two work methods lock im1 and then im2 around their native calls, and
 * EndInitHDREngine releases the engine.
 */
package imageprocessing.IPFilters;

import android.util.Log;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class LMHDR
{
	/**
	 * -1 means no engine; only InitHDREngine changes it.
	 */
	private int ObjectIdx=-1;
	public HTBitmap GenerateHDR(HTBitmap im1, HTBitmap im2, boolean DoClipping, float infclipLimit,  int inx, int indistribution, float inalpha, int inRowDiv, int inColDiv,  int TWidth)
	{
		if(ObjectIdx==-1)//check for not enough memory
		{
			return null;
		}
		else
		{
	        Log.d("MainBoundService","Advanced filter "+ " Run");
	        // Locks are taken im1 first, then im2; other code that locks both bitmaps should keep
	        // this order.
	        synchronized(im1)
	        {
	            synchronized(im2)
	            {
	             	// im1 is returned as the HDR result, so the native call works on it in place.
	             	Native2JavaInterface.J_AdvancedHTHDR_LM(im1,im2,DoClipping,infclipLimit,inx,indistribution,inalpha,inRowDiv,inColDiv,1,ObjectIdx,TWidth);
	            }	
	        }
	        return im1;
		}
	}
	
    public RetVal FindXYOffset( HTBitmap im1, HTBitmap im2)
    {
    	if(ObjectIdx==-1)//check for not enough memory
		{
			return RetVal.NotEnoughMemory;
		}
		else
		{

	        Log.d("MainBoundService","Advanced filter "+ " Run");
	        synchronized(im1)
	        {
	            synchronized(im2)
	            {
	             	// Any native result other than 1 is reported as NotEnoughMemory.
	             	if(Native2JavaInterface.J_GetXYOffset_LM (im1,im2,ObjectIdx)!=1)
	             	{
	             		return RetVal.NotEnoughMemory;
	             	}
	            }	
	        }
	        return RetVal.Success;
		}
    }

    public RetVal InitHDREngine()
    {
        // Call the native method to init the HDR engine
        Log.d("MainBoundService","Advanced filter "+ " Init");
        // A return of -1 from the native init means the engine could not be created.
        ObjectIdx=Native2JavaInterface.J_InitHDR_LM ();
        if(ObjectIdx==-1)//check for not enough memory
        {
        	return RetVal.NotEnoughMemory;
        }
        return RetVal.Success;
    }
    
    public void EndInitHDREngine()
    {
        Log.d("MainBoundService","Advanced filter "+ " End");
        // Does nothing when no engine was created.
        if(ObjectIdx!=-1)
        {
        	Native2JavaInterface.J_EndHDR_LM (ObjectIdx);
        }
    }

}

package imageprocessing.Utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.IPFilters.Native2JavaInterface;

import valvoria.appcomponent.service.IPOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class AndroidBitmapUtility
{
	/**
	 * Treats a recycled bitmap the same as null; every helper here checks this before touching
	 * pixels.
	 */
	public static boolean CheckValidity(Bitmap bitmap)
    {
	   if(bitmap==null || bitmap.isRecycled())
		   return false;
	   else
		   return true;
    }
	public static  boolean Is_Valid_Mutable_Bitmap(Bitmap Scr)
	{
		if(CheckValidity(Scr)==false)
			 return false;
		if(Scr.isMutable()== false)
			 return false;
		return true;
	}
	public static  boolean Is_Valid_Mutable_8888_Bitmap(Bitmap Scr)
	{
		if(CheckValidity(Scr)==false)
			 return false;
		if(Scr.isMutable()== false)
			 return false;
		if(Scr.getConfig()!= Bitmap.Config.ARGB_8888)
			 return false;
		return true;
	}
	/**
	 * Returns Scr itself when it is already ARGB_8888, and DelSrc has no effect then. If both copy
	 * attempts fail, or the copy gives null, null is returned and Scr is left untouched.
	 */
	public static  Bitmap ConvertToARGB_8888Format(Bitmap Scr, boolean DelSrc)
	{
		if(!CheckValidity(Scr))return null;
		if(Scr.getConfig()== Bitmap.Config.ARGB_8888)
			 return Scr;
		Bitmap Scaled_8888 =null;
		 try 
	      { 
			 // The copy is mutable. Throwable is caught because running out of memory raises an
			 // Error, not an Exception; one GC and one retry follow.
			 Scaled_8888 = Scr.copy(Bitmap.Config.ARGB_8888, true);
	      }
	      catch (Throwable e)
	      {
	    	  try 
		      {
	    		  System.gc();
	    		  Scaled_8888 = Scr.copy(Bitmap.Config.ARGB_8888, true);
		      }
		      catch (Throwable t)
		      {
		    	  return null;
		      }
	      }
		
		if(DelSrc && Scaled_8888!=null)
			 FreeBitmap(Scr);
		return Scaled_8888;
	}
	/**
	 * A copy made by ConvertToARGB_8888Format is already mutable, so the second step only copies
	 * when the input was already ARGB_8888 but immutable. In that case the input is freed whatever
	 * DelSrc says.
	 */
	public static  Bitmap ConvertToMutableAnd8888(Bitmap Scr, boolean DelSrc)
	{
		return ConvertToMutable(ConvertToARGB_8888Format(Scr, DelSrc));
	}

	public static  Bitmap ConvertToMutable(Bitmap Scr)
	{
		if(!CheckValidity(Scr))return null;
		if(Scr.isMutable()== true)
			 return Scr;
		Bitmap Scaled_Mutable =null;
		 try 
	      { 
			 Scaled_Mutable = Scr.copy(Scr.getConfig(), true);
	      }
	      catch (Throwable e)
	      {
	    	  try 
		      {
	    		  System.gc();
	    		  Scaled_Mutable= Scr.copy(Scr.getConfig(), true);
		      }
		      catch (Throwable t)
		      {
		    	  return null;
		      }
	      }
		
		 // After a successful copy the source is always recycled, so callers must drop every
		 // reference to Scr. A copy that gives null leaves Scr untouched.
		 if(Scaled_Mutable!=null)
			 FreeBitmap(Scr);
		return Scaled_Mutable;
	}
	public static  Bitmap convertToMutable_Slow_LowMemory(Bitmap imgIn)
	{
		if(CheckValidity(imgIn)==false)
			return null;
		File file = null;
		RandomAccessFile randomAccessFile = null;
		FileChannel channel = null;
	    try {
	        //this is the file going to use temporally to save the bytes. 
	        // This file will not be a image, it will store the raw image data.
	        file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");

	        //Open an RandomAccessFile
	        //Make sure you have added uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"
	        //into AndroidManifest.xml file
	        randomAccessFile = new RandomAccessFile(file, "rw");

	        // get the width and height of the source bitmap.
	        int width = imgIn.getWidth();
	        int height = imgIn.getHeight();
	        Bitmap.Config type = imgIn.getConfig();

	        //Copy the byte to the file
	        channel = randomAccessFile.getChannel();
	        // The map spans exactly the raw pixel bytes, rowBytes times height; a 100x50 ARGB_8888
	        // bitmap has 400 row bytes, so 20000 bytes are mapped. The pixels then live only in
	        // the temp file while the source is freed.
	        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
	        imgIn.copyPixelsToBuffer(map);
	        //recycle the source bitmap, this will be no longer used.
	        imgIn.recycle();
	        imgIn = null;
	        System.gc();// try to force the bytes from the imgIn to be released

	        //Create a new bitmap to load the bitmap again. Probably the memory will be available. 
	        imgIn = CreateNewBitmap(width, height, type);
	        if(imgIn!=null)
	        {
	            // copyPixelsToBuffer left the position at the end of the data, and
	            // copyPixelsFromBuffer reads from the current position, so it is rewound first.
	            map.position(0);
	            //load it back from temporary 
	            imgIn.copyPixelsFromBuffer(map);
	        }
	        //close the temporary file and channel , then delete that also
	        try {
	            if (channel != null) channel.close();
	            if (randomAccessFile != null) randomAccessFile.close();
	            if (file != null)file.delete(); //delete the temproray file(it is not needed more)
	        } catch (IOException e1)
	        {
	            e1.printStackTrace();
	        }

	    } 
	    catch(Throwable e) 
	    {
	    	// On failure only a mutable bitmap is handed back. If the original immutable input is
	    	// still held here, it is recycled and null is returned.
	    	if(CheckValidity(imgIn))
	    	{
	    		if(imgIn.isMutable()==false)
	    		{
	    			FreeBitmap(imgIn);
	    			imgIn=null;
	    		}
	    	}
	    	//close the temporary file and channel , then delete that also
	    	try {
	            if (channel != null) channel.close();
	            if (randomAccessFile != null) randomAccessFile.close();
	            if (file != null)file.delete();
	        } catch (IOException e1)
	        {
	            e1.printStackTrace();
	        }
	        e.printStackTrace();
	    }
	    return imgIn;
	}
	/**
	 *   Resized bitmap if  FreeScr is true mean allocate target sized Bitmap  free scr buffer. use if you already make decision for  the Bitmap is not it not needed by you or someone else
	 * 	@param Scr original Bitmap To Resize
	 * 	@param OutWidth Out_Put Width
	 * 	@param OutHight Out_Put Hight
	 * 	@param FreeScr destroy Scr bitmap
	 * 	@return return resized Bitmap
	 */
	public static  Bitmap ResizeBitmap(Bitmap Scr,int OutWidth,int OutHight, boolean FreeScr)
	{
		if(!CheckValidity(Scr))return null;
		Bitmap Scaled_665 =null;
	    Matrix matrix   = new Matrix();
	    // The scale is the output size over the source size per axis; 200x100 scaled to 100x50
	    // gives 0.5 and 0.5. The float cast on the numerator keeps the division from truncating to
	    // 0.
	    matrix.postScale((float) (OutWidth)/ (Scr.getWidth()),   (float) (OutHight)/ (Scr.getHeight()));
	    try 
	    { 
	    	// When the matrix is the identity and the full area is taken, createBitmap can return
	    	// Scr itself. That is why Scr is only freed when the result is a different object.
	    	Scaled_665= Bitmap.createBitmap(Scr,0,0,Scr.getWidth(),Scr.getHeight(),matrix,false);
	    }
	    catch (Throwable e)
	    {
	    	try 
		    {
		    	  System.gc();
		    	  Scaled_665= Bitmap.createBitmap(Scr,0,0,Scr.getWidth(),Scr.getHeight(),matrix,false);   
		    }
		    catch (Throwable t)
		    {
		    	return null;
		    }
	    }
	    if(!CheckValidity(Scaled_665))return null;
	    // The config is read before Scr may be recycled below.
	    Bitmap.Config Originalformat=Scr.getConfig();
	    if(FreeScr)
	    	if(Scr!=Scaled_665)
	    	  FreeBitmap(Scr);
        // Non-565 sources end up as a mutable ARGB_8888 copy. If that copy fails, the scaled
        // bitmap is returned in its own config, and the source may already be freed.
        if(Bitmap.Config.RGB_565!=Originalformat)
	    {
	    	Bitmap Scaled_8888 =null;
	    	 try 
		      { 
	    		  Scaled_8888 = Scaled_665.copy(Bitmap.Config.ARGB_8888, true);
		      }
		      catch (Throwable e)
		      {
		    	  try 
			      {
			    	  System.gc();
			    	  Scaled_8888 = Scaled_665.copy(Bitmap.Config.ARGB_8888, true);
			      }
			      catch (Throwable t)
			      {
			    	  return Scaled_665;
			      }
		      }
            if(CheckValidity(Scaled_8888))
            {
            	FreeBitmap(Scaled_665);
                return Scaled_8888;
            }
            else
            	return Scaled_665;
	    }else
	    	return Scaled_665;
	}
	
	public static  Bitmap LoadResource( Resources Res, Bitmap.Config forma,int ID , boolean MakeMutable)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable=true;
		options.inPreferredConfig= forma;
		// 160 is the baseline density. With inScaled off, the decoded size equals the stored pixel
		// size, whatever the device density.
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inJustDecodeBounds = false;
		options.inDither=false;
		options.inScaled=false;
		Bitmap bitmap = LoadResource(Res,ID ,options);
		if(!CheckValidity(bitmap))
			return null;
		if(MakeMutable)
		{
			Bitmap mutableBitmap=null;
			if(MakeMutable)
		    {
				// Only an ARGB_8888 request goes through the 8888 conversion; other formats stay
				// in the decoded config and are only made mutable.
				if(Bitmap.Config.ARGB_8888==forma)
				{
				   mutableBitmap = ConvertToMutableAnd8888(bitmap, true);
				   if(!CheckValidity(mutableBitmap))
	               {
	            		   if(CheckValidity(bitmap))
	            	          bitmap.recycle();
	            		   bitmap=null; 
	            		   return null; 
	               }
	            }else
	            {
	            	mutableBitmap = ConvertToMutable(bitmap);
	            	if(!CheckValidity(mutableBitmap))
	                 {
	            		   if(CheckValidity(bitmap))
	            	          bitmap.recycle();
	            		   bitmap=null; 
	            		   return null; 
	                 }
	            }
			}
			return mutableBitmap;
		}
		return bitmap;
	}
	/**
	 *   Loads a bitmap from resources, retrying once after garbage collection
	 * 	@param ID 
	 * 	@param Ops loading options
	 * 	@param Res resource context to load from
	 * 	@return return  Bitmap or null
	 */
	public static  Bitmap LoadResource( Resources Res,int ID,BitmapFactory.Options Ops  )
	{
		Bitmap bitmap =null;
		try 
	    {
			bitmap= BitmapFactory.decodeResource( Res, ID,Ops);
	    }
	    catch (Throwable e)
	    {
	    	try 
		    {
		    	System.gc();
		    	 bitmap= BitmapFactory.decodeResource( Res, ID,Ops) ;
		    }
		    catch (Throwable t)
		    {
		    	return null;
		    }
	    }
	    if(!CheckValidity(bitmap))return null;
	  
		return bitmap;
	}
	/**
	 *   Recycles the bitmap if it is still valid
	 * 	@param bitmap original Bitmap To dispose
	 */
	public static  void FreeBitmap(Bitmap bitmap)
	{
		// Null or already recycled bitmaps are ignored, so repeated calls do nothing.
		if(CheckValidity(bitmap))
		{
		    bitmap.recycle();
		    System.gc();
		}
	}
	public static  Bitmap CreateNewBitmap(int Width,int Hight,Bitmap.Config Conf)
	{
		Bitmap OutBitmap=null;
		 
		 try 
	      { 
			 OutBitmap =Bitmap.createBitmap(Width, Hight, Conf);
	      }
	      catch (Throwable e)
	      {
	    	  try 
		      {
	    		  System.gc();
	    		  OutBitmap =Bitmap.createBitmap(Width, Hight, Conf);
		      }
		      catch (Throwable t)
		      {
		    	  return null;
		      }
	      }
		
		  if(CheckValidity(OutBitmap))
		  {
			  return  OutBitmap;
		  }
		  else
			  return null;
	}
 public static Bitmap CreateBitmap(Bitmap bitmap,  int x, int y, int Width, int Hight, Bitmap.Config Conf)
 {
	 Bitmap OutBitmap=null;
	 try 
     { 
		 OutBitmap= Bitmap.createBitmap(bitmap, x, y, Width, Hight);
     }
     catch (Throwable e)
     {
    	 try 
	     {
    		  System.gc();
    		  OutBitmap= Bitmap.createBitmap(bitmap, x, y, Width, Hight);
	     }
	     catch (Throwable t)
	     {
	    	  return null;
	     }
     }
	 
	 // When the region covers an immutable source completely, createBitmap can return the source
	 // itself. The conversions below may then recycle the caller's bitmap.
	 if(Bitmap.Config.ARGB_8888==Conf)
	 {
		 // Conf only selects the ARGB_8888 conversion; any other value leaves the crop in the
		 // source's config. The crop is recycled once it has been converted.
		 Bitmap TOutBitmap = ConvertToARGB_8888Format(OutBitmap, true);
		 if(TOutBitmap!=null) OutBitmap=TOutBitmap;
	 }
			
    //to make source bitmap is not mutable, we have to convert it into new bitmap which is mutable
    Bitmap mutableBitmap = ConvertToMutable(OutBitmap);
    if (mutableBitmap != null)  OutBitmap = mutableBitmap;
    
    // Only a mutable bitmap is returned; anything else is recycled and null is returned.
    if(!OutBitmap.isMutable())
    {
    	OutBitmap.recycle();
    	OutBitmap =null;
    }
    else if(CheckValidity(OutBitmap))
    {
        return OutBitmap;
    }
    return null;
 }
/**
 * inMutable is looked up by name, so this also runs on API levels below 11, where the field is
 * absent. Any lookup or set failure is only printed and the options are left unchanged.
 */
public static void SetMutableIfExistForLevel11AndGreater(BitmapFactory.Options options)
{
	
	String sClassName = "";
	String strNewFieldName="";
	
	 sClassName = BitmapFactory.Options.class.getName();
	 strNewFieldName = "inMutable";
	 
	 Field    inMutableField=null;
	  Class  optionsClass=null;
     
	     try 
	   {
		 
		   optionsClass  = Class.forName(sClassName);
		   
		   
		   
		   inMutableField = optionsClass.getField(strNewFieldName);
		   
		   
	} 
	   
	catch (ClassNotFoundException e) 
	{
		e.printStackTrace();
	} 
	   catch (NoSuchFieldException e) 
	{
			e.printStackTrace();
	} 
	   catch (SecurityException e) 
	{
			e.printStackTrace();
	} 
	   catch (Exception e)
	{
		e.printStackTrace();
	}
	 
	   
       if(inMutableField!=null)
    	  try {inMutableField.setBoolean(options, true);
          		}
          
           catch (IllegalArgumentException e1)
           {
          	 e1.printStackTrace();
           } catch (IllegalAccessException e1)
           {
            e1.printStackTrace();
           }
	 
}
	
	
	/**
	 * this function is  use to save YUV image to Jpg format
	 * @param SourceDataPath yuv data path on disk or data on disk
	 * @param Width requested width
	 * @param Hight requested hight
	 * @param MainAppContext already initialized  Service Main App context This must be already bounded to Service connection 
	 * @param OutPath the path where to save  the Jpg 
	 * @param Statusobj This is  Call back that ensure  the status of above work
	 */
	 public static  void ConvertAndSaveYUVInServiceWithCallback(String SourceDataPath, int Width, int Hight, Context MainAppContext, String OutPath,BackgroundOperationStatus Statusobj)
	 {
		 IPOperations operation= new IPOperations();
		 operation.AddYUVBitmapPath(SourceDataPath);
		 operation.SetOutputFileName(OutPath);
		 BaseIPOptionsTwo filterOptions = new BaseIPOptionsTwo();
		 filterOptions.SetRemoteServiceParam(Width, Hight);
		 filterOptions.IPFilterName="Conver_and_Save_Only";
		 operation.SetIPFilterName(filterOptions);
		 operation.sendToBackground(MainAppContext, Statusobj);
	 }
/**
 * this function is  use to save YUV image to Jpg format
 * @param SourceDataPath yuv data path on disk or data on disk
 * @param Width requested width
 * @param Hight requested hight
 * @param MainAppContext already initialized  Service Main App context This must be already bounded to Service connection 
 * @param OutPath the path where to save  the Jpg 
 */
 public static  void ConvertAndSaveYUVInService(String SourceDataPath, int Width, int Hight, Context MainAppContext, String OutPath)
 {
	 IPOperations operation= new IPOperations();
	 operation.AddYUVBitmapPath(SourceDataPath);
	 operation.SetOutputFileName(OutPath);
	 BaseIPOptionsTwo filterOptions = new BaseIPOptionsTwo();
	 filterOptions.SetRemoteServiceParam(Width, Hight);
	 filterOptions.IPFilterName="Conver_and_Save_Only";
	 operation.SetIPFilterName(filterOptions);
	 operation.sendToBackground(MainAppContext, null);
 }

 /**
	 * this function is use to save YUV image to Jpg format
	 * 
	 * @param SourceData	Input buffer 
	 * 
	 * @param Width		  		requested output width
	 * 
	 * @param Hight		  		requested output hight
	 * 
	 * @param MainAppContext	already initialized  Service Main App context This must be already bounded to Service connection 
	 * 
	 * @param OutPath 			the path where to save  the Jpg image
	 * 
	 * @param Statusobj 		This is optional Call back that reports the start and finish of above work use null for not passing it
	 */
	 public static  void ConvertAndSaveYUVInService(byte[] SourceData, int Width, int Hight, Context MainAppContext, String OutPath,BackgroundOperationStatus Statusobj)
	 {
		 IPOperations operation= new IPOperations();
		 // No job is sent without its source
		 if (operation.AddYUVSourceBitmap(SourceData, MainAppContext) == -1)
			 return;
		 operation.SetOutputFileName(OutPath);
		 BaseIPOptionsTwo filterOptions = new BaseIPOptionsTwo();
		 filterOptions.SetRemoteServiceParam(Width, Hight);
		 filterOptions.IPFilterName="Conver_and_Save_Only";
		 operation.SetIPFilterName(filterOptions);
		 operation.sendToBackground(MainAppContext, Statusobj);
	 }
	 public static  boolean SaveBimepWithQuality(String mFilePath, String bitmpname, Bitmap bitmap,
	    		int Quality) 
	    {
	        // The name is appended directly, so mFilePath must end with a separator. The file is
	        // always JPEG, with Quality ranging from 0 to 100.
	        String path = mFilePath + bitmpname;
	       boolean success=false;
	        try 
	        {
	        	System.gc();
	            FileOutputStream out = new FileOutputStream(path);
	            try
	            {
	                bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out);
	                out.flush();
	            }
	            finally
	            {
	                out.close();
	            }
	            success=true;
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.i("Save file", "FileNotFoundException: " + e.toString());
	        }

	        return success; 
	    }
	 public static  boolean SaveBimep(String mFilePath,String bitmpname, Bitmap bitmap)
	 {
		 return SaveBimepWithQuality( mFilePath, bitmpname,bitmap, 100);
	 }
				 /**
	 * Rotate Bitmap according to requested angle and do not destroyOrinal Bitmap
	 * 
	 * @param Angle to Rotate
	 * 
	 * @param bitmap	input bitmap
	 * 
	 * @return output Rotated Bitmap, or the input bitmap if rotation failed
	 */
	 public static  Bitmap RotateByAngleAndDoNotDestroyOrinal(float angle,Bitmap bitmap)
	 {
	 	// An angle of 0 returns the input unchanged. The input is never recycled here, and it is
	 	// also returned when both attempts fail.
	 	if(angle!=0)
	 	{
	         Matrix mtx = new Matrix();
	         Bitmap rotatedBitmap=null;
	         mtx.reset();
	         mtx.setRotate(angle);
	         try 
		    {
	        	 rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
	         }
		    catch(Throwable t)
		    {
		        // free memory and try once more
		    	System.gc();
		    	try 
			    {
		    		rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
			    }
			    catch (Throwable t1)
			    {
			        // keep the unrotated bitmap
			    	return bitmap;
			    }
		    }
	        bitmap =  rotatedBitmap;
	 	}
	 	return bitmap;
	 }
  /**
 * Rotate Bitmap according to requested angle and destroy Original Bitmap
 * 
 * @param Angle to Rotate
 * 
 * @param bitmap	input bitmap
 * 
 * @return output Rotated Bitmap, or the input bitmap if rotation failed
 */
 public static  Bitmap RotateByAngleAndDestroyOrinal(float angle,Bitmap bitmap)
 {
	if(angle!=0)
	{
        Matrix mtx = new Matrix();
        Bitmap rotatedBitmap=null;
        mtx.reset();
        mtx.setRotate(angle);
        try 
	    {
        	 rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
         }
	    catch(Throwable t)
	    {
	        // free memory and try once more
	    	System.gc();
	    	try 
		    {
		    	rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
		    }
		    catch (Throwable t1)
		    {
		        // keep the unrotated bitmap
		    	return bitmap;
		    }
	    }
	    //now we can destroy the old bitmap
	    if(bitmap!=rotatedBitmap) bitmap.recycle();
        bitmap =  rotatedBitmap;
	}
	return bitmap;
 }
 /**
	 * Rotate Bitmap according to requested angle and destroy original Bitmap
	 * 
	 * @param Angle to Rotate
	 * 
	 * @param bitmap	input bitmap
	 * 
	 * @return output Rotated Bitmap, or the input bitmap if rotation failed
	 */
	 public static  Bitmap RotateByAngleAndDestroyOrinal_ReturnSameConfigAsOrig(float angle,Bitmap bitmap)
	 {
	    if(angle!=0)
	    {
	        Matrix mtx = new Matrix();
	        Bitmap rotatedBitmap=null;
	        mtx.reset();
	        mtx.setRotate(angle);
	        try 
		    {
	        	 rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
	         }
		    catch(Throwable t)
		    {
		        // free memory and try once more
		    	System.gc();
		    	try
			    {
		    		rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
			    }
			    catch (Throwable t1)
			    {
			        // keep the unrotated bitmap
			    	return bitmap;
			    }
		    }
		    
	    	bitmap.getConfig();
	    	rotatedBitmap.getConfig();
	    	
	        //now we can destroy the old bitmap
	    	if(bitmap!=rotatedBitmap) bitmap.recycle();
	        bitmap =  rotatedBitmap;
	    }
	    return bitmap;
	 }
	 public static  Bitmap LoadBitmapFromDisk2(String filepath , Bitmap.Config forma)
	 {

		return LoadBitmapFromDisk21(filepath,  forma, 1);
	 }
	 public static  Bitmap LoadBitmapFromDisk21(String filepath , Bitmap.Config forma , int SampleSize)
	 {
		 	
	    	Bitmap bitmap =null;
	    	try
	    	{
	    		 System.gc();
	    		 final BitmapFactory.Options Ops=new BitmapFactory.Options();
	    		Ops.inPurgeable=true;
	    		Ops.inPreferredConfig= forma;
	            Ops.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	            Ops.inJustDecodeBounds = false;
	            Ops.inDither=false;
	            Ops.inScaled=false;
	            Ops.inSampleSize=SampleSize;
	            // With inMutable set, the decoder returns a mutable bitmap and ConvertToMutable
	            // below returns it unchanged.
	            SetMutableIfExistForLevel11AndGreater(Ops);
	      	    bitmap= BitmapFactory.decodeFile(filepath,Ops);
	      	    if(bitmap==null)
	      	    {
	      	    	// Only an ARGB_8888 request falls back to RGB_565, which needs 2 bytes per
	      	    	// pixel instead of 4. decodeFile signals failure by returning null, not by
	      	    	// throwing.
	      	    	if(forma== Bitmap.Config.ARGB_8888)
	      	    	{
	      	    		Ops.inPreferredConfig=Bitmap.Config.RGB_565;
	      	    		bitmap= BitmapFactory.decodeFile(filepath,Ops);
	      	    		if(bitmap==null)
		      	    	{
		      	    		return null;
		      	    	}
	      	    	}
	      	    	else
	      	    	{
	      	    		return null;
	      	    	}
	      	    }
	      	    Bitmap mutableBitmap =   ConvertToMutable(bitmap);
	      	   if(mutableBitmap!=null) bitmap  =mutableBitmap;
	      	 
	      	  if(bitmap.isMutable()==false)
	      	  {
  	    		  // The in-memory copy failed, so the file-backed conversion is tried instead.
  	    		  return ( convertToMutable_Slow_LowMemory(bitmap));
    		  }else
	    		  return bitmap;
	    	} 
	    	catch (Throwable t)
	    	{
	    	  Log.d("MainBoundService", t.toString());
	    	  t.printStackTrace();
	          return (null);
	    	}
	 }
	 public static  Bitmap LoadBitmapFromDisk3(String filepath , Bitmap.Config forma)
    {
	 	
		   Bitmap bitmap =null;
		   try
		   {
			final BitmapFactory.Options Ops=new BitmapFactory.Options();
		    Ops.inPurgeable=true;
		    Ops.inPreferredConfig= forma;
	        Ops.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	        Ops.inJustDecodeBounds = false;
	        Ops.inDither=false;
	        Ops.inScaled=false;
	        SetMutableIfExistForLevel11AndGreater(Ops);
	   	    byte[] fileBytes=JavaUtility.LoadFileAsByteArray(filepath);
	   	    if(fileBytes==null)
	   	    	return null;
	   	    bitmap= BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length, Ops);
	   	    if(bitmap==null)
	   	    {
	   	    	   return null;
	   	    }
	   	    Bitmap mutableBitmap =   ConvertToMutable(bitmap);
	   	    if(mutableBitmap!=null) bitmap=mutableBitmap;
	  	    if(bitmap.isMutable()==false)
	  	    {

	  		  return  convertToMutable_Slow_LowMemory(bitmap);
			  }
	   }catch (Throwable t)
		   {
		   	  Log.d("MainBoundService", t.toString());
		   	  t.printStackTrace();
		   	  return null;
		   }
		   
		 return bitmap;
    }
	 public static  Bitmap LoadBitmapFromDisk(String filepath , Bitmap.Config forma)
    {
	 	
	   Bitmap bitmap =null;
	   try
	   {
		   System.gc();
		   final BitmapFactory.Options Ops=new BitmapFactory.Options();
		   Ops.inPurgeable=true;
		   Ops.inPreferredConfig= forma;
	       Ops.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	       Ops.inJustDecodeBounds = false;
	       Ops.inDither=false;
	       Ops.inScaled=false;
	       SetMutableIfExistForLevel11AndGreater(Ops);
	   	   bitmap= BitmapFactory.decodeFile(filepath,Ops);
		   Bitmap mutableBitmap =   ConvertToMutable(bitmap);
	   	   if(mutableBitmap!=null) bitmap =mutableBitmap;
	  	   if(bitmap.isMutable()==false)
	  	   {

	  		   return  convertToMutable_Slow_LowMemory(bitmap);
			  }
	   }catch (Throwable t)
		   {
		   	  Log.d("MainBoundService", t.toString());
		   	  t.printStackTrace();
		   	  return null;
		   }
		   
		 return bitmap;
    }
	 public static  Bitmap CovertBytesToBitmap(byte[] data,BitmapFactory.Options opts)
	 {
		 if(opts!=null)
			 SetMutableIfExistForLevel11AndGreater(opts);
		   Bitmap bitmap =null;
		   try 
		   {
			   System.gc();   
			   // With null opts the defaults are used and inMutable is not set. Decode errors are
			   // swallowed and yield null.
			   bitmap= opts== null ? BitmapFactory.decodeByteArray(data, 0, data.length)
					                : BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		   }
		   catch(Throwable T)
		   {
		   }
		   return bitmap;
	 }
/**
 * Writes bitmap to disk row by row; the first row written holds width and height
 * 
 * @param bitmap bitmap to write
 * @param filepath destination file
 * @return true on success, false on error
 */
	public static  boolean WriteBitmapRowByRowToDisk(Bitmap bitmap,String filepath)
	{
		int Hight=bitmap.getHeight();
		int Width=bitmap.getWidth();
		int NumberOfrow=1;
		try 
		{
		// The buffer holds one row. The header row has the same length, so Width must be at least
		// 2 or the header write throws and false is returned.
		int[] pixels= new int[Width*NumberOfrow];
		ByteBuffer byteBuffer=ByteBuffer.allocate(pixels.length* 4);
		IntBuffer intBuffer= byteBuffer.asIntBuffer();
		
	    File imagefile = new File(filepath);
	    FileOutputStream fos;
		fos = new FileOutputStream(imagefile);
		try
		{
		int  y=0;
		// The header row holds width and height, and the remaining ints are zero. A 100x50 bitmap
		// gives (50+1)*100*4 = 20400 bytes. ByteBuffer defaults to big-endian, so every int is
		// written big-endian.
		pixels[0]=Width;
		pixels[1]=Hight;
		intBuffer.put(pixels);
		intBuffer.position(0);
		fos.write(byteBuffer.array());
		for( ;y<Hight;y+=NumberOfrow)
		{
			bitmap.getPixels(pixels, 0, Width, 0, y, Width,NumberOfrow);
			intBuffer.put(pixels);
			// The IntBuffer is a view over byteBuffer, so array() already holds the row. Rewinding
			// lets the next row overwrite it from the start.
			intBuffer.position(0);
			fos.write(byteBuffer.array());
		}
		fos.flush();
		}
		finally
		{
			fos.close();
		}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			try 
			{
				return false;
			}
			catch (Throwable tt)
			{
			   
			}
		}
		return true;
	}
	public static  Bitmap ReadBitmapRowByRowFromDisk(String filepath)
	{
		return null;
	}
	/**
	 * From YUV data to Bitmap and dont destroy YUV buffer
	 * @param YUVData
	 * @param Width
	 * @param Hight
	 * @return converted bitmap or null on error
	 */
	 public static  Bitmap AndroidBitmapFromYUVData(byte[] YUVData, int Width, int Hight)
	 {
		Bitmap bitmp=null;
		try 
	     {
			 
	    	 bitmp= CreateNewBitmap(Width, Hight, Bitmap.Config.ARGB_8888);
	    	 // CreateNewBitmap already yields a mutable ARGB_8888 bitmap, so this returns the same
	    	 // object.
	    	 bitmp=ConvertToMutableAnd8888(bitmp, true);
	    	 HTBitmap htbitmap= HTBitmap.CreateHTBitmapByMode(bitmp, 0);
	         Native2JavaInterface.J_FillBitmapbyYUVData(htbitmap , YUVData);
	     }
	     catch (Throwable t)
	     {
	    	return  null;
	     }
		 return bitmp;
	 }
		/**
		 * From YUV data  on disk to Bitmap and dont destroy YUV  data on disk
		 * @param PathName
		 * @param forma
		 * @param Width
		 * @param Hight
		 * @return null if error else converted bitmap
		 */
		 public static  Bitmap LoadYUVDataFromDisk(String PathName,Bitmap.Config forma,int Width,int Hight)
		 {
			Bitmap bitmp=null;
			try 
		     {
				byte[] yuvData=JavaUtility.LoadFileAsByteArray(PathName);
				if(yuvData!=null)
				{
					// One int per output pixel, so Width and Hight must match the YUV frame stored
					// in the file.
					int [] pixels= new int[Width*Hight];
					Native2JavaInterface.J_decodeYUV2(pixels , yuvData ,  Width, Hight);
					bitmp= Bitmap.createBitmap(pixels , Width, Hight,forma);
					
					// A bitmap built from a color array is immutable, so a mutable copy is made
					// and the immutable one is freed. The result is always ARGB_8888, whatever
					// forma was.
					bitmp=ConvertToMutableAnd8888(bitmp, true);
				}
		     }
		     catch (Throwable t)
		     {
		    	
		     }
			 return bitmp;
		 }
	}

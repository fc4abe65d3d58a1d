/*
 * Loads the two native libraries and then builds the Native2JavaInterface lookup tables. InitLib
 * chooses between two paths by its local IsOldWay flag: loading the libraries by name with
 * System.loadLibrary, or copying them from the app's assets into a private directory and loading
 * them by path. The static IsNativeLoaded and MainAppContext are shared by both paths; once both
 * are set, later calls return at once.
 */
package imageprocessing.IPFilters;

import android.content.Context;
import android.os.Build;

import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class InitializeLibrary
{
private static boolean IsNativeLoaded=false;
private static Context MainAppContext=null;
public static void InitLib(Context context) throws IPExceptions
{
	// true -> copy the libraries from assets and load them from the app's data dir
	boolean IsOldWay=false;
	if(IsOldWay==true)
	{	
		// Returns early only when a context was stored and the libraries are loaded.
		if(MainAppContext!=null &&  IsNativeLoaded==true)
			return;
		// This path needs a context, for getDir and getAssets.
		if(context==null)
		{
			throw new IPExceptions(RetVal.InvalidParameteres.toString());
		}
		MainAppContext=context;
		LoadFiles();
		if(IsNativeLoaded==true)
		{
			Native2JavaInterface.IsNativeLoaded=true;
			Native2JavaInterface.InitLookUpTables();
		}
	}
	else
	{
		// If the first call passed a null context, MainAppContext stays null and later calls load
		// again.
		if(MainAppContext!=null &&  IsNativeLoaded==true)
			return;
			
		MainAppContext=context;
		// IPMain is loaded before IP3. A failure raises UnsatisfiedLinkError, which is not an
		// IPExceptions, and leaves both flags false.
		System.loadLibrary("IPMain");
		System.loadLibrary("IP3");
		IsNativeLoaded=true;
		Native2JavaInterface.IsNativeLoaded=true;
		Native2JavaInterface.InitLookUpTables();
	}
	
}
private static void TransferAndLoadFiles(InputStream is,String mFilePath) throws IPExceptions 
{
	try
	{
		FileOutputStream fos = new FileOutputStream(mFilePath, false);
		OutputStream os = new BufferedOutputStream(fos);
		// The buffer is sized by available() and filled by one read before the file is written and
		// loaded by absolute path.
		byte[] data = new byte[is.available()];
		is.read(data);
		os.write(data);
		is.close();
		os.close();
		System.load(mFilePath);
	}
	catch(Exception e)
	{
		// A failure in copying or loading becomes UnableToLoadNativeLibrary.
		throw new IPExceptions(RetVal.UnableToLoadNativeLibrary.toString());
	}
}
private static void LoadFiles() throws IPExceptions 
{
	try
	{
		// Top-level files already in the InternalData directory are deleted before the new copies
		// are written.
		File InternalDataDir=MainAppContext.getDir("InternalData",Context.MODE_PRIVATE);
		InternalDataDir=InternalDataDir.getAbsoluteFile();
		File[] allFiles=InternalDataDir.listFiles();
				
		if(allFiles!=null)
		{
			for (File file : allFiles)
			{
			    file.delete();    
			}
		}
		String mInstallationDir = InternalDataDir.getAbsolutePath();
		String mBaseFolderPath = mInstallationDir + "/";
		String mFilePath_IPMain = mBaseFolderPath + "libIPMain"  + ".so";
		String mFilePath_IP3 = mBaseFolderPath + "libIP3"  + ".so";		
		InputStream is;
		// On FROYO or later the libIPMain asset is used, otherwise libIPSecondary; either one is
		// written to libIPMain.so.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			is = MainAppContext.getAssets().open("libIPMain");//read lib which is in assets folder
		}
		else
		{
			is = MainAppContext.getAssets().open("libIPSecondary");//read lib which is in assets folder
		}
		TransferAndLoadFiles(is,mFilePath_IPMain);
		is = MainAppContext.getAssets().open("libIP3");//read lib which is in assets folder
		TransferAndLoadFiles(is,mFilePath_IP3);
	}
	catch(Exception e)
	{
		throw new IPExceptions(RetVal.UnableToLoadNativeLibrary.toString());
	}
	// Reached only when both copies loaded without an exception.
	IsNativeLoaded=true;
}
}

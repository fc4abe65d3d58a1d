/*
 * Helpers for files: saving and loading a Parcelable through a Parcel's byte form, saving and
 * loading objects with Java serialization, reading a whole file into a byte array, and filling a
 * byte array with one value. The read and write helpers catch every Throwable, print it, and
 * return false or null.
 */
package imageprocessing.Utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JavaUtility {
	
	
	/**
	 * Fills by doubling: after setting index 0, each pass copies the filled prefix onto the next
	 * part. For length 5, copies of 1, 2 and 1 bytes at i = 1, 2 and 4 fill it; an empty array is
	 * left as is.
	 */
	public static void bytefill(byte[] array, byte value) {
		   int len = array.length;
	
		   if (len > 0)
		      array[0] = value;
	
		   for (int i = 1; i < len; i += i)
		      System.arraycopy(array, 0, array, i,((len - i) < i) ? (len - i) : i);
		   
		}

	
	
public boolean WriteParcelableToDisk(Parcelable Obj,String filepath)
{
	try
	{
		System.gc();
		Parcel parcel= Parcel.obtain();
		// writeValue also records the value's type, which readValue needs to rebuild it with the
		// given class loader.
		parcel.writeValue(Obj);
		byte[] bytes=parcel.marshall();
		parcel.recycle();
		File file = new File(filepath);
		FileOutputStream fos = new FileOutputStream(file);
		try
		{
			fos.write(bytes);
		}
		finally
		{
			fos.close();
		}
		return true;
	}
	catch (Throwable e) 
	{
	e.printStackTrace();
	return false;
	}
	
}

public Parcelable ReadParcelableFromDisk(ClassLoader classloader,String filepath)
{
	Parcelable parcelable=null;

	
	try {
		
		System.gc();
		File file = new File(filepath);
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes;
		try
		{
			bytes = new byte[(int) file.length()];
			fis.read(bytes);
		}
		finally
		{
			fis.close();
		}
		Parcel parcel=Parcel.obtain();
		parcel.unmarshall(bytes,0,bytes.length);
		// The position is reset to 0 so reading starts at the first unmarshalled byte.
		parcel.setDataPosition(0);
		parcelable=(Parcelable) parcel.readValue(classloader);
		parcel.recycle();
	}
	catch (Throwable e) 
	{
		e.printStackTrace();
	}
	
	return parcelable;
}


public boolean WriteSerializedToDisk(Object Obj,String filepath)
{
	try
	{
		
		File file = new File(filepath);
		FileOutputStream fos = new FileOutputStream(file);
		try
		{
			ObjectOutputStream os=new ObjectOutputStream(fos);
			os.writeObject(Obj);
			os.close();
		}
		finally
		{
			fos.close();
		}
		return true;
	}
	catch (Throwable e) 
	{
	e.printStackTrace();
	return false;
	}
	
}

public Object ReadSerializedFromDisk(ClassLoader classloader,String filepath)
{
	Object obj=null;

	
	try {
		File file = new File(filepath);
		FileInputStream fis = new FileInputStream(file);
		try
		{
			ObjectInputStream is=new ObjectInputStream(fis);
			obj=is.readObject();
			is.close();
		}
		finally
		{
			fis.close();
		}
	}
	catch (Throwable e) 
	{
		e.printStackTrace();
	}
	
	return obj;
}



public static byte[] LoadFileAsByteArray( String filepath)
{
	byte[] bytes = null;
	try
	{
		File file = new File(filepath);
		FileInputStream fis = new FileInputStream(file);
		try
		{
			// The file length is cast to int, and the method returns the array as read, or null if
			// opening or reading threw.
			bytes = new byte[(int) file.length()];
			fis.read(bytes);
		}
		finally
		{
			fis.close();
		}
	}
	catch (Throwable e) 
	{
		e.printStackTrace();
	}
	return bytes;
	
}


}

/*
 * Describes one image-processing job as a Parcelable: source files and their types, filter names
 * with their option objects, and output settings such as path, rotation, quality and GPS data.
 * Callers fill it through the setters, or write raw bytes to temp files with the Add methods, then
 * call sendToBackground, which hands the object to SendIPToBackground for delivery to the service.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them. Option
 * objects go last, one for each stored class name, and each is read back with the class loader of
 * its own class.
 */
package valvoria.appcomponent.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import imageprocessing.Base.BaseOptions;
import imageprocessing.IPFilters.Hdr;
import imageprocessing.IPFilters.Photoboth;
import imageprocessing.Utility.BackgroundOperationStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class IPOperations implements Parcelable {
	
	/**
	 * SourceBitmapType runs parallel to this list: 1 for entries added as YUV data, 0 for the
	 * rest.
	 */
	public ArrayList<String> BitmapPath = new ArrayList<String>();
	
	public ArrayList<Integer> SourceBitmapType = new ArrayList<Integer>();
	
	/**
	 * Filter names, option class names and option objects are appended together by
	 * SetIPFilterName, so one index refers to the same filter in all three lists.
	 */
	public ArrayList<String> IPFilterName = new ArrayList<String>();
	
	public String OutputPath ;
	
	public ArrayList<BaseOptions> IPFilterOptions = new ArrayList<BaseOptions>();
	
	public ArrayList<String> IPFilterOptionsClassLoader = new ArrayList<String>();
	
	/**
	 * Each SetGPSData call appends four strings: latitude, its reference, longitude, its
	 * reference.
	 */
	public ArrayList<String> GPSLocation = new ArrayList<String>();
	
	public String OutputOriginalHDR = "";
	
	public String UpdtaeLastSavedmagePath = "";
	
	public String DeleteThisFile = "";
	
	public String mdataDir = "";
	
	public int SaveOriginalHDR = 0 ;
	
	public int OutputRotationAngle = 0 ;
	
	public int SavingQuality = 100 ;
		
	// set when the source files should be deleted
	public int DeleteSource = 0;

	public IPOperations(Parcel in) {
		in.readStringList(BitmapPath);
		in.readList(SourceBitmapType,  Integer.class.getClassLoader());
		in.readStringList(IPFilterName);
		OutputPath = in.readString();
		DeleteSource = in.readInt();
		in.readStringList(IPFilterOptionsClassLoader);
		in.readStringList(GPSLocation);
		OutputOriginalHDR = in.readString();
		UpdtaeLastSavedmagePath = in.readString();
		DeleteThisFile = in.readString();
		mdataDir = in.readString();
		SaveOriginalHDR = in.readInt();
		OutputRotationAngle = in.readInt();
		SavingQuality = in.readInt();
		for (int i = 0; i < IPFilterOptionsClassLoader.size(); i++) {
			// read each options object with the class loader of its own class
			try {
					// If a class fails to load, the error is printed and that entry is skipped, so
					// IPFilterOptions can end up shorter than the name list.
					IPFilterOptions.add((BaseOptions) in.readParcelable(Class.forName(IPFilterOptionsClassLoader.get(i)).getClassLoader()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	public static final Parcelable.Creator<IPOperations> CREATOR = new Parcelable.Creator<IPOperations>() {
		@Override
		public IPOperations createFromParcel(Parcel in) {
			return new IPOperations(in);
		}
		@Override
		public IPOperations[] newArray(int size) {
			// Arrays of this type therefore cannot be created through the Creator.
			throw new UnsupportedOperationException();
		}
	};
	public IPOperations() {

	}
	public void SetLastSavedImageTxtPath(String OutputtextPath){
		UpdtaeLastSavedmagePath = OutputtextPath ;
	}
	public void DeleteThisFileAfterSavingHighRes(String DeletedFilePath){
		DeleteThisFile = DeletedFilePath ;
	}
	public void SaveOriginalHDR(boolean Enable,String OriginalHDRPath){
		OutputOriginalHDR = OriginalHDRPath ;
		// Kept as an int because it is parcelled with writeInt.
		SaveOriginalHDR = Enable?1:0 ;
	}
	public void SetGPSData(String latitudeStr,String latitudeRef,String longitudeStr,String longitudeRef){
		GPSLocation.add(latitudeStr);
		GPSLocation.add(latitudeRef);
		GPSLocation.add(longitudeStr);
		GPSLocation.add(longitudeRef);
	}
	public void SetOutputRotationAngle(int Angle){
		OutputRotationAngle = Angle ;
	}
	public void SaveQuality(int Quality){
		SavingQuality =Quality ;
	}
	public void AddYUVBitmapPath(String SourceDataPath){
		AddSourceBitmapPath(SourceDataPath, 1 );
		DeleteSource = 1 ;
	}
	public int AddYUVSourceBitmap(byte[] SourceData , Context MainAppContext){
		int ret = -1 ;
		try
		{
			File dir = MainAppContext.getDir("TempBitmap", Context.MODE_PRIVATE);
			dir =  dir.getAbsoluteFile();
			String dataDir = dir.getAbsolutePath();
			mdataDir = dataDir ;
			// The list-size suffix keeps names distinct within one millisecond; the second source
			// gets "_1" before ".jpg".
			String SourceFilePath =dataDir  +  "/a"+(int) System.currentTimeMillis() + "_" + BitmapPath.size() + ".jpg";
			try (FileOutputStream outStream = new FileOutputStream(SourceFilePath)) {
				outStream.write(SourceData);
			}
			AddSourceBitmapPath(SourceFilePath,1);
			DeleteSource = 1 ;
			// As for JPEG bytes: the index of the new path, or -1 when writing failed.
			ret = BitmapPath.size() -1 ;
		}
		catch (Throwable e)
		{
			Log.d("MainBoundService", e.toString());
			e.printStackTrace();
		}
		return ret ;
	}
	public int AddJPEGSourceBitmapBytes(byte[] SourceData , Context MainAppContext){
		int ret = -1 ;
		try
		{
			File dir = MainAppContext.getDir("TempBitmap", Context.MODE_PRIVATE);
			dir =  dir.getAbsoluteFile();
			String dataDir = dir.getAbsolutePath();
			mdataDir = dataDir ;
			String SourceFilePath =dataDir  +  "/a"+(int) System.currentTimeMillis() + "_" + BitmapPath.size() + ".jpg";
			try (FileOutputStream outStream = new FileOutputStream(SourceFilePath)) {
				outStream.write(SourceData);
			}
			AddSourceBitmapPath(SourceFilePath,0);
			DeleteSource = 1 ;
			ret = BitmapPath.size() -1 ;
		}
		catch (Throwable e)
		{
			Log.d("MainBoundService", e.toString());
			e.printStackTrace();
		}
		return ret ;
	}

	private void AddSourceBitmapPath(String bitmapPath,int Type){
		BitmapPath.add(bitmapPath);
		SourceBitmapType.add(Type);
	}
	public void AddSourceBitmapPath(String bitmapPath){
		AddSourceBitmapPath(bitmapPath,0);
	}
	public void AddSourceBitmapsPath(String bitmapPath[]){
		for (int i=0;i<bitmapPath.length;i++){
			AddSourceBitmapPath(bitmapPath[i],0);
		}
	}
	public void SetIPFilterName(BaseOptions ops){ 
		String FilterName = ops.IPFilterName ;
		// A Photoboth filter is added only to an empty list, and an Hdr filter is never added; any
		// other filter is always appended.
		if ( (IPFilterName.size()==0 || !Photoboth.class.getName().equals(FilterName)) && !Hdr.class.getName().equals(FilterName) ){
			IPFilterName.add(FilterName);
			// keep the options class name so the class loader can be found when unparceling
			IPFilterOptionsClassLoader.add(ops.getClass().getName());
			IPFilterOptions.add(ops);
		}
	}
	public void SetOutputFileName(String FileName){
		OutputPath = FileName ;
	}
	public void WriteToIntent(Intent intent){
		// The key must match the one ReadFromIntent reads.
		intent.putExtra("IPOperationsInfo", this);
	}
	public static IPOperations ReadFromIntent(Intent intent){
		return intent.getParcelableExtra("IPOperationsInfo");
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	  
		dest.writeStringList(BitmapPath);
		dest.writeList(SourceBitmapType);

		dest.writeStringList(IPFilterName);
		dest.writeString(OutputPath);
		dest.writeInt(DeleteSource);
		dest.writeStringList(IPFilterOptionsClassLoader);
		dest.writeStringList(GPSLocation);
		dest.writeString(OutputOriginalHDR);
		dest.writeString(UpdtaeLastSavedmagePath);
		dest.writeString(DeleteThisFile);
		dest.writeString(mdataDir);
		dest.writeInt(SaveOriginalHDR);
		dest.writeInt(OutputRotationAngle);
		dest.writeInt(SavingQuality);
		for (int i = 0; i < IPFilterOptionsClassLoader.size(); i++) {
			 // One options object for each class name, matching the count the reading loop
			 // expects.
			 dest.writeParcelable(IPFilterOptions.get(i), 0);
		}
	}
	// service operations 
	public SendIPToBackground BGIP = null ;
	public void sendToBackground(Context context , BackgroundOperationStatus obj){
		if (IPFilterName.isEmpty()){
			// Gives the service at least one filter name to apply.
			IPFilterName.add("None");
		}
		// The application context outlives the caller's activity; binding starts inside this
		// constructor, with process ID 0.
		BGIP = new SendIPToBackground (context.getApplicationContext() , obj ,0,this);
	}
	public void DeAttachFromBackgroundService(){
		if (BGIP != null){
			// Does nothing if the job was never sent.
			BGIP.DeAttachFromService();
		}
	}
}

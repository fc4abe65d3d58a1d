/*
 * Stores video frames in a native object and turns each one into a JPEG through the background
 * service, one frame at a time on a private worker thread. AddVideoFrames hands the bytes to
 * native code and queues a save message that carries the frame's index. The worker's handler has
 * native code write that frame out, then submits the temp file for conversion with this object as
 * the status callback, and OnProcessFinished counts each finished conversion. Three counters,
 * updated from the caller, the worker and the service callback, report how many frames are in
 * native memory, in temp files and finished. A shutdown message queued behind the saves frees the
 * native object and ends the worker.
 */
package imageprocessing.Utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import valvoria.appcomponent.service.IPOperations;

import java.io.File;

public final class SaveVideoFrames implements BackgroundOperationStatus {

	/**
	 * Handle from InitSaveVideoFramesObject, passed to every native call; set to -1 once the
	 * object is freed.
	 */
	private int NativeClassID ;
	/**
	 * 1 only while the native object exists; at 0, AddVideoFrames and GetVideoFrame return -1
	 * without calling native code.
	 */
	private int IsInitialized ;

	private static native  void FreeSaveVideoFramesObject(int ObjectID);
	private static native  int InitSaveVideoFramesObject(int width , int hight,String FramesStorePath );
	private static native int AddFrame(int ObjectID , byte[] Frame);
	private static native int GetFrame(int ObjectID , byte[] Frame , int FrameIndx);

	public String mOutputPath ;

	private  Context MainAppContext ;
	private SaveFramesThread mSaveFramesThread = null ;
	public String InternalOutPath ;
	public int Width ;
	public int Hight ;
	/**
	 * Frames accepted so far; its value before the increment is the index the next frame's save
	 * message carries.
	 */
	private int InputFramesNumber = 0 ;
	private int FramesNumberInNative = 0 ;
	private int SavedFramesToDisk = 0 ; 
	/**
	 * Set once a shutdown is queued; after that AddVideoFrames returns -1 and queues nothing.
	 */
	private boolean DoNotSaveNewFrames = false ;
	public int GetSavedFramesInTempFileNumber(){
		// For example, 10 frames added, 3 reported finished and 2 not yet handed off by the worker
		// gives 5 frames waiting in temp files.
		return (InputFramesNumber - SavedFramesToDisk  - FramesNumberInNative);
	}
	public int GetSavedFramesNumber(){
		return (SavedFramesToDisk);
	}
	
	public int GetFramesNumberInNative(){
		// Counts frames added but not yet reported finished, whether they are still native or
		// already in a temp file.
		return (InputFramesNumber - SavedFramesToDisk  );
	}
	public SaveVideoFrames(Context AppContext,int FrameWidth , int FrameHight ,String OutputPath , OnNewVideoFrameSavedListener SaveNewFrameListener) {

		MainAppContext = AppContext ;
		mSaveNewFrameListener = SaveNewFrameListener ;
		mOutputPath = new String(OutputPath);
		if (mSaveFramesThread== null){
			mSaveFramesThread = new SaveFramesThread();
			mSaveFramesThread.start();
			// Waits for the thread's handler, so that frames added at once get their save messages.
			synchronized(mSaveFramesThread){
				while (mSaveFramesThread.mThreadHandler == null){
					try { mSaveFramesThread.wait(); } catch (InterruptedException e) { }
				}
			}
		}
		// get the temp storage ...
		int timestamp = (int) System.currentTimeMillis();
		// The int-cast millisecond timestamp gives each instance its own folder name, and getDir
		// creates the private directory when it does not exist.
		String TInternalOutPath = "TempVideoFrames" + timestamp;
		File TempFolder = AppContext.getDir(TInternalOutPath, Context.MODE_PRIVATE);
		TempFolder = TempFolder.getAbsoluteFile();
		// The trailing slash lets a frame index be appended directly to form that frame's path.
		InternalOutPath =  TempFolder.getAbsolutePath() + "/" ;
		IsInitialized =  0  ;
		// A result of -1 means native setup failed, so IsInitialized stays 0 and Width and Hight
		// stay unset.
		int ObjectID = InitSaveVideoFramesObject(FrameWidth , FrameHight , InternalOutPath );
		if (ObjectID != -1){
			NativeClassID = ObjectID ;
			IsInitialized =  1 ;
			Width = FrameWidth ;
			Hight = FrameHight ;
		}
	}
	public int AddVideoFrames( byte[] FrameData){
		int ret = -1 ;
		if (IsInitialized!=0 && DoNotSaveNewFrames == false){
			ret = AddFrame( NativeClassID ,  FrameData );
			Message msg = Message.obtain() ;
			// Read before the increment below, so the first frame's message carries 0, the second
			// 1, and so on.
			msg.arg1 = InputFramesNumber ;
			msg.what = INT_SAVE_COMMAND ;
			// The handler exists from construction until shutdown, and no frame is added after
			// shutdown.
			if (mSaveFramesThread.mThreadHandler != null){
				mSaveFramesThread.mThreadHandler.sendMessage(msg);
			}
			// Held under the instance lock because the worker thread decrements
			// FramesNumberInNative at the same time.
			synchronized(this){
				InputFramesNumber++ ;
				FramesNumberInNative++ ;
			}
		}
		return ret ;
	}
	public int GetVideoFrame(byte[] FrameData, int FramIndx){
		int ret = -1 ;
		if (IsInitialized!=0){
			ret = GetFrame( NativeClassID ,  FrameData , FramIndx);
		}
		return ret ;
	}
	/**
	 * While the worker thread runs, a call from another thread only queues the shutdown, whose
	 * message frees the native object after the saves queued before it. The IsInitialized check
	 * makes a second call a no-op. When called from the shutdown message, DoNotSaveNewFrames is
	 * already true, so no second shutdown is queued.
	 */
	public void FreeVideoFrames(){
		if (Thread.currentThread() != mSaveFramesThread && mSaveFramesThread.isAlive()){
			CloseWhenFinishTasks();
			return;
		}
		if (IsInitialized!=0){
			FreeSaveVideoFramesObject(NativeClassID);
			IsInitialized = 0 ;
			NativeClassID = -1 ;
			if (DoNotSaveNewFrames == false){
				CloseWhenFinishTasks();
			}
		}
	}
	public void CloseWhenFinishTasks(){
		if (DoNotSaveNewFrames == false){
			// Set before sending, so a repeated call, or FreeVideoFrames on the worker, queues no
			// second shutdown.
			DoNotSaveNewFrames = true ;
			Message msg = Message.obtain() ;
			// The handler queue is first in, first out, so this runs after every save message
			// already queued.
			msg.what = int_SHUDOWN_COMMAND;
			if (mSaveFramesThread.mThreadHandler != null){
				mSaveFramesThread.mThreadHandler.sendMessage(msg);
			}
		}
	}
	private static native void SaveFrameToDisk(int ObjectID , int FrameIndx);

	// save the native YUV to disk
	private void SaveVideoFrameToDiskAndSendToService(int FrameIndx){
		// The converter reads the temp file named by the folder path plus the index, for example
		// ".../7" for frame 7.
		String TInternalOutPath = InternalOutPath + FrameIndx;
		int Signeture = (int) System.currentTimeMillis();
		// With a stamp of 123456 and index 7, the name is mOutputPath followed by "1234567.jpg".
		String TmOutputPath = mOutputPath  + Signeture + FrameIndx + ".jpg";           
		SaveFrameToDisk( NativeClassID , FrameIndx);

		// add to filesystem , then , convert to jpg and send to service
		AndroidBitmapUtility.ConvertAndSaveYUVInServiceWithCallback(TInternalOutPath,Width,Hight ,
				MainAppContext, TmOutputPath, this);
		synchronized(this){
			// Once the frame is handed off, it stops counting as native and counts as waiting in a
			// temp file until it is finished.
			FramesNumberInNative--;
		}
	}
	// convert a semi-planar YUV 4:2:0 buffer into ARGB pixels
	private void YUVToRGB(int[] out, byte[] fg, int width, int height)
			throws NullPointerException, IllegalArgumentException {
		// The input is sz luma bytes followed by sz/2 interleaved chroma bytes; for a 4x2 frame
		// that is 8 + 4 = 12 bytes.
		final int sz = width * height;
		if(out == null)
			throw new NullPointerException("buffer 'out' is null");
		if(out.length < sz)
			throw new IllegalArgumentException("buffer 'out'size " + out.length +
					" < minimum " + sz);
		if(fg == null)
			throw new NullPointerException("buffer 'fg' is null");
		if(fg.length < 3 * sz / 2)
			throw new IllegalArgumentException("buffer 'fg'size " + fg.length + 
					" < minimum " + 3 * sz / 2);

		final int DoubleWidth = width * 2;
		int frameSize = sz + sz / 2;
		
		int jj = 0;
		// i marks the end of the current even luma row, and jj walks along that row.
		int i =  width ;

		for (int j = sz; j < frameSize; j += 2) {
			// At the end of an even row, jj skips the odd row below, which was already filled
			// through jj + width; for a 4x4 frame, the third pair finds jj = i = 4 and moves on to
			// jj = 8, i = 12.
			if(jj == i ){
				jj = jj + width ;
				i = i + DoubleWidth;
			}
			// Each chroma pair serves a 2x2 block of pixels: the first byte is used as Cb, the
			// second as Cr.
			int Cb = fg[j];
			int Cr = fg[j + 1];
			// This centres the signed byte near zero; an unsigned 200 reads as -56 and becomes 71.
			if (Cb < 0) {
				Cb += 127;
			} else {
				Cb -= 128;
			}
			if (Cr < 0) {
				Cr += 127;
			} else {
				Cr -= 128;
			}

			int  A ,BB ,C;
			// Shift sums stand for multiplications: A is about 1.406 Cr, and C is about
			// 1.766 Cb. Shifting negative values rounds toward minus infinity.
			A = (Cr >> 2) + Cr  + (Cr >> 3) + (Cr >> 5) ; 

			BB = - (Cb >> 2) + (Cb >> 4) + (Cb >> 5) - (Cr >> 1) + (Cr >> 3) + 
				+ (Cr >> 4) + (Cr >> 5);

			C = (Cb >> 1) + Cb + (Cb >> 2) + (Cb >> 6);

			int rgb ,R, G ,B1 ;
			int Y = fg[jj] ;
			// A negative byte becomes positive this way; an unsigned 200 reads as -56 and becomes
			// 199.
			if (Y < 0) {
				Y += 255 ;
			}
			R =   Y + A ;
			G =   Y  + BB ;
			B1 =  Y  + C ;
			if (R < 0) {
				R = 0 ;
			} else if(R > 255){
				R = 255 ;
			}
			if (G < 0) {
				G = 0 ;
			} else if(G > 255){
				G = 255 ;
			}
			if (B1 < 0) {
				B1 = 0 ;
			} else if(B1 > 255){
				B1 = 255 ;
			}
			// Puts 0xFF alpha in the top byte, B1 in bits 16 to 23, G in bits 8 to 15 and R in the
			// low byte.
			rgb = -16777216 + (B1 << 16) + (G << 8)+R;
			out[jj] =  rgb ;

			Y = fg[jj + width] ;
			if (Y < 0) {
				Y += 255 ;
			}
			R =   Y + A ;
			G =   Y  + BB ;
			B1 =  Y  + C ;
			if (R < 0) {
				R = 0 ;
			} else if(R > 255){
				R = 255 ;
			}
			if (G < 0) {
				G = 0 ;
			} else if(G > 255){
				G = 255 ;
			}
			if (B1 < 0) {
				B1 = 0 ;
			} else if(B1 > 255){
				B1 = 255 ;
			}
			rgb = -16777216 + (B1 << 16) + (G << 8)+R;
			out[jj + width] =  rgb ;
			// The remaining two pixels of the block are the lower right and then the upper right.
			jj++ ;
			
			Y = fg[jj + width] ;
			if (Y < 0) {
				Y += 255 ;
			}
			R =   Y + A ;
			G =   Y  + BB ;
			B1 =  Y  + C ;
			if (R < 0) {
				R = 0 ;
			} else if(R > 255){
				R = 255 ;
			}
			if (G < 0) {
				G = 0 ;
			} else if(G > 255){
				G = 255 ;
			}
			if (B1 < 0) {
				B1 = 0 ;
			} else if(B1 > 255){
				B1 = 255 ;
			}
			rgb = -16777216 + (B1 << 16) + (G << 8)+R;
			out[jj + width] =  rgb ;

			Y = fg[jj] ;
			if (Y < 0) {
				Y += 255 ;
			}
			R =   Y + A ;
			G =   Y  + BB ;
			B1 =  Y  + C ;
			if (R < 0) {
				R = 0 ;
			} else if(R > 255){
				R = 255 ;
			}
			if (G < 0) {
				G = 0 ;
			} else if(G > 255){
				G = 255 ;
			}
			if (B1 < 0) {
				B1 = 0 ;
			} else if(B1 > 255){
				B1 = 255 ;
			}
			rgb = -16777216 + (B1 << 16) + (G << 8)+R;
			out[jj] =  rgb ;
			jj++ ;
		}
	}
	/**
	 * May be null; completions are then only counted.
	 */
	private OnNewVideoFrameSavedListener mSaveNewFrameListener = null ; // optional
	@Override
	public void OnProcessFinished(IPOperations ipos) {
		// Runs once for each conversion the service reports done.
		SavedFramesToDisk++;
		ipos.DeAttachFromBackgroundService();
		if (mSaveNewFrameListener!=null) {
			mSaveNewFrameListener.OnFrameSaved(ipos.OutputPath);
		}
	}
	@Override
	public void OnProcessStarted(IPOperations ipos) {

	}
	/**
	 * The two codes only need to differ from each other.
	 */
	final static int INT_SAVE_COMMAND = 12542; 
	final static int int_SHUDOWN_COMMAND = 58745;

	class ThreadHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == INT_SAVE_COMMAND){
				SaveVideoFrameToDiskAndSendToService(msg.arg1);
			}
			else if (msg.what == int_SHUDOWN_COMMAND){
				// On the worker thread, FreeVideoFrames frees the native object directly, after
				// the saves queued earlier have run.
				FreeVideoFrames();
				// Nulling the handler makes the null checks in AddVideoFrames and
				// CloseWhenFinishTasks skip sending.
				mSaveFramesThread.mThreadHandler = null ;
				Looper.myLooper().quit();
			}
		}
	}

	class SaveFramesThread extends Thread
	{
		public ThreadHandler mThreadHandler ;

		@Override
		public void run()
		{
			Looper.prepare();

			synchronized(this){
				// Built after Looper.prepare, so its messages run on this thread; notifyAll
				// releases the constructor waiting for the handler.
				mThreadHandler = new ThreadHandler();
				notifyAll();
			}

			// Blocks, running save messages, until the shutdown message quits the looper.
			Looper.loop();
		}
	}
}

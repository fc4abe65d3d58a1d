/*
 * Runs an Android service that takes image-processing jobs from bound clients over a binder
 * interface, queues them, and processes them one at a time on a dedicated handler thread. For each
 * job it loads the source images, picking a subsample rate from free RAM, and applies a chain of
 * named filters in which each result feeds the next. It then saves the final bitmap with rotation,
 * quality and GPS EXIF tags, and asks the media scanner to index it. Three parallel lists indexed
 * by job number hold the queue state that binder threads and the handler thread share. A
 * foreground notification shows queue progress, and a message with what=0 repeatedly checks
 * whether every job is done and every client detached before the service stops itself.
 */
package valvoria.appcomponent.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ht.cameraapps.LayoutActivity.R;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseIPOptionsMaskThree;
import imageprocessing.Base.BaseIPOptionsMaskTwo;
import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.Base.BaseOptions;
import imageprocessing.IPFilters.AdjustHSV;
import imageprocessing.IPFilters.AdvancedFakeHDR;
import imageprocessing.IPFilters.AdvancedFakeHDROptions;
import imageprocessing.IPFilters.AdvancedHDR;
import imageprocessing.IPFilters.AdvancedHDROptions;
import imageprocessing.IPFilters.ArtusticEdgeDetection;
import imageprocessing.IPFilters.AutoLevel;
import imageprocessing.IPFilters.BlurBitmap;
import imageprocessing.IPFilters.Brighten;
import imageprocessing.IPFilters.CANVAS;
import imageprocessing.IPFilters.ChannelMixer;
import imageprocessing.IPFilters.Cold;
import imageprocessing.IPFilters.Crumple;
import imageprocessing.IPFilters.Darken;
import imageprocessing.IPFilters.Dreamy;
import imageprocessing.IPFilters.Emboss;
import imageprocessing.IPFilters.FakeHDR;
import imageprocessing.IPFilters.FakeHDROptions;
import imageprocessing.IPFilters.FilmStrip;
import imageprocessing.IPFilters.GlowBorder;
import imageprocessing.IPFilters.Grains;
import imageprocessing.IPFilters.GrayScale;
import imageprocessing.IPFilters.GrayScaleOptions;
import imageprocessing.IPFilters.HTFrame;
import imageprocessing.IPFilters.Hdr;
import imageprocessing.IPFilters.HdrOptions;
import imageprocessing.IPFilters.Heat;
import imageprocessing.IPFilters.InitializeLibrary;
import imageprocessing.IPFilters.Invert;
import imageprocessing.IPFilters.KalidoScope;
import imageprocessing.IPFilters.LMHDR;
import imageprocessing.IPFilters.LomoEffect;
import imageprocessing.IPFilters.MOTIONBLUR;
import imageprocessing.IPFilters.Mono;
import imageprocessing.IPFilters.NightVision;
import imageprocessing.IPFilters.PHOTOASBACKGROUND;
import imageprocessing.IPFilters.Photoboth;
import imageprocessing.IPFilters.PhotobothOptions;
import imageprocessing.IPFilters.Polaroid;
import imageprocessing.IPFilters.Posterize;
import imageprocessing.IPFilters.Reflection;
import imageprocessing.IPFilters.RoundedFrame;
import imageprocessing.IPFilters.SaturateColors;
import imageprocessing.IPFilters.Scary;
import imageprocessing.IPFilters.Sharpenp;
import imageprocessing.IPFilters.Stamp;
import imageprocessing.IPFilters.SwapColors;
import imageprocessing.IPFilters.Thermal;
import imageprocessing.IPFilters.VignetteImage;
import imageprocessing.IPFilters.Vintage;
import imageprocessing.IPFilters.WEAVE;
import imageprocessing.IPFilters.XRay;
import imageprocessing.IPFilters.pencileffect;
import imageprocessing.Utility.AndroidBitmapUtility;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.OnProgressBarUpdatedListener;
import imageprocessing.Utility.RetVal;
import imageprocessing.Utility.ThreadUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/*
 * Service that applies image processing filters to queued images and saves the results
 */
public class ApplyAndSaveIPFilters extends Service {
	/**
	 * Looper of the HandlerThread made in onCreate; onDestroy quits it, which ends message
	 * processing.
	 */
	private Looper mServiceLooper;
	/**
	 * Handler bound to that looper, so job processing (what=1) and shutdown checks (what=0) run
	 * serially on one background thread and never overlap.
	 */
	private ServiceHandler mServiceHandler;

	/**
	 * Queued jobs, indexed by the number ProcessThis returns. Entries are only ever added, never
	 * removed, so an index stays valid for the life of the service. The list also serves as the
	 * lock for reading a job's fields.
	 */
	private ArrayList<IPOperations> RestTasks = new ArrayList<IPOperations>();
	/**
	 * Index of the job the handler is working on. The notification code uses it to compute how
	 * many images are left and the percentage done.
	 */
	private int CurrentProccessingimage = 0;
	/**
	 * One flag per job in the same order as RestTasks: 0 while pending, set to 1 once
	 * handleMessage has finished that job. IsAllDone scans it for any remaining 0.
	 */
	private ArrayList<Integer> DoneTasks = new ArrayList<Integer>();
	/**
	 * Client callback per job, same indexing. DeAttach replaces an entry with null, and
	 * IsAllDeattached treats the service as unused once every entry is null.
	 */
	private ArrayList<ServiceToClient> ServiceToClients = new ArrayList<ServiceToClient>();
	/**
	 * Core count, filled once by UpdateSystemInfo. More than one core gives the handler thread
	 * foreground priority instead of the lowest.
	 */
	private int CpuNums = 1;
	/**
	 * Pixel-count threshold, 7 * 1024 * 1024 = 7,340,032 pixels. GetBitmapInfo flags an image as
	 * large when its sampled width times height reaches this.
	 */
	private int MaxSize = 7 * 1024 * 1024;

	/**
	 * Result of GetBitmapInfo: the sampled dimensions, an estimate in MB of the memory filters
	 * need for the full-size image, and the large-image flag.
	 */
	class BitmapInfo {
		public int width;
		public int height;
		public int RequeredIPfiltersMem;
		public boolean iSLargeBitmap;
	}

	private final class ServiceHandler extends Handler {
		@SuppressLint("HandlerLeak")
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// what=1 processes the job whose index is in arg1, then queues a what=0 message.
			// what=0 decides whether the service may stop.
			switch (msg.what) {
			case 1:
				Log.d("MainBoundService", "Service Process ID" + android.os.Process.myPid());

				final ArrayList<String> BitmapPath;
				final ArrayList<String> IPFilterName;
				final String OutputFileName;
				final int DeleteSourceImage;
				final ArrayList<BaseOptions> Baseoption;
				final ArrayList<String> BaseoptionName;
				final ArrayList<String> GPSLoc;
				final String OutputOriginalHDR;
				final String DeleteThisFile;
				final String dataDir;
				final int SaveOriginalHDR;
				final ArrayList<Integer> SourceType;
				final int OutputRotationAngle;
				final int SavingQuality;

				// Job fields are copied under the RestTasks lock so that a binder thread adding a
				// job cannot interleave with the reads. The lists are shallow-cloned, so later
				// steps hold their own list objects.
				synchronized (RestTasks) {
					CurrentProccessingimage = msg.arg1;
					BitmapPath = (ArrayList<String>) RestTasks.get(msg.arg1).BitmapPath.clone();
					IPFilterName = (ArrayList<String>) RestTasks.get(msg.arg1).IPFilterName.clone();
					OutputFileName = RestTasks.get(msg.arg1).OutputPath;
					DeleteSourceImage = RestTasks.get(msg.arg1).DeleteSource;
					Baseoption = (ArrayList<BaseOptions>) RestTasks.get(msg.arg1).IPFilterOptions.clone();
					BaseoptionName = (ArrayList<String>) RestTasks.get(msg.arg1).IPFilterOptionsClassLoader.clone();
					GPSLoc = (ArrayList<String>) RestTasks.get(msg.arg1).GPSLocation.clone();
					OutputOriginalHDR = RestTasks.get(msg.arg1).OutputOriginalHDR;
					DeleteThisFile = RestTasks.get(msg.arg1).DeleteThisFile;
					dataDir = RestTasks.get(msg.arg1).mdataDir;
					SaveOriginalHDR = RestTasks.get(msg.arg1).SaveOriginalHDR;
					SourceType = (ArrayList<Integer>) RestTasks.get(msg.arg1).SourceBitmapType.clone();
					OutputRotationAngle = RestTasks.get(msg.arg1).OutputRotationAngle;
					SavingQuality = RestTasks.get(msg.arg1).SavingQuality;

				}
				
				/*Notification Update code Starts*/
				if(mBuilder!=null && mNM!=null){
					// startForegroundCompat does nothing while ISforground is set, so calling it
					// per job is cheap. It restores foreground mode if the shutdown check had
					// dropped it.
					startForegroundCompat(ServiceID, mBuilder.build());
					int numtot=RestTasks.size();
					// With 3 queued jobs and index 1 starting, 3 - 1 = 2 images show as left and
					// progress is 1 * 100 / 3 = 33. The numtot check avoids dividing by zero.
					int ImagesLeft=numtot-CurrentProccessingimage;		
					mBuilder.setContentText("Images in queue : " + ImagesLeft);
					if(numtot==0)
						mBuilder.setProgress(0,0, false);
					else
						mBuilder.setProgress(100, Math.max(0,Math.min(100, CurrentProccessingimage*100/numtot)), false);
					mNM.notify(ServiceID, mBuilder.build());
				}
				/*Notification Update code Ends*/
				
				
				if (dataDir.length() > 5)
					InternalMemPath = dataDir;

				/*
				 * This is just notification service Process Started
				 */
				try {

					synchronized (ServiceToClients) {
						Log.d("MainBoundService", "ProcessStarted()");
						// A null entry means the client already called DeAttach, so no start
						// callback is sent. A RemoteException from a dead client is only printed
						// and processing continues.
						if (ServiceToClients.get(msg.arg1) != null)
							ServiceToClients.get(msg.arg1).ProcessStarted(msg.arg1);
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}
				Log.d("MainBoundService", "Process 1");

				/*
				 * Applies and Filters and Save it
				 */

				HTBitmap InputBitmaps[] = null;

				// Reset per job. GetHTBitmaps and GetHTBitmapsForAdvancedHDR overwrite it with the
				// chosen subsample rate, and the low-memory HDR reload reuses it to decode at
				// matching sizes.
				SamplingBestRate = 1;

				// Loader choice: no paths leaves InputBitmaps null. With no options, only the
				// first image is decoded at full size. AdvancedHDR as the first filter gets the
				// padded two-exposure loader, and any other filter gets GetHTBitmaps, which
				// decides how many images to load.
				if (!BitmapPath.isEmpty()) {
					if (!Baseoption.isEmpty()) {
						if (AdvancedHDR.class.getName().equals(IPFilterName.get(0)))
							InputBitmaps = GetHTBitmapsForAdvancedHDR(BitmapPath, Baseoption.get(0));
						else
							InputBitmaps = GetHTBitmaps(BitmapPath, IPFilterName.get(0), SourceType, Baseoption.get(0));
					} else
						InputBitmaps = GetFirstHTBitmap(BitmapPath);
				}
				Log.d("MainBoundService", "Process 2");
				Log.d("MainBoundService", "Process 3");
				boolean IsSavedCorrectly = false;
				// A null input means nothing is saved; the code falls through to the failure
				// branch, which moves the first source file to the output path.
				if (InputBitmaps == null) {
				} else {
					/*
					 * Apply the first filter (AdvancedHDR uses the low memory path)
					 */
					HTBitmap Resultant;
					// "None" keeps the loaded image unchanged as the result, so a job can only
					// rotate, re-encode and tag its image.
					if("None".equals(IPFilterName.get(0)))
						Resultant=InputBitmaps[0];
					else if (AdvancedHDR.class.getName().equals(IPFilterName.get(0))) {
						// Returns HTBitmapArray[1] holding the merged image, the unprocessed
						// second exposure if the HDR engine fails early, or null if reloading
						// fails.
						Resultant = ApplyLowMemoryHDR(InputBitmaps, Baseoption.get(0), BitmapPath);
					}
					else
						Resultant = ApplyFilter(InputBitmaps, IPFilterName.get(0), BaseoptionName.get(0), Baseoption.get(0));

					Log.d("MainBoundService", "Process 4");
					if (Resultant == null) {
						// The low memory HDR may have left an entry null, and fewer images than
						// paths may have been loaded.
						for (int i = 0; i < InputBitmaps.length; i++)
							if (InputBitmaps[i] != null)
								InputBitmaps[i].FreeHTBitmap();
					} else {
						// With a single filter the result is saved directly: converted to an
						// RGB_565 Android bitmap, rotated, written at SavingQuality, freed, then
						// tagged with GPS data and scanned.
						if (IPFilterName.size() == 1) {
							Bitmap resAndBitmap = Resultant.GetAndroidBitmap(Bitmap.Config.RGB_565);
							// The rotation helper's return value replaces resAndBitmap, so the
							// bitmap that is saved and freed afterwards is the rotated one.
							resAndBitmap=AndroidBitmapUtility.RotateByAngleAndDestroyOrinal(OutputRotationAngle, resAndBitmap);
								AndroidBitmapUtility.SaveBimepWithQuality(OutputFileName, "", resAndBitmap, SavingQuality);
							AndroidBitmapUtility.FreeBitmap(resAndBitmap);
							Resultant.FreeHTBitmap();
								// GPS tags are added after the file is written, because
								// ExifInterface edits the saved file on disk in place.
								AddGPSData(OutputFileName, GPSLoc);

								File UriFile = new File("file://" + OutputFileName);
								boolean IsScan = false;
								if (UriFile.exists())
									IsScan = true;
								else {
									if (new File(OutputFileName).exists())
										IsScan = true;
								}
								if (IsScan)
									scanPhoto(ApplyAndSaveIPFilters.this, OutputFileName);
								IsSavedCorrectly = true;
							
						} else {
							// With SaveOriginalHDR set and more than one filter, the result of an
							// HDR-type first filter is also saved to OutputOriginalHDR before
							// later filters change it. This copy is not rotated, and its Android
							// bitmap is freed only when the HTBitmap object type is 0.
							if (SaveOriginalHDR == 1) {
								if (IPFilterName.get(0).equals(Hdr.class.getName()) || IPFilterName.get(0).equals(AdvancedHDR.class.getName()) || IPFilterName.get(0).equals(AdvancedFakeHDR.class.getName())) {
									Bitmap resAndBitmap = Resultant.GetAndroidBitmap(Bitmap.Config.RGB_565);
									AndroidBitmapUtility.SaveBimepWithQuality(OutputOriginalHDR, "", resAndBitmap, SavingQuality);
									if (Resultant.GetHtBitmapObjectType() == 0)
										AndroidBitmapUtility.FreeBitmap(resAndBitmap);
									AddGPSData(OutputOriginalHDR, GPSLoc);
									File UriFile = new File("file://" + OutputOriginalHDR);
									boolean IsScan = false;
									if (UriFile.exists())
										IsScan = true;
									else {
										if (new File(OutputOriginalHDR).exists())
											IsScan = true;
									}
									if (IsScan)
										scanPhoto(ApplyAndSaveIPFilters.this, OutputOriginalHDR);
									IsSavedCorrectly = true;
								}
							}
							// Chaining: each step's result goes into slot 0, so the next filter
							// reads it. Slots above 0 keep whatever the first load put there. With
							// filters A, B, C, B runs on A's output and C on B's.
							for (int i = 1; i < IPFilterName.size(); i++) {
								InputBitmaps[0] = Resultant;
								Resultant = ApplyFilter(InputBitmaps, IPFilterName.get(i), BaseoptionName.get(i), Baseoption.get(i));
								// A failed step leaves Resultant null, so nothing is saved and the
								// source is moved to the output path instead, even after the
								// original HDR was saved.
								if (Resultant == null) {
									IsSavedCorrectly = false;
									break;

								}
							}
							// The final image goes through the same rotate, save, free, tag and
							// scan steps as the single-filter branch.
							if (Resultant != null) {
								Bitmap resAndBitmap = Resultant.GetAndroidBitmap(Bitmap.Config.RGB_565);
								resAndBitmap=AndroidBitmapUtility.RotateByAngleAndDestroyOrinal(OutputRotationAngle, resAndBitmap);
								AndroidBitmapUtility.SaveBimepWithQuality(OutputFileName, "", resAndBitmap, SavingQuality);
								AndroidBitmapUtility.FreeBitmap(resAndBitmap);
								Resultant.FreeHTBitmap();
								AddGPSData(OutputFileName, GPSLoc);
								File UriFile = new File("file://" + OutputFileName);
								boolean IsScan = false;
								if (UriFile.exists())
									IsScan = true;
								else {
									if (new File(OutputFileName).exists())
										IsScan = true;
								}
								if (IsScan)
									scanPhoto(ApplyAndSaveIPFilters.this, OutputFileName);
								IsSavedCorrectly = true;
							}

						}

					}
					Log.d("MainBoundService", "Process 5");
				}
				// On failure the first source file is copied to OutputFileName and then deleted by
				// MoveFile. The output path then holds the unfiltered image rather than nothing.
				if (!IsSavedCorrectly) {
					if (BitmapPath.size() != 0) {
						MoveFile(BitmapPath.get(0), OutputFileName);
					}
				}else{
					// Only a successful save records the output path in the thumbnail text file
					// and removes DeleteThisFile, and only when that path is longer than 5
					// characters.
					FillLastSavedBitmapBath(OutputFileName);
					if(DeleteThisFile.length()>5)
					{
						try{
						new File(DeleteThisFile).delete();
						}catch(Throwable e){
							e.printStackTrace();
						}
					}
				}
				// Source deletion runs whether or not the save succeeded. After a failure the
				// first source has already been moved, so deleting it again has nothing to remove.
				if (DeleteSourceImage == 1) {
					for (int i = 0; i < BitmapPath.size(); i++){
						try{
						new File(BitmapPath.get(i)).delete();
						}catch(Throwable e){
							e.printStackTrace();
						}
					}
				}

				Log.d("MainBoundService", "Process 6");
				// The job is marked done before the client callback and before the what=0 check is
				// queued, so IsAllDone already counts it.
				synchronized (DoneTasks) {
					DoneTasks.set(msg.arg1, 1);
				}
				
				/*Notification Update code Starts*/
				Log.d("MainBoundService", "Process 7");
				if(mBuilder!=null && mNM!=null){
					startForegroundCompat(ServiceID, mBuilder.build());
					int numtot=RestTasks.size();
					// After a job, the left count excludes the job just finished and is clamped at
					// 0. With 3 jobs and index 2 finished, 3 - 2 - 1 = 0.
					int ImagesLeft=Math.max(0,numtot-CurrentProccessingimage-1);
					mBuilder.setContentText("Images in queue : " + ImagesLeft);
					if(numtot==0)
						mBuilder.setProgress(0,0, false);
					else
						mBuilder.setProgress(100, Math.max(0,Math.min(100, CurrentProccessingimage*100/numtot)), false);
					mNM.notify(ServiceID, mBuilder.build());
				}
				/*Notification Update code Ends*/

				/*
				 * This is just notification service Process Done Code
				 */
				try {
					
					synchronized (ServiceToClients) {
						Log.d("MainBoundService", "ProcessDone()");
						if (ServiceToClients.get(msg.arg1) != null)
							ServiceToClients.get(msg.arg1).ProcessDone();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// Every finished job queues a shutdown check, so the service can stop once the
				// queue drains and clients are gone.
				Message msg0 = Message.obtain();
				msg0.what = 0;
				mServiceHandler.sendMessage(msg0);
				break;
			case 0:
				Log.d("MainBoundService", "Test closing service");

				// If all jobs are done but some client is still attached, the first check drops
				// foreground mode, sets preparefordestroy and rechecks after 1000 * 5 * 60 =
				// 300,000 ms. If no new job has cleared the flag by then, the recheck treats
				// clients as detached and the service stops.
				boolean isalldone = IsAllDone();
				boolean isallsetach = IsAllDeattached();
				if (isalldone && !isallsetach) {
					if (preparefordestroy) {
						isallsetach = true;
					} else {
						stopForegroundCompat(ServiceID);
						
						preparefordestroy = true;
						Message msg00 = Message.obtain();
						msg00.what = 0;
						mServiceHandler.sendMessageDelayed(msg00, 1000 * 5 * 60);
						
					}
				}
				// IsStopSelfCalled makes the cleanup and stopSelf run at most once, even when
				// several what=0 messages are queued.
				if (isalldone && isallsetach && !IsStopSelfCalled) {
					Log.d("MainBoundService", "Started Service Stopped");
					IsStopSelfCalled = true;

					// Blocks the handler thread for 5 seconds before cleanup, waiting on the
					// handler's own monitor. The loop recomputes the remaining time because wait
					// can return early.
					long endTime = System.currentTimeMillis() + 5 * 1000;
					while (System.currentTimeMillis() < endTime) {
						synchronized (this) {
							try {
								// wait(0) would wait forever, so at least 1 ms.
								wait(Math.max(1, endTime - System.currentTimeMillis()));
							} catch (Exception e) {
							}
						}
					}
					
					// Sweeps the folder last taken from a job's data directory. While
					// InternalMemPath is still the empty string, the File it names does not exist,
					// so nothing is deleted.
					deleteOldFiles(InternalMemPath);

					// Closes any media scanner connection still open from the last save before the
					// service stops.
					if (msConn != null) {
						if (msConn.isConnected())
							msConn.disconnect();
					}

					msConn = null;
					
					stopSelf();
					
				}
				

				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	private NotificationManager mNM;
	/**
	 * Foreground methods looked up by reflection in initForegroundCompat. They are null when the
	 * platform lacks them, and the compat methods then fall back to setForeground.
	 */
	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	private static final Class<?>[] mSetForegroundSignature = new Class[] { boolean.class };
	private static final Class<?>[] mStartForegroundSignature = new Class[] { int.class, Notification.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };

	/**
	 * Any earlier scanner connection is dropped first, so a scan not yet finished for an earlier
	 * file is abandoned. The new connection requests the scan once connected and closes itself
	 * when the scan completes. All errors are swallowed.
	 */
	public void scanPhoto(Context conx, final String imageFileName) {
		try {
			if (msConn != null) {
				if (msConn.isConnected())
					msConn.disconnect();
			}
			msConn = null;

			msConn = new MediaScannerConnection(conx, new MediaScannerConnection.MediaScannerConnectionClient() {
				public void onMediaScannerConnected() {
					if (msConn != null) {
						if (msConn.isConnected()) {
							msConn.scanFile(imageFileName, null);
						}
					}
				}

				public void onScanCompleted(String path, Uri uri) {
					if (msConn != null) {
						if (msConn.isConnected())
							msConn.disconnect();
					}

					msConn = null;
				}
			});
			msConn.connect();
		} catch (Throwable e) {
		}
	}

	// Writes the path of the last saved image into a text file in the TempBitmap directory
	public boolean FillLastSavedBitmapBath(String text) {
		// Returns false on an I/O failure. The old file is deleted first, so it only ever holds
		// the most recent path. The text is written with the platform default charset.
		boolean IsSuccess = true;
		File directoryc = this.getDir("TempBitmap", Context.MODE_PRIVATE);
		directoryc = directoryc.getAbsoluteFile();
		String dataDir = directoryc.getAbsolutePath();
		String FilePath = dataDir + File.separator + "thunbmailFile.txt";

		try {
			File file = new File(FilePath);
			if (file.exists()) {
				file.delete();
			}
			file = new File(FilePath);
			try (FileOutputStream fOut = new FileOutputStream(file);
					OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
				myOutWriter.write(text);
				myOutWriter.flush();
			}

		} catch (FileNotFoundException e) {
			IsSuccess = false;
			e.printStackTrace();
		} catch (IOException e) {
			IsSuccess = false;
			e.printStackTrace();
		}
		return IsSuccess;
	}

	/**
	 * Moves by copying in 1 KB chunks and then deleting the source, so it does not depend on both
	 * paths being on one filesystem. Any failure is only printed. The delete comes after the copy,
	 * so an exception during the copy leaves the source in place.
	 */
	public void MoveFile(String sourceLocationStrg, String targetLocationStrg) {
		try {
			File sourceLocation = new File(sourceLocationStrg);
			File targetLocation = new File(targetLocationStrg);
			try (InputStream in = new FileInputStream(sourceLocation);
					OutputStream out = new FileOutputStream(targetLocation)) {
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
			sourceLocation.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Listener that captures a filter's output. A filter reports OnProcessStarted and then
	 * OnProcessFinished, which stores the result for GetResultantHTBitmap. ApplyFilter makes a
	 * fresh instance per step, so no result carries over between steps.
	 */
	class ApplyImageProcessingFilter implements OnProgressBarUpdatedListener {

		HTBitmap OutHTbitmap = null;
		ArrayList<BaseIPFilter> AllRunningIPFilters = new ArrayList<BaseIPFilter>();

		@Override
		public void OnProgressBarUpdated(int CurrentProg, Object Obj) {

		}

		@Override
		public void OnProcessStarted(Object Obj) {
			// The result is cleared at start, so a filter that starts but never reports finishing
			// leaves a null result and its step counts as failed.
			OutHTbitmap = null;
			AllRunningIPFilters.add((BaseIPFilter) Obj);
		}

		public HTBitmap GetResultantHTBitmap() {
			return OutHTbitmap;
		}

		@Override
		public void OnProcessFinished(Object Obj, RetVal Res) {

			BaseIPFilter IPFiletr = (BaseIPFilter) Obj;
			// EndFilter is called before the result is fetched, and the filter is dropped from the
			// running list.
			AllRunningIPFilters.remove(IPFiletr);
			IPFiletr.EndFilter();
			OutHTbitmap = IPFiletr.GetResultantImage();
			if (OutHTbitmap == null) {

			}
		}

		/**
		 * Dispatches on the full class name of the filter. The caller reads the result right after
		 * this returns, so it relies on each filter having reported OnProcessFinished by then. An
		 * unknown name leaves the result null, while any Throwable makes the input image itself
		 * the result, so a crashing filter passes its input through.
		 */
		public void ApplyIPFilter(HTBitmap MainBitmap[], String FilterName, String ClassName, BaseOptions Baseoption) {
			Log.d("libibmphotophun", "FilterName" + FilterName);
			try {
			if (AdvancedHDR.class.getName().equals(FilterName)) {
				AdvancedHDR Filter = new AdvancedHDR();
				AdvancedHDROptions Params = new AdvancedHDROptions();
				AdvancedHDROptions Options = (AdvancedHDROptions) Baseoption;
				// AdvancedHDR treats slot 1 as the high exposure and slot 0 as the low one. The
				// Hdr branch below uses the opposite order.
				Params.bitmap_HighExposure = MainBitmap[1];
				Params.bitmap_LowExposure = MainBitmap[0];
				Params.DoClipping = Options.DoClipping;
				Params.fclipLimit = Options.fclipLimit;
				Params.x = Options.x;
				Params.distribution = Options.distribution;
				Params.alpha = Options.alpha;
				Params.ColDiv = Options.ColDiv;
				Params.RowDiv = Options.RowDiv;
				Filter.SetParameters(Params);
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.initFilter();
				Filter.run();
			} else if (AdvancedFakeHDR.class.getName().equals(FilterName)) {
				AdvancedFakeHDR Filter = new AdvancedFakeHDR();
				AdvancedFakeHDROptions Params = new AdvancedFakeHDROptions();
				AdvancedFakeHDROptions Options = (AdvancedFakeHDROptions) Baseoption;
				Params.bitmap = MainBitmap[0];
				Params.fclipLimit = Options.fclipLimit;
				Params.x = Options.x;
				Params.distribution = Options.distribution;
				Params.alpha = Options.alpha;
				Params.ColDiv = Options.ColDiv;
				Params.RowDiv = Options.RowDiv;
				Filter.SetParameters(Params);
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.initFilter();
				Filter.run();
			} else if (FakeHDR.class.getName().equals(FilterName)) {
				FakeHDR Filter = new FakeHDR();
				FakeHDROptions Params = new FakeHDROptions();
				Params.SetParameters(MainBitmap[0], ((FakeHDROptions) Baseoption).Britness);
				Filter.SetParameters(Params);
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.initFilter();
				Filter.run();
			} else if (BlurBitmap.class.getName().equals(FilterName)) {
				BlurBitmap Filter = new BlurBitmap();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (pencileffect.class.getName().equals(FilterName)) {
				pencileffect Filter = new pencileffect();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Hdr.class.getName().equals(FilterName)) {
				Hdr Filter = new Hdr();
				HdrOptions Options = (HdrOptions) Baseoption;
				HdrOptions Params = new HdrOptions();
				// Hdr reads slot 0 as the high exposure and slot 1 as the low one, the reverse of
				// AdvancedHDR.
				Params.bitmap_HighExposure = MainBitmap[0];
				Params.bitmap_LowExposure = MainBitmap[1];
				Params.Britness = Options.Britness;
				Params.ClipLDRImages = Options.ClipLDRImages;
				Filter.SetParameters(Params);
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.initFilter();
				Filter.run();
			} else if (Photoboth.class.getName().equals(FilterName)) {
				Photoboth Filter = new Photoboth();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				// Photoboth gets the whole array, because GetHTBitmaps loads four images for it.
				Filter.run(MainBitmap, ((PhotobothOptions) Baseoption).FilterMode);
			} else if (GrayScale.class.getName().equals(FilterName)) {
				GrayScale Filter = new GrayScale();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], ((GrayScaleOptions) Baseoption).ReturnAsInt, ((GrayScaleOptions) Baseoption).FilterMode);
			} else if (AutoLevel.class.getName().equals(FilterName)) {
				AutoLevel Filter = new AutoLevel();
				// AutoLevel, Brighten and Darken register no listener; the start and finish
				// callbacks are called directly around run, so their result is collected the same
				// way.
				OnProcessStarted(Filter);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
				OnProcessFinished(Filter, RetVal.Success);
			} else if (VignetteImage.class.getName().equals(FilterName)) {
				// Mask filters load the drawable named by the options' resource identifier and
				// wrap it as an HTBitmap. If either step fails, the filter is skipped and the step
				// yields null.
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.RGB_565, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					// Here the mask is wrapped in mode 1, and the Android bitmap is released right
					// afterwards.
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					AndroidBitmapUtility.FreeBitmap(MaskBitmap);
					if (MaskHTBitmap != null) {
						BaseIPOptionsMask Ops = new BaseIPOptionsMask();
						Ops.SetParameters(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
						VignetteImage Filter = new VignetteImage();
						Filter.SetParameters(Ops);
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run();
					}
				}
			} else if (Sharpenp.class.getName().equals(FilterName)) {

				Sharpenp Filter = new Sharpenp();

				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Emboss.class.getName().equals(FilterName)) {

				Emboss Filter = new Emboss();

				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Dreamy.class.getName().equals(FilterName)) {

				Dreamy Filter = new Dreamy();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Crumple.class.getName().equals(FilterName)) {

				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					AndroidBitmapUtility.FreeBitmap(MaskBitmap);
					if (MaskHTBitmap != null) {
						Crumple Filter = new Crumple();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}
				}
			} else if (ChannelMixer.class.getName().equals(FilterName)) {

				ChannelMixer Filter = new ChannelMixer();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (AdjustHSV.class.getName().equals(FilterName)) {

				AdjustHSV Filter = new AdjustHSV();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (SaturateColors.class.getName().equals(FilterName)) {

				SaturateColors Filter = new SaturateColors();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (MOTIONBLUR.class.getName().equals(FilterName)) {

				MOTIONBLUR Filter = new MOTIONBLUR();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (ArtusticEdgeDetection.class.getName().equals(FilterName)) {

				ArtusticEdgeDetection Filter = new ArtusticEdgeDetection();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.SetRunInSeparateThread(false);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (WEAVE.class.getName().equals(FilterName)) {

				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMaskThree) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap == null)
						AndroidBitmapUtility.FreeBitmap(MaskBitmap);
					else {
						WEAVE Filter = new WEAVE();
						Filter.SetOnProgressBarUpdatedListener(this);
						// WEAVE takes three modes from its options besides the mask. The Android
						// bitmap is released here only when wrapping fails.
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMaskThree) Baseoption).FilterMode, ((BaseIPOptionsMaskThree) Baseoption).FilterMode2, ((BaseIPOptionsMaskThree) Baseoption).FilterMode3);
					}
				}
			} else if (CANVAS.class.getName().equals(FilterName)) {

				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMaskTwo) Baseoption).mMasKResourceIdentifier, false);
				if (MaskBitmap != null) {

					// CANVAS loads its mask with false as the last argument and wraps it in mode
					// 0. The Android bitmap is released only when wrapping fails.
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 0);
					if (MaskHTBitmap == null)
						AndroidBitmapUtility.FreeBitmap(MaskBitmap);
					else {
						CANVAS Filter = new CANVAS();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.SetRunInSeparateThread(false);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMaskTwo) Baseoption).FilterMode, ((BaseIPOptionsMaskTwo) Baseoption).FilterMode2);
					}

				}
			} else if (Heat.class.getName().equals(FilterName)) {
				Heat Filter = new Heat();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Cold.class.getName().equals(FilterName)) {
				Cold Filter = new Cold();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (KalidoScope.class.getName().equals(FilterName)) {
				KalidoScope Filter = new KalidoScope();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (FilmStrip.class.getName().equals(FilterName)) {

				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.RGB_565, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, false);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 0);
					if (MaskHTBitmap == null)
						AndroidBitmapUtility.FreeBitmap(MaskBitmap);
					else {
						FilmStrip Filter = new FilmStrip();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}
				}
			} else if (Reflection.class.getName().equals(FilterName)) {
				Reflection Filter = new Reflection();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (GlowBorder.class.getName().equals(FilterName)) {
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap != null) {
						GlowBorder Filter = new GlowBorder();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}

				}

			} else if (Brighten.class.getName().equals(FilterName)) {
				Brighten Filter = new Brighten();
				OnProcessStarted(Filter);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
				OnProcessFinished(Filter, RetVal.Success);
			} else if (Darken.class.getName().equals(FilterName)) {
				Darken Filter = new Darken();
				OnProcessStarted(Filter);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
				OnProcessFinished(Filter, RetVal.Success);
			} else if (PHOTOASBACKGROUND.class.getName().equals(FilterName)) {
				PHOTOASBACKGROUND Filter = new PHOTOASBACKGROUND();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (LomoEffect.class.getName().equals(FilterName)) {
				LomoEffect Filter = new LomoEffect();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Vintage.class.getName().equals(FilterName)) {
				Vintage Filter = new Vintage();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Invert.class.getName().equals(FilterName)) {
				Invert Filter = new Invert();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (XRay.class.getName().equals(FilterName)) {
				XRay Filter = new XRay();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Thermal.class.getName().equals(FilterName)) {
				Thermal Filter = new Thermal();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (HTFrame.class.getName().equals(FilterName)) {
				HTFrame Filter = new HTFrame();
				Filter.SetOnProgressBarUpdatedListener(this);
				// HTFrame, RoundedFrame and Mono take a second mode, so their options must be
				// BaseIPOptionsTwo; any other type throws ClassCastException, and the catch below
				// then passes the input through.
				Filter.run(MainBitmap[0], ((BaseIPOptionsTwo) Baseoption).FilterMode, ((BaseIPOptionsTwo) Baseoption).FilterMode2);
			} else if (Posterize.class.getName().equals(FilterName)) {
				Posterize Filter = new Posterize();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (RoundedFrame.class.getName().equals(FilterName)) {
				RoundedFrame Filter = new RoundedFrame();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], ((BaseIPOptionsTwo) Baseoption).FilterMode, ((BaseIPOptionsTwo) Baseoption).FilterMode2);
			} else if (SwapColors.class.getName().equals(FilterName)) {
				SwapColors Filter = new SwapColors();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Scary.class.getName().equals(FilterName)) {
				Scary Filter = new Scary();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], Baseoption.FilterMode);
			} else if (Mono.class.getName().equals(FilterName)) {
				Mono Filter = new Mono();
				Filter.SetOnProgressBarUpdatedListener(this);
				Filter.run(MainBitmap[0], ((BaseIPOptionsTwo) Baseoption).FilterMode, ((BaseIPOptionsTwo) Baseoption).FilterMode2);
			} else if (Polaroid.class.getName().equals(FilterName)) {
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap != null) {
						Polaroid Filter = new Polaroid();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}

				}
			} else if (Stamp.class.getName().equals(FilterName)) {
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap != null) {
						Stamp Filter = new Stamp();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}

				}
			} else if (NightVision.class.getName().equals(FilterName)) {
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap != null) {
						NightVision Filter = new NightVision();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}

				}
			} else if (Grains.class.getName().equals(FilterName)) {
				Bitmap MaskBitmap = AndroidBitmapUtility.LoadResource(getResources(), Bitmap.Config.ARGB_8888, ((BaseIPOptionsMask) Baseoption).mMasKResourceIdentifier, true);
				if (MaskBitmap != null) {
					HTBitmap MaskHTBitmap = HTBitmap.CreateHTBitmapByMode(MaskBitmap, 1);
					if (MaskHTBitmap != null) {
						Grains Filter = new Grains();
						Filter.SetOnProgressBarUpdatedListener(this);
						Filter.run(MainBitmap[0], MaskHTBitmap, ((BaseIPOptionsMask) Baseoption).FilterMode);
					}

				}
			}

			else if ("Conver_and_Save_Only".equals(FilterName)) {
				// This name applies no filter; the input becomes the result, so the job only
				// converts and saves.
				OutHTbitmap = MainBitmap[0];
			} 
			} catch (Throwable e) {
				OutHTbitmap=MainBitmap[0];
			} 
		}
		 
	}

	/**
	 * Binder entry points, called on binder threads and not on the handler thread, which is why
	 * they take the list locks.
	 */
	private final ClientToService.Stub mBinder = new ClientToService.Stub() {

		@Override
		public int ProcessThis(IPOperations ops, ServiceToClient STC) throws RemoteException {
			Message msg = mServiceHandler.obtainMessage();

			synchronized (RestTasks) {
				synchronized (DoneTasks) {
					synchronized (ServiceToClients) {
						//Tell the numbe of images in the cue
						msg.arg1 = RestTasks.size();
						msg.what=1;
						mServiceHandler.sendMessage(msg);
						RestTasks.add(ops);
						ServiceToClients.add(STC);
						DoneTasks.add(0);
						// A new job cancels any pending shutdown grace period started by the
						// what=0 check.
						preparefordestroy = false;
						
						/*Notification Update code Starts*/
						if(mBuilder!=null && mNM!=null){
							startForegroundCompat(ServiceID, mBuilder.build());
							int numtot=RestTasks.size();
							int ImagesLeft=numtot-CurrentProccessingimage;		
							mBuilder.setContentText("Images in queue : " + ImagesLeft);
							
							if(numtot==0)
								mBuilder.setProgress(0,0, false);
							else
								mBuilder.setProgress(100, Math.max(0,Math.min(100, CurrentProccessingimage*100/numtot)), false);
							mNM.notify(ServiceID, mBuilder.build());
						}
						/*Notification Update code Ends*/
						
						// Clients pass this value back to DeAttach, which uses it as an index into
						// ServiceToClients. It is read under the locks, so a task queued at the
						// same time on another binder thread does not change it.
						return DoneTasks.size() - 1;
					}
				}
			}
		}

		@Override
		public void DeAttach(int processId) throws RemoteException {
			synchronized (ServiceToClients) {
				synchronized (mServiceHandler) {
					ServiceToClients.set(processId, null);
					Message msg0 = Message.obtain();
					msg0.what = 0;
					mServiceHandler.sendMessage(msg0);
				}
			}
		}

	};

	Notification notice=null;
	PendingIntent pendIntent=null;
	/**
	 * Built only in showNotification, which runs from onStartCommand. A service that was only
	 * bound keeps it null, and every notification update is skipped.
	 */
	NotificationCompat.Builder mBuilder=null;
	/**
	 * Notification id shared by the foreground notification and every update and cancel.
	 */
	private int ServiceID=1001;
	@Override
	public void onCreate() {
		 Log.d("MainBoundService", "Created");
		 // initForegroundCompat must run first so mNM is set. UpdateSystemInfo must run before the
		 // thread is made, because CpuNums picks its priority.
		 initForegroundCompat();
		 UpdateSystemInfo();
		 // On a single core the worker thread gets the lowest priority, so heavy filtering does
		 // not starve the rest of the device.
		 int ThreadProirity=0;
		 if (CpuNums > 1)
			 ThreadProirity=android.os.Process.THREAD_PRIORITY_FOREGROUND;
		 else
			ThreadProirity=android.os.Process.THREAD_PRIORITY_LOWEST;
			
		 thread = new HandlerThread("ServiceStartArguments",ThreadProirity);
		 thread.start();
		 
		 mServiceLooper = thread.getLooper();
		 mServiceHandler = new ServiceHandler(mServiceLooper);
		
		try {
			// A failed library initialisation is only printed; jobs are still accepted and filters
			// run afterwards.
			InitializeLibrary.InitLib(getApplicationContext());
		} catch (IPExceptions e) {
			e.printStackTrace();
		}
		
	 }
	 
	
@Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
	// Refreshes memory figures and puts the service in the foreground. START_STICKY asks the
	// system to restart it if it is killed.
	UpdateSystemInfo();
	 Log.d("MainBoundService", "Started");
	 showNotification(startId);
	 return START_STICKY;
	 }
	
	 @Override
	 public IBinder onBind(Intent intent) {
		 Log.d("MainBoundService", "OnBind");
		 return mBinder;
	 }
	 
	 @Override
	 public boolean onUnbind(Intent intent) {
		 Log.d("MainBoundService", "onUnbind");
		 
		 //Check whether the service can shut down
		 Message msg0 = Message.obtain();
		 msg0.what = 0;
		 mServiceHandler.sendMessage(msg0);
		
		 // Returning true makes later binds call onRebind. The queued check may stop the service
		 // when no job is pending.
		 return true;
	 }
	
	 @Override
	 public void onRebind(Intent intent) {
		 UpdateSystemInfo();
		 Log.d("MainBoundService", "onRebind");
	 }
	
	 @Override
	 public void onDestroy() {
		 removeNotification();
		 // Quitting the looper stops message handling; pending jobs in the queue are dropped.
		 mServiceLooper.quit();
		 thread.interrupt();
	 }

	 /**
	  * Subsample rate of the current job: 1 decodes at full size, 2 halves each dimension.
	  */
	 int SamplingBestRate=0;
	 /**
	  * Free RAM in MB, refreshed by UpdateSystemInfo.
	  */
	 int AvailableRAMMem=0;
	 
	 ActivityManager activityManager=null;
	 ActivityManager.MemoryInfo mi=null;
	 boolean IsCPUNumFound=false;
	 
	 /**
	  * Folder swept for files older than five hours when the service stops.
	  */
	 String InternalMemPath="";
	 /**
	  * Set while a shutdown grace period is running; cleared by ProcessThis when a new job
	  * arrives.
	  */
	 boolean preparefordestroy=false;
	 private boolean IsStopSelfCalled=false;
	 private HandlerThread thread=null;
	 
	
	 /**
	  * Returns 1 only when a job needs at least 30 MB and would leave 80 MB or less free. With 150
	  * MB free and 76 needed, 150 - 76 = 74 gives 1; a 20 MB need gives 0 whatever is free.
	  */
	 public int IsAvailableMemShort(int nAvailableRAMMem, int nreqMm)
	 {
	 if((nreqMm>=30) &&((nAvailableRAMMem-nreqMm)<=80))
	 {
	 return 1;
	 }else
	 return 0;
	
	 
	 }
	
	 /**
	  * Reads only the first path's header; inJustDecodeBounds means no pixels are decoded. A
	  * 4000x3000 image at rate 1 has 12,000,000 pixels, above MaxSize, so it is large, and 4000 *
	  * 2 * 3000 * 4 / 1048576 = 91 MB.
	  */
	 public BitmapInfo GetBitmapInfo(ArrayList<String> bitmapPath,int SampleRate)
	 {
		 BitmapInfo bi=new BitmapInfo();
	 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 BitmapFactory.decodeFile(bitmapPath.get(0), options);
	
	 int width = options.outWidth;
	 int height = options.outHeight;
	 bi.width=width/SampleRate;
	 bi.height=height/SampleRate;
	 bi.iSLargeBitmap=false;
	 if((bi.width*bi.height)>=MaxSize)
		 bi.iSLargeBitmap=true;
	 bi.RequeredIPfiltersMem=(int)((width*2*height*4)/1048576L);
	 
	 
	 return bi;
	 }
	
	 /**
	  * The core count is read once and cached. Free memory is re-read on every call, in MB. A
	  * lookup failure or a reading under 10 MB is replaced by 100, so sampling is not forced by a
	  * bad value.
	  */
	 public void UpdateSystemInfo()
	 {
	 //Get no of CPUS
	 if(IsCPUNumFound){
	 }
	 else
	 {
	 CpuNums=ThreadUtility.getNumCores();
	 IsCPUNumFound=true;
	 }
	 //Get availabel memory
	 try
	 {
	 if(activityManager==null)
	 activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
	 if(mi==null)
	 mi = new ActivityManager.MemoryInfo();
	 activityManager.getMemoryInfo(mi);
	 AvailableRAMMem=(int)(mi.availMem/1048576);
	 Log.d("libibmphotophun", "MemAva :- "+AvailableRAMMem);
	 }
	 //Safe coding
	 catch(Throwable e)
	 {
	 AvailableRAMMem=100;
	 }
	 if(AvailableRAMMem<10)
	 AvailableRAMMem=100;
	
	
	 }
	
	 /**
	  * Result is 1 or 2: 1 plus IsAvailableMemShort on the first image. With 91 MB needed and 150
	  * MB free, 150 - 91 = 59 is 80 or less, so the rate becomes 2.
	  */
	 public int GetSampleSize(ArrayList<String> bitmapPath)
	 {
	 int nSamplingBestRate=1;
	  UpdateSystemInfo();
	  
	 
	 BitmapInfo bi=GetBitmapInfo(bitmapPath,nSamplingBestRate);
	 
	 int resfct=IsAvailableMemShort(AvailableRAMMem, bi.RequeredIPfiltersMem);
	 
	 
	 
	 nSamplingBestRate=nSamplingBestRate+resfct;
	 Log.d("libibmphotophun", "MemAva :- "+nSamplingBestRate);
	 
	
	 return nSamplingBestRate;
	 }
	
	 /**
	  * Decodes only the first path, as RGB_565 at full size with no sampling. Returns null when
	  * there is no path or decoding or wrapping fails, freeing the decoded bitmap in the latter
	  * case.
	  */
	 public HTBitmap[] GetFirstHTBitmap(ArrayList<String> bitmapPath)
	 {
	 Bitmap.Config BitmapConfig=Bitmap.Config.RGB_565;
	
	
	 HTBitmap[] HTBitmapArray;
	
	
	 if(bitmapPath.size()<1)
	 {
	 HTBitmapArray= null;
	 }
	 else
	 {
	 HTBitmapArray=new HTBitmap[1];
	
	
	 HTBitmapArray[0]=null;
	
	
	 Bitmap Tbitmap;
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk2(bitmapPath.get(0),BitmapConfig);
	 if(Tbitmap==null){
	 HTBitmapArray=null;
	 }
	 else
	 {
	
	 HTBitmapArray[0]=HTBitmap.CreateHTBitmapByMode(Tbitmap,0);
	 if(HTBitmapArray[0]==null)
	 {
	 AndroidBitmapUtility.FreeBitmap(Tbitmap);
	 HTBitmapArray=null;
		
	 }
	 }
	
	 return HTBitmapArray;
	 }
	
	
	 return HTBitmapArray;
	
	 }
	
	 /**
	  * The filter name decides how many images to load and in what format: four RGB_565 for
	  * Photoboth, two ARGB_8888 for AdvancedHDR, one ARGB_8888 for AdvancedFakeHDR, and one
	  * RGB_565 for anything else. Fewer paths than needed returns null, and extra paths are
	  * ignored.
	  */
	 public HTBitmap[] GetHTBitmaps(ArrayList<String> bitmapPath,String FilterName,ArrayList<Integer> SourceType,BaseOptions Baseoption)
	 {
	 SamplingBestRate=GetSampleSize(bitmapPath);
	 int NumberOfBitmaps=1;
	 Bitmap.Config BitmapConfig=Bitmap.Config.RGB_565;
	 int CopyToNativeBitmap=1;
	 if(Photoboth.class.getName().equals(FilterName))
	 {
	 NumberOfBitmaps=4;
	 CopyToNativeBitmap=1;
	 BitmapConfig=Bitmap.Config.RGB_565;
	 }
	 else if((AdvancedHDR.class.getName().equals(FilterName)))
	 {
	 NumberOfBitmaps=2;
	 CopyToNativeBitmap=1;
	 BitmapConfig=Bitmap.Config.ARGB_8888;
	 }
	 else if ((AdvancedFakeHDR.class.getName().equals(FilterName)))
	 {
	 NumberOfBitmaps=1;
	 CopyToNativeBitmap=1;
	 BitmapConfig=Bitmap.Config.ARGB_8888;
	 }
	 else if(VignetteImage.class.getName().equals(FilterName) || Crumple.class.getName().equals(FilterName) || WEAVE.class.getName().equals(FilterName) || CANVAS.class.getName().equals(FilterName) || FilmStrip.class.getName().equals(FilterName)||GlowBorder.class.getName().equals(FilterName))
	 {
	 NumberOfBitmaps=1;
	 CopyToNativeBitmap=1;
	 BitmapConfig=Bitmap.Config.RGB_565;
	 }
	 else
	 {
	 NumberOfBitmaps=1;
	 CopyToNativeBitmap=1;
	 BitmapConfig=Bitmap.Config.RGB_565;
	 }
	
	
	 if(bitmapPath.size()<NumberOfBitmaps)
	 {
	 return null;
	 }
	 else
	 {
	 HTBitmap[] HTBitmapArray;
	 HTBitmapArray=new HTBitmap[NumberOfBitmaps];
	
	
	 for(int i=0; i<NumberOfBitmaps; i++)
	 {
	 HTBitmapArray[i]=null;
	 }
	
	
	 for(int i=0; i<NumberOfBitmaps; i++)
	 {
	 Bitmap Tbitmap;
	 // Source type 0 is an encoded image file decoded at the sampled size. Only the first image
	 // gets one retry at a rate one higher, and later images then use that raised rate, so all
	 // inputs come out the same size.
	 if(SourceType.get(i)==0)
	 {
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(i),BitmapConfig,SamplingBestRate);
	
	 if(Tbitmap==null && i==0)
	 {
	 SamplingBestRate=SamplingBestRate+1;
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(i),BitmapConfig,SamplingBestRate);
	 }
	
	 }
	
	 else
	 {
	 // Any other source type is raw YUV data, decoded with sizes taken from the options' two
	 // modes. This also switches later images to ARGB_8888 and mode 0, where the Android bitmap is
	 // kept instead of freed.
	 BaseIPOptionsTwo YUVOptions=(BaseIPOptionsTwo )Baseoption;
	 BitmapConfig=Bitmap.Config.ARGB_8888;
	 CopyToNativeBitmap=0;
	 Tbitmap=AndroidBitmapUtility.LoadYUVDataFromDisk(bitmapPath.get(i),BitmapConfig,YUVOptions.FilterMode, YUVOptions.FilterMode2);
	 }
	
	
	 // HTBitmapArray[i] is still null at this point, so this is a decode failure; images loaded
	 // earlier are freed before returning null.
	 if(Tbitmap==null && HTBitmapArray[i]==null)
	 {
	 for(int j=0; j<i; j++)
	 {
	 HTBitmapArray[j].FreeHTBitmap();
	 }
	 return null;//failure
	
	
	 }
	
	
	 // Mode 1 copies the pixels, so the Android bitmap is freed right after; with mode 0 it is
	 // kept as the backing store.
	 HTBitmapArray[i]=HTBitmap.CreateHTBitmapByMode(Tbitmap,CopyToNativeBitmap);
	 if(CopyToNativeBitmap==1)
	 AndroidBitmapUtility.FreeBitmap(Tbitmap);
	
	
	 if(HTBitmapArray[i]==null)
	 {
	 for(int j=0; j<i; j++)
	 {
	 HTBitmapArray[j].FreeHTBitmap();
	 }
	 return null;//failure
	 }
	
	
	 }
	
	
	 return HTBitmapArray;
	 }
	 }
	
	 /**
	  * Accepts exactly two paths and returns null otherwise. The first exposure goes into a buffer
	  * padded to multiples of the grid divisions. The second is wrapped unpadded in mode 0.
	  */
	 public HTBitmap[] GetHTBitmapsForAdvancedHDR(ArrayList<String> bitmapPath,BaseOptions Baseoption)
	 {
	 if(bitmapPath.size()==2)
	 {
	 SamplingBestRate=GetSampleSize(bitmapPath);
	 HTBitmap[] HTBitmapArray=null;
	 HTBitmapArray=new HTBitmap[2];
	
	
	 for(int i=0; i<2; i++)
	 {
	 HTBitmapArray[i]=null;
	 }
	
	
	 Bitmap Tbitmap;
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(0),Bitmap.Config.ARGB_8888,SamplingBestRate);
	 // The retry at a higher rate happens only when the first attempt used rate 1. The raised rate
	 // also applies to the second exposure and to the later reload.
	 if(Tbitmap==null && SamplingBestRate==1)
	 {
	 SamplingBestRate=SamplingBestRate+1;
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(0),Bitmap.Config.ARGB_8888,SamplingBestRate);
	 }
	 if(Tbitmap==null)
	 {
	 HTBitmapArray=null;
	 return null;
	 }
	
	
	 //Pad the size up to multiples of the row and column divisions
	 int ColDiv=((AdvancedHDROptions)Baseoption).ColDiv;
	 int RowDiv=((AdvancedHDROptions)Baseoption).RowDiv;
	 int ImWidth=Tbitmap.getWidth();
	 int ImHight=Tbitmap.getHeight();
	 // Example: height 3001 with RowDiv 8 gives 375 full rows and a remainder of 1, so the new
	 // height is 3001 + 7 = 3008. A width of 4000 with ColDiv 8 leaves no remainder and stays
	 // 4000.
	 int KImHight=ImHight/RowDiv;
	 int ResHight=ImHight-(KImHight)*RowDiv;
	 int LImWidth=ImWidth/ColDiv;
	 int ResWidth=ImWidth-(LImWidth)*ColDiv;
	
	
	 int NeHight=ImHight;
	 int NeWidth=ImWidth;
	 if(ResHight!=0)
	 {
	 NeHight=ImHight+(RowDiv-ResHight);
	 }
	
	
	 if(ResWidth!=0)
	 {
	 NeWidth=ImWidth+(ColDiv-ResWidth);
	 }
	
	
	//Row stride is four bytes per pixel
	 HTBitmapArray[0]=HTBitmap.CreateHTBitmapByMode_LMHDR(Tbitmap, NeWidth,NeHight, NeWidth*4);
	 // The pixels were copied into the padded buffer, so the decoded bitmap is released at once to
	 // keep peak memory low.
	 AndroidBitmapUtility.FreeBitmap(Tbitmap);
	 if(HTBitmapArray[0]==null)
	 {
	 HTBitmapArray=null;
	 return null;
	
	
	 }
	//Load Second Bitmap
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(1),Bitmap.Config.ARGB_8888,SamplingBestRate);
	 if(Tbitmap==null)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 HTBitmapArray=null;
	 return null;
	 }
	
	
	 // The second exposure is not padded; the HDR engine gets the padded width separately.
	 HTBitmapArray[1]=HTBitmap.CreateHTBitmapByMode(Tbitmap,0);
	
	
	 if(HTBitmapArray[1]==null)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 HTBitmapArray=null;
	 }
	 return HTBitmapArray;
	 }
	 else
	 return null;
	
	 }
	
	 int ReloadHTBitmapsForAdvancedHDR(ArrayList<String> bitmapPath,BaseOptions Baseoption,HTBitmap[] HTBitmapArray)
	 {
	 int NeWidth=0;
	
	
	 // The second exposure is released and reloaded. The first is decoded again into HTBitmapArray[0]'s
	 // existing padded buffer, at the same SamplingBestRate, so the sizes match the first pass.
	 // Only the width padding is recomputed here.
	 HTBitmapArray[1].FreeHTBitmap();
	 Bitmap Tbitmap;
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(0),Bitmap.Config.ARGB_8888,SamplingBestRate);
	 if(Tbitmap==null)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 return -1;
	 }else
	 {
	
	
	 // The same remainder rule as the first load. With width 4001 and ColDiv 8 the remainder is 1,
	 // giving 4001 + 7 = 4008.
	 int ColDiv=((AdvancedHDROptions)Baseoption).ColDiv;
	 int ImWidth=Tbitmap.getWidth();
	 int LImWidth=ImWidth/ColDiv;
	 int ResWidth=ImWidth-(LImWidth)*ColDiv;
	 NeWidth=ImWidth;
	 if(ResWidth!=0)
	 {
	 NeWidth=NeWidth+(ColDiv-ResWidth);
	 }
	
	
	 // Refills the existing padded buffer instead of allocating a new one, using NeWidth as the
	 // row width.
	 HTBitmapArray[0].FillObjectFromBitmap_HDRLM(Tbitmap, NeWidth);
	 AndroidBitmapUtility.FreeBitmap(Tbitmap);
	
	
	
	 Tbitmap=AndroidBitmapUtility.LoadBitmapFromDisk21(bitmapPath.get(1),Bitmap.Config.ARGB_8888,SamplingBestRate);
	 if(Tbitmap==null)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 return -1;
	 }
	
	
	 HTBitmapArray[1]=HTBitmap.CreateHTBitmapByMode(Tbitmap,0);
	 if(HTBitmapArray[1]==null)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 return -1;
	 }
	
	
	 }
	 // Returns the padded width, or -1 after freeing HTBitmapArray[0].
	 return NeWidth;
	
	
	 }
	
	 /**
	  * The steps must run in this order: start the engine, find the offset between the exposures
	  * from the first-pass images, reload both, merge into slot 1, free slot 0, then end the
	  * engine. If the start or offset step fails, slot 0 is freed and the unmerged second exposure
	  * is returned, so the job still saves an image.
	  */
	 public HTBitmap ApplyLowMemoryHDR(HTBitmap[] HTBitmapArray,BaseOptions Baseoption,ArrayList<String> bitmapPath)
	 {
	 LMHDR lmhdr=new LMHDR();
	 RetVal bres;
	 bres=lmhdr.InitHDREngine();
	 if(bres!=RetVal.Success)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 return HTBitmapArray[1];
	 }
	 // Must run before ReloadHTBitmapsForAdvancedHDR, which frees and reloads both buffers.
	 bres=lmhdr.FindXYOffset(HTBitmapArray[1], HTBitmapArray[0]);
	 if(bres!=RetVal.Success)
	 {
	 HTBitmapArray[0].FreeHTBitmap();
	 return HTBitmapArray[1];
	 }
	 int PaddedWidth;
	 PaddedWidth=ReloadHTBitmapsForAdvancedHDR(bitmapPath, Baseoption, HTBitmapArray);
	 if(PaddedWidth==-1)
	 {
	 return null;
	 }
	 //Apply Filter
	
	 final AdvancedHDROptions Options=(AdvancedHDROptions) Baseoption;
	// The merge writes into HTBitmapArray[1], the bitmap returned, using the padded width from the
	// reload and the same grid divisions used for padding.
	lmhdr.GenerateHDR(HTBitmapArray[1],HTBitmapArray[0],Options.DoClipping, Options.fclipLimit,Options.x,Options.distribution,Options.alpha,Options.RowDiv,Options.ColDiv,PaddedWidth);
	 HTBitmapArray[0].FreeHTBitmap();
	 lmhdr.EndInitHDREngine();
	 return HTBitmapArray[1];
	
	 }
	
	 /**
	  * A fresh listener per call means each chained step starts with a null result. The return is
	  * null when the filter produced nothing, or the input itself when it threw.
	  */
	 public HTBitmap ApplyFilter(HTBitmap HTBitmapArray[], String FilterName,String BaseoptionName,BaseOptions Baseoption)
	 {
	 ApplyImageProcessingFilter AIPF=new ApplyImageProcessingFilter();
	 AIPF.ApplyIPFilter(HTBitmapArray, FilterName,BaseoptionName,Baseoption);
	 return AIPF.GetResultantHTBitmap();
	
	
	 }

	/*Notification Code Starts*/
	
	void invokeMethod(Method method, Object[] args) {
		// Invokes the method on this service. Failures are logged and swallowed, so foreground
		// changes never stop a job.
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} 
	}
	/**
	 * Argument arrays reused for each reflective call instead of allocated each time.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	boolean ISforground=false;
	/**
	 * ISforground makes repeat calls do nothing until stopForegroundCompat clears it. On the
	 * fallback path the notification is posted directly, because setForeground does not post one.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if(ISforground){
		}
		else{
		ISforground=true;
		 
	    
	        if (mStartForeground != null) {
	            mStartForegroundArgs[0] = Integer.valueOf(id);
	            mStartForegroundArgs[1] = notification;
	            invokeMethod(mStartForeground, mStartForegroundArgs);
	            return;
	        }
	    
	    
	    // Fall back on the old API.
	    mSetForegroundArgs[0] = Boolean.TRUE;
	    invokeMethod(mSetForeground, mSetForegroundArgs);
	    mNM.notify(id, notification);
		}
	}

	/**
	 * Does nothing unless foreground mode was entered. Both paths cancel the notification and
	 * clear the flag, so the next startForegroundCompat enters foreground mode again.
	 */
	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if(ISforground){
	    if (mStopForeground != null) {
	        mStopForegroundArgs[0] = Boolean.TRUE;
	        invokeMethod(mStopForeground, mStopForegroundArgs);
	        mNM.cancel(id);
	        ISforground=false;
	        return;
	    }
	 
	    // Fall back on the old API.
	    mNM.cancel(id);
	    mSetForegroundArgs[0] = Boolean.FALSE;
	    invokeMethod(mSetForeground, mSetForegroundArgs);
	    ISforground=false;
		}
	}
	
	
	public void initForegroundCompat() {
	    // Must run before any notification call, since both compat methods use mNM.
	    mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    try {
			// getMethod finds public methods including inherited ones. If either new method is
			// missing, both are cleared and setForeground is required, otherwise an
			// IllegalStateException ends onCreate.
			mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			mStopForeground = mStartForeground = null;
			try {
		        mSetForeground = getClass().getMethod("setForeground", mSetForegroundSignature);
			}catch (NoSuchMethodException e2) {
			throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
	    
	}
	
	public void showNotification(int startId) {
	
		Intent notificationIntent;
		
		// Tapping the notification opens a picker over images in external media storage.
		notificationIntent = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pendIntent = PendingIntent.getActivity(ApplyAndSaveIPFilters.this, 0, notificationIntent, 0);
		
		mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_effect_fun).setContentTitle("Camera HDR Studio")
				.setContentText("Images in queue : 0").setContentIntent(pendIntent);
		mBuilder.setProgress(100, 0	, false);
		// Auto-cancel removes the notification when it is tapped.
		mBuilder.setAutoCancel(true);
		startForegroundCompat(ServiceID, mBuilder.build());
		
	}
	
	public void removeNotification() {
	    // Make sure our notification is gone.
	    stopForegroundCompat(ServiceID);
	}
	
	
	/**
	 * Returns true on an empty list. Reads without taking the DoneTasks lock. When every job is
	 * done it also cancels the notification as a side effect.
	 */
	boolean IsAllDone()
	{
		boolean Retval=true;
		for(int i=0;i< DoneTasks.size(); i++)
		{
			if(DoneTasks.get(i)==0)
				return false;
		}
		if(mBuilder!=null && mNM!=null)
			mNM.cancel(ServiceID);
		return Retval;
	}
	
	/**
	 * True when no job was ever queued or every client has called DeAttach.
	 */
	boolean IsAllDeattached()
	{
		boolean Retval=true;
		for(int i=0;i< ServiceToClients.size(); i++)
		{
			if(ServiceToClients.get(i)!=null)
				return false;
		}
		return Retval;
	}
	
	/*Notification Code Ends*/
	
	
	MediaScannerConnection msConn=null;
	
	/**
	 * Deletes plain files whose last modification is more than five whole hours ago. The age is
	 * truncated to hours, so a file 5 h 59 min old counts as 5 and is kept. Subfolders are skipped
	 * and all errors are swallowed.
	 */
	public void deleteOldFiles(String inFolderName) {

		try {
			File f = new File(inFolderName);
			if (f.exists()) {
				File files[] = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory()) {
						Date cDate = new Date(files[i].lastModified());
						Date NowDate = new Date();
						// Milliseconds divided down to whole hours.
						long diff = (NowDate.getTime() - cDate.getTime()) / 1000 / 60 / 60;
						if (diff > 5) {
							files[i].delete();
						}
					}
				}
			}

		} catch (Throwable e) {

		}
	}
	 
	/**
	 * Expects exactly four strings in order: latitude, latitude reference, longitude, longitude
	 * reference, in EXIF text form. Any other count skips tagging. The tags are written into the
	 * saved file itself.
	 */
	private void AddGPSData(String fileName,ArrayList<String> GPSLoc)
	{
		ExifInterface exif = null;
		if(GPSLoc.size()!=4)
			return;
		try {
		    exif = new ExifInterface(fileName);
		    
		} catch (IOException e) {
		    e.printStackTrace();
		    return;
		}

		//Latitue and Longitute
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPSLoc.get(0));
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPSLoc.get(1));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPSLoc.get(2));
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPSLoc.get(3));
		
		try {
		    // A failed write is only printed; the saved image stays without GPS tags.
		    exif.saveAttributes();
		} catch (IOException e) {
		    e.printStackTrace();

		}  
	}
	
}

/*
 * Callbacks through which a process reports its progress, start and result.
 */
package imageprocessing.Utility;

public interface OnProgressBarUpdatedListener 
{
	void OnProgressBarUpdated(int ProgressValue , Object sender);
	void OnProcessStarted(Object sender);
	void OnProcessFinished(Object sender,RetVal Result);
}

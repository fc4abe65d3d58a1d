package imageprocessing.Utility;

import valvoria.appcomponent.service.IPOperations;

/**
 * this is  callback to know status of  background operations 
 */
public interface BackgroundOperationStatus
{
	 /**
     * callback when Operation  is Started
     * 
     * @param op requested operation  sent to background whose status we need
     */
	public void OnProcessStarted(IPOperations op);
	  /**
     * callback when Operation  is Finished
     * 
     * @param op requested operation  sent to background whose status we need
     */
	public void OnProcessFinished(IPOperations op);
}

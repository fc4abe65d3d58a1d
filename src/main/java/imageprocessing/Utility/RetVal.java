/*
 * Status codes returned by the image methods: Success on success, each other constant naming a
 * failure.
 */
package imageprocessing.Utility;

public enum RetVal {

	Success,
	NotEnoughMemory,
	InvalidParameteres,
	ThisFunctionNeedTobeInitializedFirst,
	InputImageShouldBe8888Format,
	InputBitmapsAreNotOfSameSize,
	InputBitmapsShouldBeMutable,
	UnableToLoadNativeLibrary,
	UsingUnInitializedObject,
	UnabletoCreateNativeBitmap,
	ThereIsAlreadyAnotherBitmap,
	DataIsLost,
	ObjectIsCurrentlyRunningInAnotherThread

}

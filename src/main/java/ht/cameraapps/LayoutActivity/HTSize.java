package ht.cameraapps.LayoutActivity;

/**
 * It's just a simple struct for holding a drawable size (width and height)
 *
 */
public class HTSize {
	
	/*************************************************** V A R S *****************************************/
	
	/**
	 * Width component
	 */
	public int Width;
	
	/**
	 * Height component
	 */
	public int Height;
	
	/*************************************************** M E T H O D S **********************************/
	
	/**
	 * Creates a new size instance with the specified values
	 * @param width The width component
	 * @param height The height component
	 */
	public HTSize(int width, int height)
	{
		// No checks are made here. SetCenterCircle divides by Width, so a zero width there throws
		// ArithmeticException.
		Width = width;
		Height = height;
	}
}

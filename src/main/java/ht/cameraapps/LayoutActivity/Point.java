/*
 * A mutable pair of integer X and Y values.
 */
package ht.cameraapps.LayoutActivity;

class Point {
	int X;
	int Y;
}

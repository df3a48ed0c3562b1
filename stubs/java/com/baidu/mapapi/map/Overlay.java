/* Stand-in for the Baidu map Overlay: something drawn over the map (a marker, a line, the location
 * dot). */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
	abstract void draw(Canvas canvas, MapView view, Paint paint);
}

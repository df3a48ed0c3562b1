/* Stand-in for the Baidu map 3.x Marker: a pin at a point, with a title. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private final String title;

	/**
	 * Public constructor here, whereas in the SDK a Marker is made by BaiduMap.addOverlay from
	 * MarkerOptions.
	 */
	public Marker(LatLng position, String title) {
		this.position = position;
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	@Override
	void draw(Canvas canvas, MapView view, Paint paint) {
		float d = view.getResources().getDisplayMetrics().density;
		float[] p = view.toPixels(position);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		canvas.drawCircle(p[0], p[1] - 10 * d, 7 * d, paint);
		canvas.drawLine(p[0], p[1] - 10 * d, p[0], p[1], paint);
		if (title != null) {
			paint.setColor(Color.rgb(0x21, 0x21, 0x21));
			paint.setTextSize(12 * d);
			canvas.drawText(title, p[0] + 9 * d, p[1] - 6 * d, paint);
		}
	}
}

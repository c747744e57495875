// Stand-in for Huawei's game buoy: a small plain square over the activity.
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BuoyClient {
	private final Activity activity;
	private final View buoy;

	public BuoyClient(Activity activity) {
		this.activity = activity;
		buoy = new View(activity);
		buoy.setBackgroundColor(Color.rgb(207, 10, 44));
	}

	public void showFloatWindow() {
		if (buoy.getParent() == null)
			activity.addContentView(buoy, new ViewGroup.LayoutParams(96, 96));
	}

	public void hideFloatWindow() {
		if (buoy.getParent() != null)
			((ViewGroup) buoy.getParent()).removeView(buoy);
	}
}

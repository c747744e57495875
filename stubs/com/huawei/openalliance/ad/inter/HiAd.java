// Stand-in for Huawei's ad kit, which is not rebuilt: it only logs its log setting.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
	private static HiAd instance;

	public static HiAd getInstance(Context context) {
		if (instance == null)
			instance = new HiAd();
		return instance;
	}

	public void initLog(boolean enable, int level) {
		Log.i("HiAd", "initLog " + enable + " " + level);
	}
}

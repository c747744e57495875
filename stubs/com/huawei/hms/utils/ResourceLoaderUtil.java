// Stand-in for Huawei Mobile Services: keeps the context it is given.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
	public static Context context;

	public static void setmContext(Context c) {
		context = c;
	}
}

// Stand-in for Huawei Mobile Services: keeps the application it is given.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
	public static Application application;

	public static void setApplication(Application app) {
		application = app;
	}
}

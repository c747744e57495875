// Stand-in for Huawei's game service anti-addiction callback.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
	void onExit();
}

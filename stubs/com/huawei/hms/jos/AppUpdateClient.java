// Stand-in for Huawei's update check against a local store: an update is found only once
// something sets published.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
	public static final int STATUS_NO_UPDATE = 0;
	public static final int STATUS_HAS_UPDATE = 1;
	public static ApkUpgradeInfo published;

	/**
	 * Answers at once from the static published field and ignores context, whereas the real client
	 * asks AppGallery for an update.
	 */
	public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
		Intent intent = new Intent();
		intent.putExtra("status", published == null ? STATUS_NO_UPDATE : STATUS_HAS_UPDATE);
		if (published != null)
			intent.putExtra("updatesdk_update_info", published);
		callBack.onUpdateInfo(intent);
	}

	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("新版本 " + info.version)
				.setPositiveButton("确定", null).setCancelable(!mustUpdate).show();
	}
}

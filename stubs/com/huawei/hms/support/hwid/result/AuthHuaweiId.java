// Stand-in for Huawei ID sign-in: the signed-in account, as the sign-in result's huaweiId object.
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {
	public final JSONObject account;

	public AuthHuaweiId(JSONObject account) {
		this.account = account;
	}
}

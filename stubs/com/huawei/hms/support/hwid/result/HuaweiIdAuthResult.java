// Stand-in for Huawei ID sign-in: parses {"status":{"statusCode":0},"huaweiId":{...}}.
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
	private Status status;
	private AuthHuaweiId huaweiId;

	public HuaweiIdAuthResult fromJson(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		status = new Status(object.getJSONObject("status").getInt("statusCode"));
		JSONObject account = object.optJSONObject("huaweiId");
		huaweiId = account == null ? null : new AuthHuaweiId(account);
		return this;
	}

	public Status getStatus() {
		return status;
	}

	public AuthHuaweiId getHuaweiId() {
		return huaweiId;
	}

	public static class Status {
		private final int statusCode;

		Status(int statusCode) {
			this.statusCode = statusCode;
		}

		public int getStatusCode() {
			return statusCode;
		}
	}
}

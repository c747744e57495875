// Stand-in for Huawei's HMS API error.
package com.huawei.hms.common;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode) {
		super(String.valueOf(statusCode));
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}

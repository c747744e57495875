// Stand-in for Huawei ID sign-in, which is not rebuilt: the screen it names answers the caller's
// onActivityResult with the result JSON in the HUAWEIID_SIGNIN_RESULT extra.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {
	public static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.SIGN_IN";

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}
}

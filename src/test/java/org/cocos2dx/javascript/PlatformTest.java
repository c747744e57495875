package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	private AppActivity launch() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void startRunsAppInitAndOpensSignIn() {
		AppActivity activity = launch();
		assertSame(RuntimeEnvironment.getApplication(), Mapplication.getInstance());
		assertSame(Mapplication.getInstance(), HuaweiMobileServicesUtil.application);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(3000, signIn.requestCode);
	}
}

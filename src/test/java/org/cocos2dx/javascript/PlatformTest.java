/*
 * Starts AppActivity under Robolectric and checks what Platform does through it, from app setup
 * and sign-in to the anti-addiction stop, failed-sign-in retry, update dialog, buoy and back-key
 * prompt. Sign-in is driven by handing a result JSON straight to onActivityResult, and dialogs,
 * toasts, logs and started activities are read back through Robolectric shadows; delayed work runs
 * only when a test idles the main looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/**
	 * Starts an activity and pops the sign-in request expected from start-up, so later checks of
	 * started activities see only what the test itself causes.
	 */
	private AppActivity launch() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(activity).getNextStartedActivityForResult();
		return activity;
	}

	/**
	 * Builds a successful sign-in result for player p1; account(false, 75) puts isAdult false and
	 * playerDuration 75 into the huaweiId object.
	 */
	private static String account(boolean adult, int minutes) {
		return "{\"status\":{\"statusCode\":0},\"huaweiId\":{\"playerId\":\"p1\",\"displayName\":\"Li\",\"level\":3,"
				+ "\"isAdult\":" + adult + ",\"isRealName\":true,\"playerDuration\":" + minutes + "}}";
	}

	private static void answerSignIn(AppActivity activity, int requestCode, String json) {
		// A null json sends no Intent at all, keeping that case apart from empty or malformed
		// text.
		Intent data = json == null ? null : new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
		shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(text))
				return true;
		return false;
	}

	@Test
	public void startRunsAppInitAndOpensSignIn() {
		// Built here rather than with launch(), which would consume the sign-in request this test
		// inspects.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), Mapplication.getInstance());
		assertSame(Mapplication.getInstance(), HuaweiMobileServicesUtil.application);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(3000, signIn.requestCode);
	}

	@Test
	public void signInFetchesPlayerReportsBeginAndStopsMinorPastLimit() {
		// A minor at 75 minutes is past the limit, so the whole chain from player lookup to the
		// stop dialog must run.
		answerSignIn(launch(), 3000, account(false, 75));
		assertTrue(logged("playerId:p1"));
		assertTrue(logged("submitPlayerEvent traceId: {\"transactionId\""));
		assertTrue(logged("PlayerDuration: 75"));
		assertTrue(logged("getCurrentPlayeronSuccess1"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您今日的游戏时间已用完，请明天再来", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void failedSignInAsksAgainAfterOneSecond() {
		AppActivity activity = launch();
		answerSignIn(activity, 3000, "{\"status\":{\"statusCode\":2001}}");
		// Nothing shows yet; the retry only appears once the main looper has run one second of
		// delayed work.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录失败", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Confirming must start a fresh sign-in with the same request code.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void harmlessSignInMistakesShowNothingAndSignNobodyIn() {
		AppActivity activity = launch();
		// Null data, empty text and broken JSON must be dropped without a dialog, and a valid
		// result under request code 3001 is expected to be ignored.
		answerSignIn(activity, 3000, null);
		answerSignIn(activity, 3000, "");
		answerSignIn(activity, 3000, "{not json");
		answerSignIn(activity, 3001, account(false, 75));
		// Two seconds outlasts the one-second retry delay, so a wrongly counted failure would have
		// shown its dialog by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logged("Failed to convert json from signInResult."));
		assertFalse(logged("Sign in"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onlyMinorsPastSixtyMinutesAreStopped() {
		AppActivity activity = launch();
		// Boundaries: a minor at exactly 60 minutes and an adult at 90 both play on; a minor at 61
		// is stopped.
		answerSignIn(activity, 3000, account(false, 60));
		answerSignIn(activity, 3000, account(true, 90));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		answerSignIn(activity, 3000, account(false, 61));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void updateDialogShowsOnlyWhenTheStoreHasAnUpdate() {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The update client reports an update only while this static field is set, so finally
		// clears it for the tests that follow.
		AppUpdateClient.published = new ApkUpgradeInfo("2.0");
		try {
			launch();
		} finally {
			AppUpdateClient.published = null;
		}
		assertEquals("新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void buoyShowsAfterInitHidesOnPauseAndReturnsOnResume() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		controller.pause();
		assertEquals(0, content.getChildCount());
		controller.resume();
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void backKeyAsksBeforeExitAndNoKeepsPlaying() {
		AppActivity activity = launch();
		// Called directly; AppActivity passes the back key to Platform.onExit without finishing
		// itself.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("是否退出游戏", shadowOf(dialog).getMessage());
		assertEquals("是", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Choosing no must close the dialog and leave the activity running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}

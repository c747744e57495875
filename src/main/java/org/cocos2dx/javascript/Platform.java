/*
 * Connects the game's Android Activity to the Huawei mobile services game kit and to Umeng
 * analytics, with static lifecycle methods that delegate to one lazily created instance. Start-up
 * is a chain of asynchronous steps: onInit starts client init and an update check, and a
 * successful init shows the float window and opens the sign-in screen. The sign-in result comes
 * back through onActivityResult. On success the account is stored, the player is fetched, a
 * game-begin event yields a session id, and that id is used to query play duration for minors. A
 * failed sign-in shows a retry-or-exit dialog, and onExit asks for confirmation before quitting.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single bridge between the game's Activity and the Huawei game services; every static entry point
 * works on the one instance from getInstance, so buoyClient, authHuaweiId, playerId and sessionId
 * set in one flow are read by the others.
 */
public class Platform {
	/**
	 * Set only by a successful sign-in in handleSignInResult; getCurrentPlayer, gameBegin and
	 * gamePlayExtra pass it to Games.getPlayersClient, so they depend on that step having run
	 * first.
	 */
	private AuthHuaweiId authHuaweiId = null;
	// 用户登录时，登录界面返回的结果
	private static final int SIGN_IN_INTENT = 3000;
	// 心跳间隔时间 15分钟
	private static final int HEARTBEAT_TIME = 15 * 60 * 1000;
	/**
	 * Holds the transactionId parsed from the GAMEBEGIN event reply and is sent to
	 * getPlayerExtraInfo; it stays null until gameBegin has succeeded once.
	 */
	private String sessionId = null;

	// 声明一个联运浮标的类
	BuoyClient buoyClient;
	private static Platform instance;

	/**
	 * Created in getCurrentPlayer's success callback; the heartbeat timer sends it an empty
	 * message every period, and handling it only logs.
	 */
	private Handler handler;
	/**
	 * Null until getCurrentPlayer succeeds; gameBegin and gamePlayExtra return early while
	 * TextUtils.isEmpty(playerId) is true.
	 */
	private String playerId;

	/**
	 * Registers the application object, taken from Mapplication.getInstance, with the mobile
	 * services utilities.
	 */
	public static void init_game_core() {
		HuaweiMobileServicesUtil.setApplication(Mapplication.getInstance());
	}

	public static void init_game_ad() {
		HiAd.getInstance(Mapplication.getInstance()).initLog(true, 3);
	}

	/**
	 * Initialises Umeng analytics on the application context in a fixed order: preInit, then a
	 * granted privacy-policy result, then init for the phone device type; after that, pages are
	 * collected automatically.
	 */
	public static void init_um() {
		UMConfigure.preInit(Mapplication.getInstance(), "", "huawei");
		UMConfigure.submitPolicyGrantResult(Mapplication.getInstance(), true);
		UMConfigure.init(Mapplication.getInstance(), "", "huawei", UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * Only huaweiinit runs synchronously here; sign-in, player lookup and event reporting follow
	 * later through task listeners and onActivityResult.
	 */
	public static void onInit(final Activity acti) {

		Platform.getInstance().huaweiinit(acti);
	}

	/**
	 * Only the sign-in request code is handled, and resultCode is not checked; handleSignInResult
	 * judges success from the intent extras alone.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity acti) {

		if (SIGN_IN_INTENT == requestCode) {
			Platform.getInstance().handleSignInResult(data, acti);
		}
	}

	/**
	 * Requires onInit to have run, because buoyClient is assigned in huaweiinit and calling this
	 * earlier dereferences null.
	 */
	public static void onResume(Activity acti) {
		Platform.getInstance().buoyClient.showFloatWindow();
	}

	/**
	 * Has the same precondition as onResume; the float window is hidden while the Activity is
	 * paused.
	 */
	public static void onPause(Activity acti) {
		Platform.getInstance().buoyClient.hideFloatWindow();
	}

	public static void moreGame(Activity acti) {

	}

	public static void onExit(final Activity acti) {

		// AlertDialog has to be built and shown on the UI thread, so the exit prompt is posted
		// there whatever thread calls onExit.
		acti.runOnUiThread(new Runnable() {
			public void run() {
				Platform.getInstance().close_yindao(acti);
			}
		});
	}

	/**
	 * Creates the instance lazily and without locking; every static entry point goes through here,
	 * so all flows share one set of fields.
	 */
	public static Platform getInstance() {
		if (instance == null)
			instance = new Platform();
		return instance;
	}

	/**
	 * Binds the resource loader and the float-window client to this Activity, then starts
	 * asynchronous client init with the default game auth params. The anti-addiction callback
	 * finishes the Activity and ends the process when the service demands a forced exit.
	 * checkUpdate is called right after init is requested, without waiting for its outcome.
	 */
	public void huaweiinit(final Activity _rootActivity) {

		AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

		// 获取AppsClient联运版对象

		JosAppsClient client = JosApps.getJosAppsClient(_rootActivity);
		ResourceLoaderUtil.setmContext(_rootActivity);
		buoyClient = Games.getBuoyClient(_rootActivity);
		client.init(new AppParams(authParams, new AntiAddictionCallback() {

			// 防沉迷功能，用户玩固定的时长之后，需要强退游戏
			@Override
			public void onExit() {
				_rootActivity.finish();
				System.exit(0);

			}

		})).addOnSuccessListener(new OnSuccessListener<Void>() {

			@Override
			public void onSuccess(Void arg0) {
				// Sign-in is opened only after init succeeds, which makes this the next link in
				// the start-up chain.
				buoyClient.showFloatWindow();
				huaweisignIn(_rootActivity);
			}
		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception e) {
				// Only ApiException status codes are acted on. 7401 ends the process at once. 7002
				// shows a network-failure toast and ends the process three seconds later.
				// 907135003 calls huaweiinit again, which also repeats checkUpdate. Any other code
				// is only logged.
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					final int rtnCode = apiException.getStatusCode();
					if (rtnCode == 7401) {
						_rootActivity.finish();
						System.exit(0);
					} else if (rtnCode == 7002) {
						Toast.makeText(_rootActivity, "网络连接失败,请检查网络后重试", Toast.LENGTH_LONG).show();
						// Sleeping on a separate thread leaves the UI thread free to draw the
						// toast before finish and exit run.
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(3000);
								} catch (Exception ex) {

								}
								_rootActivity.finish();
								System.exit(0);
							}

						}.start();
					} else if (rtnCode == 907135003) {
						Log.e("test", "******************907135003");
						huaweiinit(_rootActivity);

					}
				}

				Log.e("test", ">>>>>>>>>>>>>onFailure: " + e.getMessage());
			}
		});

		// Logged as soon as init has been requested, before either listener reports the real
		// outcome.
		Log.i("test", "初始化成功 | init success");  

		checkUpdate(_rootActivity);

	}

	/**
	 * Asks the update service for a newer version; the answer arrives as an intent in
	 * onUpdateInfo. The update dialog appears only when the extra updatesdk_update_info holds an
	 * ApkUpgradeInfo, and the defaults 100 and 101 show up in the log when the status or failcause
	 * extras are missing.
	 */
	private void checkUpdate(final Activity _rootActivity) {
		AppUpdateClient client = JosApps.getAppUpdateClient(_rootActivity);
		client.checkAppUpdate(_rootActivity, new CheckUpdateCallBack() {
			@Override
			public void onUpdateInfo(Intent intent) {
				Log.e("AAAA", (intent != null ? intent.getIntExtra("status", 100) : null) + "");
				if (intent != null) {
					int status = intent.getIntExtra("status", 100);
					int rtnCode3 = intent.getIntExtra("failcause", 101);
					String rtnMessage = intent.getStringExtra("failreason");
					Serializable info = intent.getSerializableExtra("updatesdk_update_info");
					if (info instanceof ApkUpgradeInfo) {
						Log.e("AAAA", "AAAAAAAAAAAAAAAAAAAAAAA");
						JosApps.getAppUpdateClient(_rootActivity).showUpdateDialog(_rootActivity,
								(ApkUpgradeInfo) info, false);
					}
					Log.e("AAAA", "onUpdateInfo status: " + status + ", rtnCode3: " + rtnCode3 + ", rtnMessage: "
							+ rtnMessage);
				}
			}

			@Override
			public void onMarketInstallInfo(Intent intent) {
			}

			@Override
			public void onMarketStoreError(int i) {
			}

			@Override
			public void onUpdateStoreError(int i) {
			}
		});
	}

	/**
	 * The reply returns to the host Activity with request code SIGN_IN_INTENT, so that Activity
	 * has to forward onActivityResult to Platform.onActivityResult for the chain to continue.
	 */
	public void huaweisignIn(Activity activity) {

		HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams());
		activity.startActivityForResult(mAuthManager.getSignInIntent(), SIGN_IN_INTENT);
	}

	private HuaweiIdAuthParams getHuaweiIdParams() {
		// 创建华为账号登录鉴权参数对象
		return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
	}

	/**
	 * On success it stores playerId, starts gameBegin and schedules a repeating heartbeat. On
	 * failure, a resolvable error launches its resolution screen, using its status code as the
	 * request code.
	 */
	private void getCurrentPlayer(final Activity _rootActivity) {
		Log.e("test", "getCurrentPlayer1");
		// Uses authHuaweiId, so this must follow a successful sign-in in handleSignInResult.
		PlayersClientImpl playersClientImpl = Games.getPlayersClient(_rootActivity, authHuaweiId);
		// 获取玩家信息
		final Task<Player> task = playersClientImpl.getCurrentPlayer();

		task.addOnSuccessListener(new OnSuccessListener<Player>() {

			@Override
			public void onSuccess(Player player) {
				Log.e("test", "多display:" + player.getDisplayName() + "\nplayerId:" + player.getPlayerId() + "\nplayerLevel:"
						+ player.getLevel() + "\ntimestamp:" + player.getSignTs() + "\nplayerSign:" + player.getPlayerSign()

				);

				playerId = player.getPlayerId();

				gameBegin(_rootActivity);
				// A Handler built with no arguments binds to the Looper of the thread running this
				// callback; the TimerTask runs on the Timer's own thread and hands its message
				// back through it.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Log.e("test", "handlergamePlayExtra");
					}
				};
				// A new Timer is created on each successful lookup. HEARTBEAT_TIME is both the
				// first delay and the period: 15 * 60 * 1000 = 900000 ms.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {

						Message message = new Message();
						handler.sendMessage(message);

					}
				}, HEARTBEAT_TIME, HEARTBEAT_TIME);
				Log.e("test", "getCurrentPlayeronSuccess1");

			}
		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					Log.e("test", "rtnCode4:" + apiException.getStatusCode());
				}
				// ResolvableApiException extends ApiException, so this error is both logged above
				// and resolved here. Its result returns through onActivityResult, which ignores
				// every code except SIGN_IN_INTENT.
				if (e instanceof ResolvableApiException) {

					// 根据错误码判断如何处理
					ResolvableApiException response = (ResolvableApiException) e;
					try {
						response.startResolutionForResult(_rootActivity, response.getStatusCode());
					} catch (IntentSender.SendIntentException ex) {

						ex.printStackTrace();
					}

				}
				Log.e("test", "getCurrentPlayeronFailure1");

			}
		});
	}

	/**
	 * Reports a GAMEBEGIN event under a fresh random trace id. The reply is JSON whose
	 * transactionId becomes sessionId, and gamePlayExtra runs only after that value is stored. The
	 * chain stops at an empty playerId, a null reply or a parse failure.
	 */
	public void gameBegin(final Activity _rootActivity) {

		Log.e("test", "gamePlayExtra: " + playerId);
		if (TextUtils.isEmpty(playerId)) {
			Log.e("test", "GetCurrentPlayer first.1");
			return;
		}
		String traceId = UUID.randomUUID().toString();
		// 上报游戏开始事件
		String eventType = "GAMEBEGIN";

		Games.getPlayersClient(_rootActivity, authHuaweiId).submitPlayerEvent(playerId, traceId, eventType)
				.addOnSuccessListener(new OnSuccessListener<String>() {
					@Override
					public void onSuccess(String jsonRequest) {
						if (jsonRequest == null) {
							Log.e("test", "jsonRequest is null");
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(jsonRequest);
							// getString throws JSONException when transactionId is absent, so
							// gamePlayExtra is skipped and sessionId keeps its previous value.
							sessionId = jsonObject.getString("transactionId");
						} catch (JSONException e) {
							Log.e("test", "parse jsonArray meet json exception");
							return;
						}
						Log.e("test", "submitPlayerEvent traceId: " + jsonRequest);
						gamePlayExtra(_rootActivity);
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (e instanceof ApiException) {
							ApiException apiException = (ApiException) e;
							Log.e("test", "rtnCode1:" + apiException.getStatusCode());

						}
						if (e instanceof ResolvableApiException) {
							// 根据错误码判断如何处理
							ResolvableApiException response = (ResolvableApiException) e;
							try {
								response.startResolutionForResult(_rootActivity, response.getStatusCode());
							} catch (IntentSender.SendIntentException ex) {

								ex.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * Reads the real-name flag, the adult flag and the played duration for sessionId. For a
	 * non-adult, the duration goes to MyAntiAddiction.checkCurrent, which decides the follow-up;
	 * an adult gets only a log line.
	 */
	private void gamePlayExtra(final Activity _rootActivity) {

		Log.e("test", "gamePlayExtra2: " + playerId);
		if (TextUtils.isEmpty(playerId)) {
			Log.e("test", "GetCurrentPlayer first.3");
			return;
		}

		Games.getPlayersClient(_rootActivity, authHuaweiId).getPlayerExtraInfo(sessionId)
				.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
					@Override
					public void onSuccess(PlayerExtraInfo playerExtraInfo) {
						Log.e("test", "onSuccess");
						if (playerExtraInfo != null) {
							Log.e("test==",
									"IsRealName: " + playerExtraInfo.getIsRealName() + ", IsAdult: "
											+ playerExtraInfo.getIsAdult() + ", PlayerId: " + playerExtraInfo.getPlayerId()
											+ ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());

							// This comparison with MAX_MINUTES_TODAY only logs; any enforcement
							// happens in checkCurrent below.
							if (playerExtraInfo.getPlayerDuration() > MyAntiAddiction.MAX_MINUTES_TODAY
									&& !playerExtraInfo.getIsAdult()) {
								Log.e("test", "_rootActivity.finish()");
							}

							if (!playerExtraInfo.getIsAdult()) {
								MyAntiAddiction.getInstance().checkCurrent(playerExtraInfo.getPlayerDuration(), _rootActivity);

								Log.e("test", "未成年");
							} else {
								Log.e("test", "成年啦");
							}
						} else {
							Log.e("test", "Player extra info is empty.");
						}
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e("test", "onFailure");
						if (e instanceof ApiException) {
							ApiException apiException = (ApiException) e;
							Log.e("test", "rtnCode5:" + apiException.getStatusCode());
							// The log text gives the meaning of 7022: the player is not real-name
							// verified or is already an adult, so play duration is not tracked.
							if (apiException.getStatusCode() == 7022) {
								Log.e("test", "用户未实名认证或用户已成年，不支持游戏时长统计。");
							}
						}
						if (e instanceof ResolvableApiException) {
							// 根据错误码判断如何处理
							ResolvableApiException response = (ResolvableApiException) e;
							try {
								response.startResolutionForResult(_rootActivity, response.getStatusCode());
							} catch (IntentSender.SendIntentException ex) {
								ex.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Parses the HUAWEIID_SIGNIN_RESULT JSON extra, where status code 0 means success; success
	 * stores authHuaweiId and continues with getCurrentPlayer. A null intent, an empty extra or a
	 * JSON error only logs, so no dialog appears and the player stays signed out.
	 */
	private void handleSignInResult(Intent data, Activity _rootActivity) {
		if (null == data) {
			Log.e("test", "signIn inetnt is null");
			return;
		}

		String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
		if (TextUtils.isEmpty(jsonSignInResult)) {
			Log.e("test", "SignIn result is empty");
			return;
		}

		try {
			HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
			if (0 == signInResult.getStatus().getStatusCode()) {
				// 登录成功
				Log.e("test", "Sign in success.");
				Log.e("test", "Sign in result: " + signInResult.getStatus().getStatusCode());
				authHuaweiId = signInResult.getHuaweiId();
				getCurrentPlayer(_rootActivity);
			} else {
				// 登录失败
				Log.e("test", "Sign in failed: " + signInResult.getStatus().getStatusCode());
                // The Handler binds to the current thread, which is the UI thread inside
                // onActivityResult. The retry dialog and toast appear 1000 ms later.
                final Handler handler=new Handler();
				Runnable r = new Runnable() {
                    public void run() {
                        makenullLayout(_rootActivity);
                        Toast.makeText(_rootActivity, "请先登录", Toast.LENGTH_SHORT).show();
                    }

                };
                handler.postDelayed(r, 1000);

			}
		} catch (JSONException e) {
			Log.e("test", "Failed to convert json from signInResult.");
		}
	}

	/**
	 * The dialog is not cancelable, so Back and outside taps do nothing. The player either
	 * retries, which reopens sign-in and loops back through handleSignInResult, or exits the
	 * process.
	 */
	private void makenullLayout(final Activity _rootActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_rootActivity);// 创建对话框构造器
		builder.setTitle("登录失败");// 设置标题
		builder.setMessage("登录失败,请重新登录");// 设置内容

		// 设置确定按钮
		builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("点了重新登录");
				huaweisignIn(_rootActivity);
				dialog.dismiss();
			}
		});

		// 设置取消按钮
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("点了确定");
				_rootActivity.finish();
				System.exit(0);
			}
		});

		// 参数都设置完成了，创建并显示出来
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();

		Log.v("qrj", "**************** 重新登录");
	}

	/**
	 * 退出引导
	 * 
	 * @param acti
	 */
	public void close_yindao(final Activity acti) {

		// This dialog keeps the default cancelable setting, so Back dismisses it just as the 否
		// button does.
		AlertDialog.Builder builder = new AlertDialog.Builder(acti);// 创建对话框构造器
		builder.setTitle("提示");// 设置标题
		builder.setMessage("是否退出游戏");// 设置内容

		// 设置确定按钮
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("点了确定");
				// finish alone would close only the Activity; System.exit also ends the process,
				// including any heartbeat timers started earlier.
				acti.finish();
				System.exit(0);
			}
		});

		// 设置取消按钮
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("点了取消");
				dialog.dismiss();
			}
		});

		// 参数都设置完成了，创建并显示出来
		AlertDialog dialog = builder.create();
		dialog.show();
		Log.v("qrj", "**************** 退出 引导");
	}

}

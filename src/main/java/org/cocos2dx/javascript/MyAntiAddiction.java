/*
 * Keeps one lazily made instance that checks today's played minutes: within the limit it only
 * logs, past it a dialog that cannot be cancelled offers just one button, which finishes the
 * activity and ends the process.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * 未成年人防沉迷：今日游戏时长超过 60 分钟（与 Platform 的判断相同）时，只能退出游戏。
 */
public class MyAntiAddiction {
	static final int MAX_MINUTES_TODAY = 60;
	private static MyAntiAddiction instance;

	public static MyAntiAddiction getInstance() {
		if (instance == null)
			instance = new MyAntiAddiction();
		return instance;
	}

	public void checkCurrent(int playerDuration, final Activity acti) {
		// Inclusive bound: 60 logs and returns, 61 shows the dialog.
		if (playerDuration <= MAX_MINUTES_TODAY) {
			Log.e("test", "今日已玩 " + playerDuration + " 分钟，可继续游戏");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(acti);// 创建对话框构造器
		builder.setTitle("防沉迷提示");// 设置标题
		builder.setMessage("您今日的游戏时间已用完，请明天再来");// 设置内容

		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				acti.finish();
				System.exit(0);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
}

// Stand-in for Huawei's game service clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
	public static BuoyClient getBuoyClient(Activity activity) {
		return new BuoyClient(activity);
	}

	public static PlayersClientImpl getPlayersClient(Activity activity, AuthHuaweiId account) {
		return new PlayersClientImpl(account);
	}
}

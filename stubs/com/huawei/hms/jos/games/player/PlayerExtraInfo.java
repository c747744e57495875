// Stand-in for Huawei's game player's real-name and play-time facts, read from the account.
package com.huawei.hms.jos.games.player;

import org.json.JSONObject;

public class PlayerExtraInfo {
	private final JSONObject account;

	public PlayerExtraInfo(JSONObject account) {
		this.account = account;
	}

	public boolean getIsRealName() {
		return account.optBoolean("isRealName");
	}

	public boolean getIsAdult() {
		return account.optBoolean("isAdult");
	}

	public String getPlayerId() {
		return account.optString("playerId");
	}

	// minutes played today
	public int getPlayerDuration() {
		return account.optInt("playerDuration");
	}
}

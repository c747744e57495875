// Stand-in for Huawei's game player, read from the signed-in account.
package com.huawei.hms.jos.games.player;

import org.json.JSONObject;

public class Player {
	private final JSONObject account;
	/**
	 * This is the local clock time when the object is made, whereas in HMS the game server sets
	 * the signing time.
	 */
	private final String signTs = String.valueOf(System.currentTimeMillis());

	public Player(JSONObject account) {
		this.account = account;
	}

	public String getDisplayName() {
		return account.optString("displayName");
	}

	public String getPlayerId() {
		return account.optString("playerId");
	}

	public int getLevel() {
		return account.optInt("level");
	}

	public String getSignTs() {
		return signTs;
	}

	public String getPlayerSign() {
		return account.optString("playerSign");
	}
}

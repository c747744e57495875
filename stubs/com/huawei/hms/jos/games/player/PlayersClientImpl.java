// Stand-in for Huawei's game server, which is not rebuilt: answers from the signed-in account.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class PlayersClientImpl {
	private final AuthHuaweiId account;

	public PlayersClientImpl(AuthHuaweiId account) {
		this.account = account;
	}

	public Task<Player> getCurrentPlayer() {
		return new Task<Player>(new Player(account.account), null);
	}

	public Task<String> submitPlayerEvent(String playerId, String traceId, String eventType) {
		// The arguments are ignored, and the transactionId is a random UUID rather than one from a
		// game server.
		return new Task<String>("{\"transactionId\":\"" + UUID.randomUUID() + "\"}", null);
	}

	public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
		return new Task<PlayerExtraInfo>(new PlayerExtraInfo(account.account), null);
	}
}

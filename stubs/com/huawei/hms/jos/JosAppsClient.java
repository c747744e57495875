// Stand-in for Huawei's game service, which is not rebuilt: init always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
	public Task<Void> init(AppParams params) {
		return new Task<Void>(null, null);
	}
}

/*
 * Serves as the fallback for RiverProjectFeignApi: both rate methods return one shared, prebuilt
 * failure Result instead of calling the river service.
 */
package com.valdanix.xiaoshan.river.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectFeignApi;

import org.springframework.stereotype.Component;

@Component
public class RiverProjectCallback implements RiverProjectFeignApi {
    /**
     * Built once at class load. The raw type lets it be returned where Result<Integer> is
     * declared.
     */
    public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<Integer> auditRate(String month) {
        return callbackResult;
    }


	@Override
	public Result<Integer> allAuditRate() {
		return callbackResult;
	}
}

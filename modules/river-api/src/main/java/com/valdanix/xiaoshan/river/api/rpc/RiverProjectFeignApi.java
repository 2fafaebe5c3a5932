/*
 * Declares a Feign client for the service registered as "river", with two GET endpoints that
 * return audit pass rates as Result<Integer>. When a call fails, the fallback RiverProjectCallback
 * supplies a fixed failure result.
 */
package com.valdanix.xiaoshan.river.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.rpc.callback.RiverProjectCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "river", fallback = RiverProjectCallback.class)
public interface RiverProjectFeignApi {
	/**
	 * 指定月份的合格率
	 * @param month 月份
	 * @return Result<Integer>
	 */
	@GetMapping(value = "/feign/riverProject/auditRate")
	Result<Integer> auditRate(@RequestParam(value = "month") String month);
	
	/**
	 * 所有年度合格率
	 * @return Result<Integer>
	 */
	@GetMapping(value = "/feign/riverProject/allAuditRate")
	Result<Integer> allAuditRate();
}

/*
 * Gives the fallback answer for every PmmsFeignApi call. Each method ignores its arguments and
 * returns one shared failed Result, so callers get a failure value instead of an exception.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc.callback;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PmmsCallback implements PmmsFeignApi {

	/**
	 * Built once, when the class loads. String.format puts "触发熔断" into the %s, giving the message
	 * "接口调用失败 触发熔断". Because the type is raw, the one instance can be returned as Result<Integer>,
	 * Result<String> or any list type.
	 */
	public static final Result callbackResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

	@Override
	public Result<PmmsPatrolDTO> patrol(String month) {
		return callbackResult;
	}

	@Override
	public Result<Integer> maintainPatrolRate(String month) {
		return callbackResult;
	}

	@Override
	public Result<Integer> patrolMileage(String startTime, String endTime) {
		return callbackResult;
	}

	@Override
	public Result<List<PatrolPage>> getPatrolByEntityId(String startTime, String endTime, Long entityId) {
		return callbackResult;
	}

	@Override
	public Result<String> getPatrolRate(Integer areaId) {
		return callbackResult;
	}

	@Override
	public Result<String> mail(Integer areaId) {
		return callbackResult;
	}

	@Override
	public Result<List<Long>> patrolCount(String startTime, String endTime) {
		return callbackResult;
	}

	/**
	 * Like every other method here, this does not use riverId.
	 */
	@Override
	public Result<List<PatrolBasicInfo>> getRiverPatrol(Long riverId) {
		return callbackResult;
	}
}

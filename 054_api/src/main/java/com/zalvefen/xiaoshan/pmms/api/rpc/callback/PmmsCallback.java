/*
 * Supplies the fallback bean for PmmsFeignApi. Every method ignores its arguments and returns one
 * shared failed Result whose message says the interface call failed because a circuit breaker
 * tripped.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc.callback;

import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so that a bean exists for the Feign client's fallback.
 */
@Component
public class PmmsCallback implements PmmsFeignApi {

    /**
     * This field is declared with the raw Result type so that a single instance, built once when
     * the class loads, can be returned from methods with any generic return type.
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
    public Result<Integer> patrolMileage(String startTime, String endTimeTime) {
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
}

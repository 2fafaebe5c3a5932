/*
 * Provides the fallback for the pmms Feign client: when a remote call fails, Feign invokes the
 * matching method here instead. No method calls out or looks at its arguments. Each one returns
 * the same failure Result, so a caller sees one failure shape whichever endpoint broke.
 */
package com.zalvefen.xiaoshan.pmms.api.rpc.callback;

import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolBasicInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PmmsPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the Feign fallback setting can locate an instance of it.
 */
@Component
public class PmmsCallback implements PmmsFeignApi {

    /**
     * Built once and shared, using a raw Result type so the same instance fits every generic
     * return type below. Because it is one object, callers must not modify it.
     */
    public static final Result callbackResult = Result.newFaild(
            String.format("接口调用失败 %s", "触发熔断"));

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

    @Override
    public Result<List<PatrolBasicInfo>> getRiverPatrol(Long riverId) {
        return callbackResult;
    }

    @Override
    public Result<List<PatrolBasicInfo>> getPatrolByRiverIds(List<Long> riverIds) {
        return callbackResult;
    }

    @Override
    public Result<List<Long>> getEnableItem() {
        return callbackResult;
    }

    @Override
    public Result<List<OrgUserConfListDTO>> getCenterManageUser(Long orgId) {
        // As in every method above, the argument is ignored and no remote data is available.
        return callbackResult;
    }
}

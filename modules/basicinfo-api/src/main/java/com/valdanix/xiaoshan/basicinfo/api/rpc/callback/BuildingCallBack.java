/*
 * Fallback for BuildingFeignApi. Its three methods ignore the ids they receive and hand back the
 * single failure Result held by AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BuildingCallBack extends AbstractClientCallback implements BuildingFeignApi {
    @Override
    public Result<List<BuildingsInfoDTO>> getBuildingById(List<Long> entityId) {
        return callbackResult;
    }

    /**
     * No zero counts are made up for the parks; the caller gets a failed Result, so it should
     * branch on the Result status rather than on the list.
     */
    @Override
    public Result<List<BelongIntoNumDTO>> getBuildingByPark(List<Long> parkId) {
        return callbackResult;
    }

    @Override
    public Result<List<BuildingsInfoDTO>> getAllBuilding(List<Long> entityId) {
        return callbackResult;
    }
}

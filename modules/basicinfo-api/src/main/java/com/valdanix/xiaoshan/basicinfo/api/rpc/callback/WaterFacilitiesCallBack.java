/*
 * Acts as the Feign fallback for the water-facilities client. All three methods return the
 * inherited callbackResult field and never read their id lists.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterFacilitiesFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for WaterFacilitiesFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class WaterFacilitiesCallBack extends AbstractClientCallback implements WaterFacilitiesFeignApi {

    /**
     * entityId is ignored, so a null, empty or duplicate list gives the same object.
     */
    @Override
    public Result<List<WaterPurificationFacilityInfoDTO>> getWaterFacilitiesById(List<Long> entityId) {
        return callbackResult;
    }

    /**
     * The river id list is not read.
     */
    @Override
    public Result<List<BelongIntoNumDTO>> getWaterFacilitiesByRiver(List<Long> riverId) {
        return callbackResult;
    }

    /**
     * The id list passed to the "all" query is ignored as well.
     */
    @Override
    public Result<List<WaterPurificationFacilityInfoDTO>> getAllWaterFacilities(List<Long> entityId) {
        return callbackResult;
    }

}

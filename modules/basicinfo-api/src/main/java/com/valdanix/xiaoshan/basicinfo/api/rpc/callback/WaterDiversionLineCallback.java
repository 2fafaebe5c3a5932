/*
 * Acts as the Feign fallback for the water-diversion-line client. Each of its four methods returns
 * the inherited callbackResult field, so detail lists, flow directions and map data all come back
 * as the same object.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.WaterDiversionLineDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterDiversionLineFeign;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for WaterDiversionLineFeign. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class WaterDiversionLineCallback extends AbstractClientCallback implements WaterDiversionLineFeign {

    @Override
    public Result<List<WaterDiversionLineDTO>> listAllDetail() {
        return callbackResult;
    }

    /**
     * The ids are ignored, so a filtered listing gives the same result as listAllDetail.
     */
    @Override
    public Result<List<WaterDiversionLineDTO>> list(List<Long> ids) {
        return callbackResult;
    }

    /**
     * This method takes no parameters, and it too yields only callbackResult.
     */
    @Override
    public Result<List<FlowDirectionDTO>> flowDirectionInfo() {
        return callbackResult;
    }

    @Override
    public Result<List<ConceptionMapDTO>> conceptionMapInfo() {
        return callbackResult;
    }

}

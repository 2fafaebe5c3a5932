/*
 * Provides the fallback for WaterQualityFeignClient. Its three methods return the inherited
 * callbackResult without reaching the ewc service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.WaterQualityStationDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WaterQualityFeignClient;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The explicit bean name ewcWaterQualityCallBack is used in place of the default
 * waterQualityCallBack that Spring derives from the class name.
 */
@Component("ewcWaterQualityCallBack")
public class WaterQualityCallBack extends AbstractClientCallback implements WaterQualityFeignClient {

    @Override
    public Result<WaterQualityStationDTO> detail(Long objectid) {
        return callbackResult;
    }

    @Override
    public Result<List<WaterQualityStationDTO>> findList() {
        return callbackResult;
    }

    @Override
    public Result<Boolean> updateWarnState(Long objectid) {
        return callbackResult;
    }
}

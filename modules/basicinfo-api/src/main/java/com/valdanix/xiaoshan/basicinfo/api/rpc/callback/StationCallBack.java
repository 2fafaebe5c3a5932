/*
 * Acts as the Feign fallback for the station client. Both methods return the inherited
 * callbackResult field.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.StationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for StationFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class StationCallBack extends AbstractClientCallback implements StationFeignApi {

    /**
     * typeList is not read, so any combination of station types, including an empty list, gives
     * the same object.
     */
    @Override
    public Result<StationStatusData> findStationStatus(List<Integer> typeList) {
        return callbackResult;
    }

    @Override
    public Result<List<HydrologyStationDetail>> findRainStation() {
        return callbackResult;
    }

}

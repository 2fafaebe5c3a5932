/*
 * Serves as the fallback for HydrologyStationApi. Each lookup, list and warn-state update returns
 * the inherited callbackResult without reaching the ewc service.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.HydrologyStationApi;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class HydrologyStationApiFallCallback extends AbstractClientCallback implements HydrologyStationApi {

    @Override
    public Result<HydrologyStationDTO> selectById(@RequestParam("id") Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<HydrologyStationDTO>> selectByIds(Long[] ids) {
        // The id array is never read, so a null or empty array gives the same result as any other.
        return callbackResult;
    }

    /**
     * 水位监测站信息列表
     */
    @Override
    public Result<List<HydrologyStationDTO>> findList() {
        return callbackResult;
    }

    /**
     * 更新报警状态
     */
    @Override
    public Result<Boolean> updateWarnState(@RequestParam("id") Long id) {
        // No station's warning state changes on this path.
        return callbackResult;
    }
}

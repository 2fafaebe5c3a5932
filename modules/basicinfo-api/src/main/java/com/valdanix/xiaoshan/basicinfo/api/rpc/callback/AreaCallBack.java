/*
 * Fallback for AreaFeignApi. Both methods ignore their arguments and return the shared failure
 * Result from AbstractClientCallback, so a failed call yields a failure Result and no area data.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AreaCallBack extends AbstractClientCallback implements AreaFeignApi {
    @Override
    public Result<AreaDTO> getAreaById(Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<List<AreaDTO>> getAllArea(List<Integer> areaId) {
        return callbackResult;
    }
}

/*
 * Fallback for FractureSurfaceDataFeignApi, made a Spring bean so Feign can find it. Both methods
 * ignore their input and return the same inherited failed Result.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FractureSurfaceDataFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FractureSurfaceDataCallBack extends AbstractClientCallback implements FractureSurfaceDataFeignApi {

    @Override
    public Result<List<FraSurRivDivDTO>> findList() {
        return callbackResult;
    }

    @Override
    public Result<List<FraSurRivDivDTO>> findListByTime(Long monitorTime) {
        // monitorTime is not read, so every time value gets this same failure.
        return callbackResult;
    }
}

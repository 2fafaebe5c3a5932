/*
 * Fallback for WaterQualityDataFeignApi, registered as a Spring component so Feign can use it.
 * Both methods discard their arguments and return the inherited callbackResult.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.QualityDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.api.rpc.WaterQualityDataFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 *   WaterQualityDataCallBack
 * 与水质监测相关的远程接口的 callBack 方法
 **/
@Component
public class WaterQualityDataCallBack extends AbstractClientCallback implements WaterQualityDataFeignApi {

    /**
     * A failed history query returns the same result whatever entity or date range was requested.
     */
    @Override
    public Result<List<WaterRealDataLine>> getHisData(Long entityId, String startDate, String endDate) {
        return callbackResult;
    }

    /**
     * The device list is ignored, so null and non-null codes get the same result.
     */
    @Override
    public Result<List<QualityDataDTO>> getRealData(List<String> deviceCodes) {
        return  callbackResult;
    }
}

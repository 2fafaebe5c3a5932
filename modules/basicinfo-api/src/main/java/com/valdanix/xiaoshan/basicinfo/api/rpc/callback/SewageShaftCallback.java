/*
 * Acts as the Feign fallback for the sewage-shaft client. All four lookups return the inherited
 * callbackResult field without reading their arguments.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageShaftFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for SewageShaftFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class SewageShaftCallback extends AbstractClientCallback implements SewageShaftFeignApi {

    /**
     * The pipe-network id list is ignored, so an empty or null list gives the same result.
     */
    @Override
    public Result<List<SewageShaftDetail>> getByPipeNetworkId(List<Long> pipeNetworkIds) {
        return callbackResult;
    }

    /**
     * isClockOn is not read; the filtered and unfiltered listings return the same object.
     */
    @Override
    public Result<List<SewageShaftDetail>> getAllList(Integer isClockOn) {
        return callbackResult;
    }

    @Override
    public Result<SewageShaftRiver> getOneById(Long id) {
        return callbackResult;
    }

    /**
     * The name is not read, so an empty or null name changes nothing.
     */
    @Override
    public Result<List<SewageShaftDetail>> getByName(String name) {
        return callbackResult;
    }

}

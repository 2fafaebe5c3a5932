/*
 * Acts as the Feign fallback for the sewage lift-shaft client. Both the single lookup and the full
 * list return the inherited callbackResult field.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Fallback for SewageHoistingShaftFeignApi. Every method returns the shared failed Result and never calls the
 * service.
 */
@Component
public class SewageHoistingShaftCallback extends AbstractClientCallback implements SewageHoistingShaftFeignApi {

    /**
     * The id is not read, so a null or missing id gives the same object.
     */
    @Override
    public Result<SewageHoistingShaftRiver> getOneById(Long id) {
        return callbackResult;
    }

    @Override
    public Result<List<SewageHoistingShaftRiver>> getAllList() {
        return callbackResult;
    }

}

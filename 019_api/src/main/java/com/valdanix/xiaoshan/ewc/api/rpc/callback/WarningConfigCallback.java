/*
 * Supplies the fallback answers for WarningConfigFeignApi, registered as a Spring component.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningConfigDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 *
 * @功能说明: 预警配置接口降级回调
 *
 */
@Component
public class WarningConfigCallback extends AbstractClientCallback implements WarningConfigFeignApi {

    /**
     * Ignores both arguments and returns the callbackResult inherited from AbstractClientCallback,
     * without calling the ewc service.
     */
    @Override
    public Result<List<WarningConfigDTO>> getByEntityId(Long entityId, Integer warningType) {
        return callbackResult;
    }
}

/*
 * Supplies failure answers for WarningConfigFeignApi calls, so config lookups end in a failure
 * Result instead of an exception; each method ignores its arguments and returns the shared
 * instance from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean that Feign uses when a call of WarningConfigFeignApi fails.
 */
@Component
public class WarningConfigCallback extends AbstractClientCallback implements WarningConfigFeignApi {
    @Override
    public Result<List<WarningConfigVo>> getByEntityId(Long entityId, Integer warningType) {
        // The raw callbackResult fits Result<List<WarningConfigVo>> through an unchecked
        // conversion, which is why one instance serves both return types here.
        return callbackResult;
    }

    @Override
    public Result<List<WarningConfigVo>> getByEntityIdAndType(WarningConfigReq req) {
        return callbackResult;
    }

    @Override
    public Result<List<WarningConfigVo>> getByIds(List<Long> ids, Integer warningType) {
        return callbackResult;
    }

    @Override
    public Result<Boolean> getItem(Long entityId, Integer warningType, Integer warningItemType, String collectionTime, String warningItemValue) {
        return callbackResult;
    }
}

package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningConfigFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean that Feign uses when getByEntityId fails.
 */
@Component
public class WarningConfigCallback extends AbstractClientCallback implements WarningConfigFeignApi {
    @Override
    public Result<List<WarningConfigVo>> getByEntityId(Long entityId, Integer warningType) {
        // No list is returned on failure, so callers must check the Result status before reading
        // its data.
        return callbackResult;
    }
}

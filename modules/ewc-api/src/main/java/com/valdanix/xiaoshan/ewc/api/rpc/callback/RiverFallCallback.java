/*
 * Gives RiverFeignClient a fallback. Its two methods return the inherited callbackResult without
 * calling the ewc service, so the river list is not fetched here.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.RiverBasicInfo;
import com.valdanix.xiaoshan.ewc.api.dto.RiverDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.RiverFeignClient;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RiverFallCallback extends AbstractClientCallback implements RiverFeignClient{

    @Override
    public Result<List<RiverBasicInfo>> list() {
        return callbackResult;
    }

    @Override
    public Result<RiverDTO> findOneById(Long objectId) {
        // Any objectId, null included, leads to the same result.
        return callbackResult;
    }
}

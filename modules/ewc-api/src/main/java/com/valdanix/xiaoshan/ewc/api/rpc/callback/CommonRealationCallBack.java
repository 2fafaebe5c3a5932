/*
 * Gives CommonRealationApi a fallback that answers without a remote call.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.CommonRelationResDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.CommonRealationApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CommonRealationCallBack extends AbstractClientCallback implements CommonRealationApi {

    @Override
    public Result<List<CommonRelationResDTO>> listByEntity(Long entityId, String entityType) {
        // Returns the inherited callbackResult for any entity id and type, null included, since
        // neither is read.
        return callbackResult;
    }
}

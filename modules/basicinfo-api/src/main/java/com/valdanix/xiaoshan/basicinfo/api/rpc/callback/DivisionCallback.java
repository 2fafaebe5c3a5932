/*
 * Fallback for DivisionFeignApi. Its one method ignores the ids and returns the shared failure
 * Result from AbstractClientCallback, so callers receive no division data.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DivisionFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DivisionCallback extends AbstractClientCallback implements DivisionFeignApi {

    @Override
    public Result<List<DivisionDTO>> getDivisionById(List<Long> ids) {
        return callbackResult;
    }
}

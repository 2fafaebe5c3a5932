/*
 * Fallback for DrainageEncirclementApi. findAll returns the shared failure Result from
 * AbstractClientCallback instead of any drainage encirclement list, so a failed Result stands in
 * for the data.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementInfo;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DrainageEncirclementApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DrainageEncirclementCallBack extends AbstractClientCallback implements DrainageEncirclementApi {
    @Override
    public Result<List<DrainageEncirclementInfo>> findAll() {
        return callbackResult;
    }
}

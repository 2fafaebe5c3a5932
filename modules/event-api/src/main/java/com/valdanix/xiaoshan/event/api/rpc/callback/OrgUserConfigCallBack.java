/*
 * Acts as the Feign fallback for OrgUserConfigFeignApi: the bean returns the shared failure Result
 * whenever getDataList cannot reach the event service, and it ignores sign.
 */
package com.valdanix.xiaoshan.event.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfList;
import com.valdanix.xiaoshan.event.api.rpc.OrgUserConfigFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class OrgUserConfigCallBack extends AbstractClientCallback implements OrgUserConfigFeignApi {
    @Override
    public Result<List<OrgUserConfList>> getDataList(Integer sign) {
        return callbackResult;
    }
}

/*
 * Declares one HTTP call to the event service that fetches the OrgUserConfList data, answered by
 * OrgUserConfigCallBack's failure Result when the call fails.
 */
package com.valdanix.xiaoshan.event.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfList;
import com.valdanix.xiaoshan.event.api.rpc.callback.OrgUserConfigCallBack;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "event",fallback = OrgUserConfigCallBack.class)
public interface OrgUserConfigFeignApi {
    /**
     * sign is optional: a null value is left off the request, and the server decides what that
     * means.
     */
    @GetMapping("/feign/orgUserConfig/getDataList")
    Result<List<OrgUserConfList>> getDataList(@RequestParam(value = "sign", required = false) Integer sign);
}

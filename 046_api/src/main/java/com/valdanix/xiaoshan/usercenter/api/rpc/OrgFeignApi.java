/*
 * Declares a Feign client that other services use to read organisation data from the usercenter
 * service over HTTP GET. Each method maps to one /feign/org path and returns the remote answer
 * wrapped in Result. When Feign's fallback support is enabled, failed calls are answered by
 * OrgCallback instead.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.callback.OrgCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "usercenter", fallback = OrgCallback.class)
public interface OrgFeignApi {

    @GetMapping("/feign/org/getById")
    Result<OrgDTO> getOrgById(@RequestParam("id") Long id);

    @GetMapping("/feign/org/getUpperOrg")
    Result<List<OrgDTO>> getUpperOrg(@RequestParam("id") Long id);

    /**
     * A null type is left out of the query string, because the parameter is declared optional.
     */
    @GetMapping("/feign/org/getFirstOrg")
    Result<List<OrgDTO>> getFirstOrg(@RequestParam(value = "type",required = false) String type);

    /**
     * Ids are sent as repeated ids query values; a null list drops the parameter from the request.
     */
    @GetMapping("/feign/org/getByIds")
    Result<List<OrgDTO>> getByIds(@RequestParam(value = "ids",required = false) List<Long> ids);

    @GetMapping("/feign/org/getMaintainOrg")
    Result<List<OrgSelDTO>> getMaintainOrg();

    /**
     * A null areaId is omitted from the query here and in getManageUnit.
     */
    @GetMapping("/feign/org/getDisposeUnit")
    Result<List<OrgDTO>> getDisposeUnit(@RequestParam(value = "areaId",required = false) Integer areaId);

    @GetMapping("/feign/org/getManageUnit")
    Result<List<OrgDTO>> getManageUnit(@RequestParam(value = "areaId",required = false) Integer areaId);

    @GetMapping("/feign/org/getEventReportUnit")
    Result<List<OrgDTO>> getEventReportUnit();
}

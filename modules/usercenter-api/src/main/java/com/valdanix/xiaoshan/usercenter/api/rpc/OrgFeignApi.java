/*
 * Declarative Feign client for the organization endpoints of the "usercenter" service. Spring
 * Cloud OpenFeign builds the implementation at runtime: each method sends an HTTP GET to its path,
 * with the `@RequestParam` arguments as query parameters. Every reply is decoded into a `Result`
 * wrapper around an org or staff DTO. `OrgCallback` is named as the fallback class for this
 * client.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.callback.OrgCallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * Org api
 * </p>
 **/
@FeignClient(name = "usercenter", fallback = OrgCallback.class)
public interface OrgFeignApi {

    /**
     * 获取组织架构
     */
    @GetMapping(value = "/feign/org/getById")
    Result<OrgDTO> getOrgById(@RequestParam("id") Long id);

    /**
     * Takes a required id; the reply is a list of OrgDTO rather than a single org.
     */
    @GetMapping(value = "/feign/org/getUpperOrg")
    Result<List<OrgDTO>> getUpperOrg(@RequestParam("id") Long id);

    /**
     * 获取一级组织架构
     */
    @GetMapping(value = "/feign/org/getFirstOrg")
    Result<List<OrgDTO>> getFirstOrg(@RequestParam(value = "type",required = false) String type);

    /**
     * A list argument is sent as repeated `ids` query parameters. Because the parameter is
     * optional, a null list leaves it out of the request.
     */
    @GetMapping(value = "/feign/org/getByIds")
    Result<List<OrgDTO>> getByIds(@RequestParam(value = "ids",required = false) List<Long> ids);

    /**
     * Takes no arguments and returns the lighter OrgSelDTO shape rather than OrgDTO.
     */
    @GetMapping(value = "/feign/org/getMaintainOrg")
    Result<List<OrgSelDTO>> getMaintainOrg();

    /**
     * Like `getMaintainOrg`, this call takes no filter, so whatever selection it applies is
     * decided entirely on the server side.
     */
    @GetMapping(value = "/feign/org/getFirstOrgByTypes")
    Result<List<OrgSelDTO>> getFirstOrgByTypes();

    /**
     * Unlike most lookups here, this returns OrgStaffDTO entries for the given id rather than org
     * records.
     */
    @GetMapping(value = "/feign/org/getAllOrgById")
    Result<List<OrgStaffDTO>> getAllOrgById(@RequestParam("id") Long id);

    /**
     * Shares the OrgStaffDTO reply type with `getAllOrgById`, but calls a separate endpoint with
     * the same single required id.
     */
    @GetMapping(value = "/feign/org/getChargeById")
    Result<List<OrgStaffDTO>> getChargeById(@RequestParam("id") Long id);

    /**
     * 获取组织架构
     */
    @GetMapping(value = "/feign/org/getAllOrg")
    Result<List<OrgDTO>> getAllOrg(@RequestParam(value = "id",required = false) Long id, @RequestParam(value = "name",required = false) String name);

    /**
     * 获取组织机构树
     */
    @GetMapping(value = "/feign/org/getOrgByType")
    Result<List<OrgSelDTO>> getOrgByType(@RequestParam(value = "type",required = false) Integer type, @RequestParam(value = "includeType",required = false) Integer includeType);

    /**
     * 递归获取所有
     */
    @GetMapping(value = "/feign/org/getAllOrgByTypes")
    Result<List<OrgSelDTO>> getAllOrgByTypes();

    /**
     * The area id is typed Integer, unlike the Long ids used elsewhere in this client. It is
     * optional and is omitted from the query when null.
     */
    @GetMapping(value = "/feign/org/getDisposeUnit")
    Result<List<OrgDTO>> getDisposeUnit(@RequestParam(value = "areaId",required = false) Integer areaId);

}

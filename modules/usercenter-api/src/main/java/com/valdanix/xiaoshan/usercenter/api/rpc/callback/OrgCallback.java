/*
 * Supplies an OrgFeignApi implementation in which each method ignores its arguments and returns
 * one failure Result, created once when the class is initialised. Nothing is fetched or stored, so
 * call order has no effect, and null, empty or unknown arguments all get the same answer.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Fallback that answers every call with the same failure result.
 */
@Component
public class OrgCallback implements OrgFeignApi{
    /**
     * The message is formatted from two fixed strings, so it never varies. The wildcard type lets
     * this single instance be cast to each method's own return type.
     */
    final static Result<?> defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));
    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        // The cast is unchecked because generic types are erased at run time, so it always
        // succeeds and no element type is ever verified.
        return (Result<OrgDTO>) defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getUpperOrg(Long id) {
        return (Result<List<OrgDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getFirstOrg(String type) {
        return (Result<List<OrgDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getByIds(List<Long> ids) {
        return (Result<List<OrgDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        return (Result<List<OrgSelDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getFirstOrgByTypes() {
        return (Result<List<OrgSelDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getAllOrgById(Long id) {
        return (Result<List<OrgStaffDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getChargeById(Long id) {
        return (Result<List<OrgStaffDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getAllOrg(Long id, String name) {
        return (Result<List<OrgDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getOrgByType(Integer type, Integer includeType) {
        return (Result<List<OrgSelDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getAllOrgByTypes() {
        return (Result<List<OrgSelDTO>>) defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getDisposeUnit(Integer areaId) {
        // Every method returns this same shared instance, so a change made to it by one caller
        // would be seen by every later caller of any method.
        return (Result<List<OrgDTO>>) defaultResult;
    }
}

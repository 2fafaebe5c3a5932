/*
 * Implements the OrgFeignApi contract by ignoring all arguments and answering every organisation
 * query with one shared failed Result. No lookup, state change or network call happens, so null,
 * empty or unknown inputs get the same reply.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class OrgCallback implements OrgFeignApi {

    /**
     * Built once when the class loads, by formatting the two message parts into a single
     * space-separated failure text; every method returns this instance.
     */
    final static Result defaultResult = Result.newFaild(String.format(
            "接口调用失败 %s",
            "触发熔断"
    ));

    /**
     * The id is never read, so a missing organisation and an unavailable service look the same to
     * callers.
     */
    @Override
    public Result<OrgDTO> getOrgById(Long id) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getUpperOrg(Long id) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getFirstOrg(String type) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getByIds(List<Long> ids) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgSelDTO>> getMaintainOrg() {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getDisposeUnit(Integer areaId) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getManageUnit(Integer areaId) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgDTO>> getEventReportUnit() {
        return defaultResult;
    }
}

/*
 * Implements StaffFeignApi with stubs that each return one failure Result, created once at class
 * initialisation and never changed here. Arguments such as user names, ids or permission codes are
 * never read, so the login, lookup and permission queries all give the same answer whatever their
 * input, including null.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Fallback that answers every call with the same failure result.
 */
@Component
public class StaffCallback implements StaffFeignApi {
    /**
     * Declared with the raw Result type, so it can be returned from every method without a cast.
     * The compiler accepts each return through an unchecked conversion to the declared generic
     * type.
     */
    final static Result defaultResult = Result.newFaild(String.format("接口调用失败 %s", "触发熔断"));

    @Override
    public Result<StaffLoginDTO> loginInfo(String userName) {
        return defaultResult;
    }

    @Override
    public Result<StaffInfoDTO> info(Long id) {
        return defaultResult;
    }

    /**
     * The raw return type here matches the raw field exactly, so this is the one method whose
     * return involves no unchecked conversion.
     */
    @Override
    public Result loginConfirm(Long id) {
        return defaultResult;
    }
    @Override
    public Result<List<OrgStaffDTO>> detail(List<Long> ids) {
        return defaultResult;
    }

    @Override
    public Result<List<StaffOrgDTO>> staffOrg(List<Long> userIds, Integer level) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByName(String name, Integer postType) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByPermissionCode(String code, String dataCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(Long orgId, String funcCode, String dataCode){

        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndFuncCode(Long orgId, String funcCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByFuncCode(String funcCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(Long orgId, String dataCode) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByNameOrPhone(String keywords) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgId(Long orgId) {
        return defaultResult;
    }

    @Override
    public Result<OrgStaffDTO> getByIdCard(String idCard) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByOrgIdReturnQueryOrgId(List<Long> orgIds) {
        return defaultResult;
    }

    /**
     * The three login status methods record nothing for the given user name, so reporting a
     * failure or success through them changes no state here.
     */
    @Override
    public Result<LoginStatusDTO> loginFailureByUsername(String userName) {
        return defaultResult;
    }

    @Override
    public Result<LoginStatusDTO> getLoginStatusByUsername(String userName) {
        return defaultResult;
    }

    @Override
    public Result<LoginStatusDTO> loginSuccessByUsername(String userName) {
        // Every method returns the same shared instance, so a change made to it by one caller
        // would be seen by all later callers of any method.
        return defaultResult;
    }

}

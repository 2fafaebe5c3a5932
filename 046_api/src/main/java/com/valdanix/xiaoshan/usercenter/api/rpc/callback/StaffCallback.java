/*
 * Implements the StaffFeignApi contract with methods that return no staff, login or permission
 * data. Every method that returns a Result gives back one shared failed Result without reading its
 * arguments. The one void method does nothing. Nothing is kept between calls, so the order of
 * calls does not matter.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class StaffCallback implements StaffFeignApi {

    /**
     * A raw Result, so the same object can be returned from methods with different generic result
     * types; it is created once and reused for each call.
     */
    final static Result defaultResult = Result.newFaild(String.format(
            "接口调用失败 %s",
            "触发熔断"
    ));

    @Override
    public Result<StaffLoginDTO> loginInfo(String userName) {
        return defaultResult;
    }

    @Override
    public Result<StaffInfoDTO> info(Long id) {
        return defaultResult;
    }

    /**
     * Returns a failed Result, so a login confirmation reports failure rather than success.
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
    public Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(Long orgId, String funcCode, String dataCode) {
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

    /**
     * All three identifiers are ignored, including null values, and the shared failure is
     * returned.
     */
    @Override
    public Result<OrgStaffDTO> getByPhoneAndAccountId(String phone, String accountId, String telnetId) {
        return defaultResult;
    }

    @Override
    public Result<List<OrgStaffDTO>> getByIds(List<Integer> ids) {
        return defaultResult;
    }

    /**
     * No account is locked: the lock type is not checked and the shared failure is returned in
     * place of staff details.
     */
    @Override
    public Result<OrgStaffDTO> lockAccount(String userName, Integer type) {
        return defaultResult;
    }

    /**
     * Has no Result to carry the failure, so it returns normally without unlocking anything, and
     * the caller gets no sign that the request was not carried out.
     */
    @Override
    public void unLockAccount(String userName) {

    }

    @Override
    public Result<OrgStaffDTO> getUserInfoByCode(String code) {
        return  defaultResult;
    }

    @Override
    public Result<OrgStaffDTO> getUserInfoByName(String name) {
        return defaultResult;
    }

    /**
     * Returns the shared failure in place of a username-to-area map; the set of names, empty or
     * not, is never read.
     */
    @Override
    public Result<Map<String, Integer>> getUserNameAreaMap(Set<String> userNames) {
        return defaultResult;
    }
}

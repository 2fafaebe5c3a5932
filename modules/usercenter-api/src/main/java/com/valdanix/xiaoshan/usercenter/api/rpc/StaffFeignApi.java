/*
 * Declarative Feign client for the staff endpoints of the "usercenter" service, with
 * `StaffCallback` named as its fallback. Each method becomes a GET request whose `@RequestParam`
 * arguments are sent as query parameters, and each reply is decoded into a `Result`. Most lookups
 * return lists of OrgStaffDTO, filtered by name, phone, org, id card or permission codes. Three
 * calls keyed by user name return `LoginStatusDTO`: one reads the status and two record a failed
 * or successful login. Those update calls are mapped to GET like every other method.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.callback.StaffCallback;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * Staff服务
 * </p>
 **/
@FeignClient(name = "usercenter", fallback = StaffCallback.class)
public interface StaffFeignApi {


    /**
     * 获取用户
     */
    @GetMapping(value = "/feign/staff/loginInfo")
    Result<StaffLoginDTO> loginInfo(@RequestParam("userName") String userName);

    /**
     * 获取用户信息
     */
    @GetMapping(value = "/feign/staff/info")
    Result<StaffInfoDTO> info(@RequestParam("id") Long id);


    /**
     * Returns a raw `Result` with no type argument, so callers get its payload untyped.
     */
    @GetMapping(value = "feign/staff/loginConfirm")
    Result loginConfirm(@RequestParam("id") Long id);

    /**
     * `ids` is optional; when null it is dropped from the query, and a list is sent as repeated
     * `ids` parameters.
     */
    @GetMapping(value = "/feign/staff/detail")
    Result<List<OrgStaffDTO>> detail(@RequestParam(value = "ids", required = false) List<Long> ids);

    /**
     * `userIds` may be omitted, but `level` is required, so passing a null level breaks the
     * required-parameter contract of this call.
     */
    @GetMapping(value = "/feign/staff/staffOrg")
    Result<List<StaffOrgDTO>> staffOrg(@RequestParam(value = "userIds", required = false) List<Long> userIds, @RequestParam("level") Integer level);

    /**
     * 根据用户名称、岗位类型（可选）查询用户
     *
     * @param name     名称
     * @param postType 岗位类型
     */
    @GetMapping(value = "/feign/staff/getByNameAndPostType")
    Result<List<OrgStaffDTO>> getByName(@RequestParam(value = "name", required = false) String name, @RequestParam(value = "postType", required = false) Integer postType);

    /**
     * Both codes are optional. Unlike the `/feign/staff/...` paths above, this path and the ones
     * that follow have no `staff` segment.
     */
    @ApiOperation(value = "通过权限编号查询用户")
    @GetMapping(value = "/feign/getByPermissionCode")
    Result<List<OrgStaffDTO>> getByPermissionCode(@RequestParam(value = "code", required = false) String code, @RequestParam(value = "dataCode", required = false) String dataCode);

    /**
     * All three parameters are required. It carries the same Swagger text as
     * `getByOrgAndDataPermissionCode`, but it also sends a `funcCode`.
     */
    @ApiOperation(value = "通过单位数据权限编号查询用户")
    @GetMapping(value = "/feign/getByOrgAndPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(@RequestParam("orgId") Long orgId, @RequestParam("funcCode") String funcCode, @RequestParam("dataCode") String dataCode);

    /**
     * Requires both `orgId` and `funcCode`, and sends no data code.
     */
    @ApiOperation(value = "通过单位功能权限编号查询用户")
    @GetMapping(value = "/feign/getByOrgAndFuncCode")
    Result<List<OrgStaffDTO>> getByOrgAndFuncCode(@RequestParam("orgId") Long orgId, @RequestParam("funcCode") String funcCode);


    /**
     * Filters on the function code alone, with no org restriction.
     */
    @ApiOperation(value = "通过功能权限编号查询用户")
    @GetMapping(value = "/feign/getByFuncCode")
    Result<List<OrgStaffDTO>> getByFuncCode(@RequestParam("funcCode") String funcCode);

    /**
     * Requires `orgId` and `dataCode` only, which is what separates it from
     * `getByOrgAndPermissionCode`.
     */
    @ApiOperation(value = "通过单位数据权限编号查询用户")
    @GetMapping(value = "/feign/getByOrgAndDataPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(@RequestParam("orgId") Long orgId, @RequestParam("dataCode") String dataCode);

    /**
     * A single required `keywords` value is matched against both name and phone.
     */
    @ApiOperation(value = "通过名称或手机号查询用户")
    @GetMapping(value = "/feign/getByNameOrPhone")
    Result<List<OrgStaffDTO>> getByNameOrPhone(@RequestParam("keywords") String keywords);

    /**
     * Requires an org id and returns the staff list for that org.
     */
    @ApiOperation(value = "根据单位id查询用户")
    @GetMapping(value = "/feign/getByOrgId")
    Result<List<OrgStaffDTO>> getByOrgId(@RequestParam("orgId") Long orgId);

    /**
     * The only lookup in this client that returns a single OrgStaffDTO rather than a list.
     */
    @ApiOperation(value = "根据身份证号码查询用户")
    @GetMapping(value = "/feign/getByIdCard")
    Result<OrgStaffDTO> getByIdCard(@RequestParam("idCard") String idCard);

    /**
     * `orgIds` is required and is sent as repeated query parameters.
     */
    @ApiOperation(value = "根据单位id查用户并返回查询使用的机构id")
    @GetMapping(value = "/feign/getByOrgIdReturnQueryOrgId")
    Result<List<OrgStaffDTO>> getByOrgIdReturnQueryOrgId(@RequestParam("orgIds") List<Long> orgIds);

    /**
     * 登录失败更新状态(根据用户名)
     */
    @ApiOperation(value = "登录失败更新状态(根据用户名)")
    @GetMapping(value = "/feign/loginFailureByUsername")
    Result<LoginStatusDTO> loginFailureByUsername(@RequestParam("userName") String userName);

    /**
     * Read-only counterpart of `loginFailureByUsername` and `loginSuccessByUsername`; all three
     * return the same LoginStatusDTO shape for one user name.
     */
    @ApiOperation(value = "根据用户名获取登录状态")
    @GetMapping(value = "/feign/getLoginStatusByUsername")
    Result<LoginStatusDTO> getLoginStatusByUsername(@RequestParam("userName") String userName);

    /**
     * 登录成功更新状态(根据用户名)
     */
    @ApiOperation(value = "登录成功更新状态(根据用户名)")
    @GetMapping(value = "/feign/loginSuccessByUsername")
    Result<LoginStatusDTO> loginSuccessByUsername(@RequestParam("userName") String userName);

}

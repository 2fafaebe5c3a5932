/*
 * Declares the Feign client for staff lookups and account state in the usercenter service. Staff
 * can be found by user name, id, organisation, permission codes, identity number, phone or code,
 * and accounts can be locked and unlocked. Every call is an HTTP GET with query parameters, so
 * even calls that change account state carry their input in the URL. Answers come back inside
 * Result, and when Feign's fallback support is enabled, failures are answered by StaffCallback.
 */
package com.valdanix.xiaoshan.usercenter.api.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.callback.StaffCallback;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "usercenter", fallback = StaffCallback.class)
public interface StaffFeignApi {

    /**
     * Keyed by user name, the same key that lockAccount and unLockAccount take.
     */
    @GetMapping("/feign/staff/loginInfo")
    Result<StaffLoginDTO> loginInfo(@RequestParam("userName") String userName);

    @GetMapping("/feign/staff/info")
    Result<StaffInfoDTO> info(@RequestParam("id") Long id);

    /**
     * Returns a raw Result, so callers get no typed payload and must cast any data they read from
     * it.
     */
    @GetMapping("feign/staff/loginConfirm")
    Result loginConfirm(@RequestParam("id") Long id);

    @GetMapping("/feign/staff/detail")
    Result<List<OrgStaffDTO>> detail(@RequestParam(value = "ids", required = false) List<Long> ids);

    /**
     * The user id list goes out as repeated userIds values and may be null, in which case it is
     * omitted; level is declared required.
     */
    @GetMapping("/feign/staff/staffOrg")
    Result<List<StaffOrgDTO>> staffOrg(@RequestParam(value = "userIds", required = false) List<Long> userIds,
                                       @RequestParam("level") Integer level);


    /**
     * The Java name mentions only the name, but the path also filters by postType; either argument
     * may be null and is then dropped from the query.
     */
    @GetMapping("/feign/staff/getByNameAndPostType")
    Result<List<OrgStaffDTO>> getByName(@RequestParam(value = "name",required = false) String name,
                                        @RequestParam(value = "postType",required = false) Integer postType);

    /**
     * Both codes are optional here and a null one is dropped. The funcCode and dataCode arguments
     * of the methods below are all declared required.
     */
    @ApiOperation("通过权限编号查询用户")
    @GetMapping("/feign/getByPermissionCode")
    Result<List<OrgStaffDTO>> getByPermissionCode(@RequestParam(value = "code",required = false) String code,
                                                  @RequestParam(value = "dataCode",required = false) String dataCode);

    /**
     * Takes an organisation id together with both a function code and a data code, and all three
     * are required parameters.
     */
    @ApiOperation("通过单位数据权限编号查询用户")
    @GetMapping("/feign/getByOrgAndPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndPermissionCode(@RequestParam("orgId") Long orgId,
                                                        @RequestParam("funcCode")String funcCode,
                                                        @RequestParam("dataCode")String dataCode);

    @ApiOperation("通过单位功能权限编号查询用户")
    @GetMapping("/feign/getByOrgAndFuncCode")
    Result<List<OrgStaffDTO>> getByOrgAndFuncCode(@RequestParam("orgId") Long orgId,
                                                        @RequestParam("funcCode")String funcCode);

    @ApiOperation("通过功能权限编号查询用户")
    @GetMapping("/feign/getByFuncCode")
    Result<List<OrgStaffDTO>> getByFuncCode(@RequestParam("funcCode")String funcCode);

    @ApiOperation("通过单位数据权限编号查询用户")
    @GetMapping("/feign/getByOrgAndDataPermissionCode")
    Result<List<OrgStaffDTO>> getByOrgAndDataPermissionCode(@RequestParam("orgId") Long orgId,
                                                        @RequestParam("dataCode")String dataCode);
    @ApiOperation("通过名称或手机号查询用户")
    @GetMapping("/feign/getByNameOrPhone")
    Result<List<OrgStaffDTO>> getByNameOrPhone(@RequestParam("keywords") String keywords);

    @ApiOperation("根据单位id查询用户")
    @GetMapping("/feign/getByOrgId")
    Result<List<OrgStaffDTO>> getByOrgId(@RequestParam("orgId")Long orgId);

    @ApiOperation("根据身份证号码查询用户")
    @GetMapping("/feign/getByIdCard")
    Result<OrgStaffDTO> getByIdCard(@RequestParam("idCard") String idCard);

    /**
     * The third argument goes out under the query name telnetId, while the Java parameter and
     * OrgStaffDTO spell it telentId. Renaming either side must keep the query name unchanged.
     */
    @ApiOperation("根据手机号和浙政钉查询用户")
    @GetMapping("/feign/getByPhoneAndAccountId")
    Result<OrgStaffDTO> getByPhoneAndAccountId(@RequestParam("phone") String phone,
                                               @RequestParam("accountId") String accountId,
                                               @RequestParam("telnetId") String telentId);

    /**
     * Ids here are Integer, not the Long used by detail, so callers holding Long ids must convert
     * them before calling.
     */
    @ApiOperation("根据Id获取用户信息")
    @GetMapping("/feign/getByIds")
    Result<List<OrgStaffDTO>> getByIds(@RequestParam("ids") List<Integer> ids);

    /**
     * Changes account state even though it is a GET; both arguments are required and the answer is
     * a single staff record.
     */
    @ApiOperation("锁定账户")
    @GetMapping("/feign/lockAccount")
    Result<OrgStaffDTO> lockAccount(@RequestParam("userName") String userName,
                                    @RequestParam("type") Integer type);

    /**
     * Declared void, so the response body is discarded and only a thrown exception or the fallback
     * reveals a failed unlock.
     */
    @ApiOperation("解锁账户")
    @GetMapping("/feign/unLockAccount")
    void unLockAccount(@RequestParam("userName") String userName);

    @ApiOperation("根据编码获取用户信息")
    @GetMapping("/feign/getUserInfoByCode")
    Result<OrgStaffDTO> getUserInfoByCode(@RequestParam("code") String code);

    @ApiOperation("根据用户名获取用户信息")
    @GetMapping("/feign/getUserInfoByName")
    Result<OrgStaffDTO> getUserInfoByName(@RequestParam("name") String name);

    /**
     * User names go out as repeated userNames values, and the map sends back an Integer area id
     * per name, the same type as OrgStaffDTO.areaId.
     */
    @ApiOperation("获取用户名和行政区域IdMap")
    @GetMapping("/feign/getUserNameAreaMap")
    Result<Map<String,Integer>> getUserNameAreaMap(@RequestParam("userNames") Set<String> userNames);
}

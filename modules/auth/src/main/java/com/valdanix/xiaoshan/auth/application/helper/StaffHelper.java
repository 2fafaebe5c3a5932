/*
 * Resolves a staff member's full profile from a username through two calls to the user-center
 * client: first the login info, then the details fetched by the id that came back. It also reports
 * a login confirmation by staff id. It holds the AES key in a static field, which the password
 * providers read directly as StaffHelper.ASE_KEY.
 */
package com.valdanix.xiaoshan.auth.application.helper;

import com.valdanix.xiaoshan.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component
public class StaffHelper {

    /**
     * aes密钥
     */
    public static String ASE_KEY = "CHANGE_ME_16BYTE";

    /**
     * The AES key of the login password comes from the settings (auth.aes-key).
     */
    @Value("${auth.aes-key}")
    public void setAseKey(String aseKey) {
        // Spring calls this setter when it builds the bean, and the configured value replaces the
        // static default for every reader, including classes Spring does not manage. Any read made
        // before this bean is set up sees the initial value.
        ASE_KEY = aseKey;
    }
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * This method either returns the details or throws, so it never returns null. A failed,
     * missing or empty login lookup raises UsernameNotFoundException. A login found whose details
     * lookup fails raises UserDetailNotFoundException, which lets callers tell an unknown name
     * from incomplete data.
     */
    public StaffInfoDTO getStaff(String username) {
        StaffInfoDTO staffInfoDTO = null;
        Result<StaffLoginDTO> staffLoginDTOResult = staffFeignApi.loginInfo(username);
        if (staffLoginDTOResult != null && Result.isSuccess(staffLoginDTOResult) && staffLoginDTOResult.getRet() != null) {
            StaffLoginDTO staffLoginDTO = staffLoginDTOResult.getRet();
            // The details lookup is keyed by the id from the login lookup, so the two calls must
            // run in this order.
            Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffLoginDTO.getId());
            if (staffInfoDTOResult != null && Result.isSuccess(staffInfoDTOResult) && staffInfoDTOResult.getRet() != null) {
                staffInfoDTO = staffInfoDTOResult.getRet();
            } else {
                throw new UserDetailNotFoundException("the user detail not found");
            }
        } else {
            throw new UsernameNotFoundException("the user is not found");
        }
        return staffInfoDTO;
    }

    public void loginConfirm(long id){
        Result rs = staffFeignApi.loginConfirm(id);
        // Only RC_FAILED raises an error; any other result code counts as confirmed, and the
        // remote error text is passed on unchanged.
        if(rs.getRc()==Result.RC_FAILED){
            throw new UnifiedException (rs.getErr());
        }
    }

}

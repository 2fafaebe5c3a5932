/*
 * Implements Spring Security's username lookup for staff accounts by chaining calls to a remote
 * staff service. It rejects disabled accounts, then fetches login data. If that data is empty, it
 * asks for failure status to build the error. A User is returned only after the staff detail
 * loads, with authorities built from its roles; every other path throws.
 */
package com.valdanix.xiaoshan.auth.application.service;

import com.valdanix.xiaoshan.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.xiaoshan.auth.application.helper.LoginStatusHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 描述:自定义登录提供者
 */
@Component("commonUserDetailsService")
public class CommonUserDetailsService implements UserDetailsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUserDetailsService.class);

    /**
     * Remote staff client used for four lookups: login status, login info, failure status and
     * staff detail.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private LoginStatusHelper loginStatusHelper;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        LOGGER.info("usernameis:" + username);
        Result<LoginStatusDTO> currentStatus = this.staffFeignApi.getLoginStatusByUsername(username);
        // A disabled account is rejected before login data is fetched, with a message the helper
        // builds from the returned status.
        if (currentStatus != null && currentStatus.getRet() != null && currentStatus.getRet().getLoginFailureNum() != null && currentStatus.getRet().getIsDisable().intValue() == 1) {
            throw new UserDetailNotFoundException(loginStatusHelper.getDisableErrorMessage(currentStatus.getRet()));
        }

        // A null or unsuccessful result falls to the final else and ends as
        // UsernameNotFoundException.
        Result<StaffLoginDTO> staffLoginDTOResult = this.staffFeignApi.loginInfo(username);

        if(staffLoginDTOResult != null && Result.isSuccess(staffLoginDTOResult)){
            // 登录失败
            if(staffLoginDTOResult.getRet() == null){
                // A successful call with no payload means no matching login. The failure status
                // lookup then supplies the message, and a BadCredentialsException with a fixed
                // message is the fallback when it returns nothing.
                Result<LoginStatusDTO> failureStatus = this.staffFeignApi.loginFailureByUsername(username);
                if(failureStatus != null && failureStatus.getRet() != null){
                    throw new UsernameNotFoundException(loginStatusHelper.getFailureErrorMessage(failureStatus.getRet()));
                }
                throw new BadCredentialsException("\u767b\u5f55\u5931\u8d25\uff01");
            }
            StaffLoginDTO staffLoginDTO = staffLoginDTOResult.getRet();
            // 获取用户信息
            Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffLoginDTO.getId());
            // Stays empty when the staff has no roles, so a user can still load without granted
            // authorities.
            List<SimpleGrantedAuthority> authorities = new ArrayList<>();
            if(staffInfoDTOResult != null && Result.isSuccess(staffInfoDTOResult) && staffInfoDTOResult.getRet() != null){
                if(!CollectionUtils.isEmpty(staffInfoDTOResult.getRet().getRoles())){
                    List<RoleDTO> roleDTOS = staffInfoDTOResult.getRet().getRoles();
                    // Each role becomes one authority of type, hyphen, name; type ADMIN with name
                    // manager yields ADMIN-manager.
                    roleDTOS.forEach(t -> authorities.add(new SimpleGrantedAuthority(t.getType() + "-" + t.getName())));
                }
                // The principal name is the given username, and the password is the one stored in
                // the login data.
                return new User(username, staffLoginDTO.getPassword(), authorities);
            }
            // Reached when login data exists but the staff detail call fails or is empty.
            throw new UserDetailNotFoundException("\u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u9519\u8bef\uff01");
        }else {
            throw new UsernameNotFoundException("\u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u9519\u8bef\uff01");
        }
    }

    public LoginStatusHelper getLoginStatusHelper() {
        return loginStatusHelper;
    }
}

/*
 * Adapts the staff service, reached through the Feign client, to Spring Security's user lookup. A
 * username is resolved to login data, then the staff id from that data fetches staff info whose
 * roles become granted authorities, so the two calls must run in that order. The stored password
 * is handed to the framework, which does the checking. The other two methods pass account lock and
 * unlock requests straight to the same client.
 */
package com.valdanix.xiaoshan.auth.application.service;

import cn.hutool.core.util.StrUtil;

import com.valdanix.xiaoshan.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 获取登录用户详细信息
 */
@Component("commonUserDetailsService")
public class CommonUserDetailsService implements UserDetailsService {
    private static final Logger log = LoggerFactory.getLogger(CommonUserDetailsService.class);


    /**
     * Injected by the container; every method in this class depends on it.
     */
    @Resource
    private StaffFeignApi staffFeignApi;


    /**
     * 获取登录用户信息
     *
     * @param username
     * @return
     * @throws UsernameNotFoundException
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.info("usernameis:" + username);
        // When the name contains "zzd$", the first four characters are dropped before lookup, and
        // the returned User also carries the shortened name.
        if (StrUtil.isNotEmpty(username) && username.contains("zzd$")) {
            System.out.println("浙政钉 免密登录" + username);
            username = username.substring(4);
        }
        Result<StaffLoginDTO> staffLoginDTOResult = staffFeignApi.loginInfo(username);
        // A null, failed or empty login result ends in the else branch, which gives the same
        // message as a missing profile, so the caller cannot tell the two cases apart.
        if (staffLoginDTOResult != null && Result.isSuccess(staffLoginDTOResult) && staffLoginDTOResult.getRet() != null) {
            StaffLoginDTO staffLoginDTO = staffLoginDTOResult.getRet();
            Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffLoginDTO.getId());
            List<SimpleGrantedAuthority> authorities = new ArrayList<>();
            if (staffInfoDTOResult != null && Result.isSuccess(staffInfoDTOResult) && staffInfoDTOResult.getRet() != null) {
                if (!CollectionUtils.isEmpty(staffInfoDTOResult.getRet().getRoles())) {
                    List<RoleDTO> roleDTOS = staffInfoDTOResult.getRet().getRoles();
                    roleDTOS.forEach(t -> {
                        // For example, a role of type "1" named "admin" becomes the authority
                        // "1-admin".
                        authorities.add(new SimpleGrantedAuthority(t.getType() + "-" + t.getName()));
                    });
                }
                // A staff member with no roles still gets a User, just with an empty authority
                // list.
                return new User(username, staffLoginDTO.getPassword(), authorities);
            } else {
                // A missing staff profile raises a different exception type from an unknown
                // username, though the text is identical.
                throw new UserDetailNotFoundException("用户名或者密码错误！");
            }
        } else {
            throw new UsernameNotFoundException("用户名或者密码错误！");
        }

    }

    /**
     * 登录失败次数校验
     *
     * @param userName
     * @return
     */
    public OrgStaffDTO lockAccount(String userName, Integer type) {
        OrgStaffDTO dto = new OrgStaffDTO();
        Result<OrgStaffDTO> result = staffFeignApi.lockAccount(userName, type);
        // If the service returns no payload, the caller gets an empty OrgStaffDTO rather than
        // null.
        if (result.getRet() != null) {
            dto = result.getRet();
        }
        return dto;
    }

    /**
     * 解除账号锁定
     *
     * @param userName
     */
    public void unLockAccount(String userName) {
        // Whatever the client returns is discarded, so a failed unlock is not reported here.
        staffFeignApi.unLockAccount(userName);
    }

}

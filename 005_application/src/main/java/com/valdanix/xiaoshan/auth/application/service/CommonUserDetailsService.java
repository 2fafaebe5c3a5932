/*
 * Builds the Spring Security user for a login from two staff-service calls: loginInfo by username
 * gives the staff id and password, then info by that id gives the roles that become authorities.
 * The order is fixed because the second call needs the id, and a failure of either throws instead
 * of returning a user.
 */
package com.valdanix.xiaoshan.auth.application.service;

import com.valdanix.xiaoshan.auth.application.exception.UserDetailNotFoundException;
import com.valdanix.xiaoshan.common.api.Result;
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

@Component("commonUserDetailsService")
public class CommonUserDetailsService implements UserDetailsService {

    private static final Logger log = LoggerFactory.getLogger(CommonUserDetailsService.class);

    @Resource
    private StaffFeignApi staffFeignApi;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        log.info("usernameis:" + username);
        Result<StaffLoginDTO> staffLoginDTOResult = staffFeignApi.loginInfo(username);
        // A null reply, an unsuccessful result and an empty payload all count as an unknown
        // username.
        if (staffLoginDTOResult == null || !Result.isSuccess(staffLoginDTOResult) || staffLoginDTOResult.getRet() == null) {
            throw new UsernameNotFoundException("用户不存在！");
        }
        StaffLoginDTO staffLoginDTO = staffLoginDTOResult.getRet();
        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffLoginDTO.getId());
        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        // This throws a different exception type than the check above, so a missing staff profile
        // can be told apart from an unknown username.
        if (staffInfoDTOResult == null || !Result.isSuccess(staffInfoDTOResult) || staffInfoDTOResult.getRet() == null) {
            throw new UserDetailNotFoundException("用户不存在！");
        } else {
            // A null or empty role list still loads the user, just with no authorities.
            if (!CollectionUtils.isEmpty(staffInfoDTOResult.getRet().getRoles())) {
                List<RoleDTO> roleDTOS = staffInfoDTOResult.getRet().getRoles();
                roleDTOS.forEach(t -> {
                    // Each authority is the role type, a hyphen and the role name: type 2 with
                    // name editor gives 2-editor.
                    authorities.add(new SimpleGrantedAuthority(t.getType() + "-" + t.getName()));
                });
            }
        }

        // Spring Security later compares this password with the one the user submitted.
        return new User(username, staffLoginDTO.getPassword(),authorities);
    }
}

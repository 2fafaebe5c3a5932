/*
 * Authenticates a plain username-and-password login with the same steps as CaptchaUserProvider but
 * no captcha check. It loads the user through CommonUserDetailsService, decrypts the AES-encrypted
 * password, matches it with the PasswordEncoder, and lets lockAccount and unLockAccount keep the
 * fail count and lock state. A failure ends in an exception carrying a lock or fail-count message;
 * a success returns a LocalUsernamePasswordAuthToken with the user's authorities. Both
 * collaborators come through setters and must be set before authenticate runs.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;

import java.time.Duration;
import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;

public class LocalUserProvider implements AuthenticationProvider {
    private static final Logger log = LoggerFactory.getLogger(LocalUserProvider.class);


    private CommonUserDetailsService commonUserDetailsService;

    private PasswordEncoder passwordEncoder;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The cast relies on supports admitting only LocalUsernamePasswordAuthToken and
        // subclasses; the principal must be a String username.
        LocalUsernamePasswordAuthToken token = (LocalUsernamePasswordAuthToken) authentication;
        String username = (String) token.getPrincipal();
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername((String) token.getPrincipal());
        // A missing user raises InternalAuthenticationServiceException, which ProviderManager
        // rethrows at once instead of trying further providers.
        if (userDetails == null) {
            throw new InternalAuthenticationServiceException("用户名或者密码错误！");
        }



        if (authentication.getCredentials() == null) {
            log.debug("认证失败！");
            throw new BadCredentialsException("认证失败！");
        }
        String presentedPassword = authentication.getCredentials().toString();
        //解密
        String s = null;
        // Decryption uses AES in ECB mode with PKCS5 padding; any exception is swallowed, so a
        // malformed or wrongly keyed value leaves s null and fails below.
        AES aes = new AES(Mode.ECB, Padding.PKCS5Padding, "CHANGE_ME_AESKEY".getBytes());
        try {
            s = aes.decryptStr(presentedPassword);
        } catch (Exception e) {
        }
        if (s == null) {
            log.debug("认证失败！");
            throw new BadCredentialsException("认证失败！");
        }

        // A mismatch reports to lockAccount with 1. A null result gives a plain mismatch error, a
        // locked one gives 10 minus the whole minutes since lockedTime (locked 2 minutes ago gives
        // 8), and otherwise the message shows the current fail count.
        if (!passwordEncoder.matches(s, userDetails.getPassword())) {
            log.debug("Authentication failed: password does not match stored value");
            OrgStaffDTO orgStaffDTO = commonUserDetailsService.lockAccount(username, 1);
            if (orgStaffDTO == null) {
                throw new BadCredentialsException("密码不匹配！");
            }
            if (orgStaffDTO.getIsLocked() == 1) {
                Duration duration = Duration.between(orgStaffDTO.getLockedTime(), LocalDateTime.now());
                throw new BadCredentialsException("当前账户已锁定,请在" + (10-duration.toMinutes()) + "分钟后再次登录!");
            }
            throw new BadCredentialsException("密码输入错误，当前已错误" + orgStaffDTO.getFailCount() + "次，输错6次后账户将锁定!");
        }
        // A correct password is still rejected while the returned record is locked and under 10
        // whole minutes old; a lock of 10 minutes or more falls through to unLockAccount.
        OrgStaffDTO orgStaffDTO = commonUserDetailsService.lockAccount(username, 2);
        if (orgStaffDTO != null && orgStaffDTO.getIsLocked() == 1) {
            Duration duration = Duration.between(orgStaffDTO.getLockedTime(), LocalDateTime.now());
            if (duration.toMinutes() < 10) {
                throw new BadCredentialsException("当前账户已锁定,请在" + (10-duration.toMinutes()) + "分钟后再次登录!");
            }

        }
        commonUserDetailsService.unLockAccount(username);

        // The authenticated token drops the credentials and keeps the original details.
        LocalUsernamePasswordAuthToken authenticationToken = new LocalUsernamePasswordAuthToken(token.getPrincipal(), null, userDetails.getAuthorities());
        authenticationToken.setDetails(token.getDetails());

        return authenticationToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return (LocalUsernamePasswordAuthToken.class.isAssignableFrom(authentication));
    }

    public CommonUserDetailsService getCommonUserDetailsService() {
        return commonUserDetailsService;
    }

    public void setCommonUserDetailsService(CommonUserDetailsService commonUserDetailsService) {
        this.commonUserDetailsService = commonUserDetailsService;
    }

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }
}

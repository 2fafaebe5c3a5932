/*
 * Authenticates a plain username and password login. It loads the user, decrypts the AES-encrypted
 * password with the key held in StaffHelper, and matches it against the stored hash through the
 * PasswordEncoder. The steps are those of CaptchaUserProvider without the captcha check. Each
 * password failure is reported to the user-center client, whose answer shapes the error message.
 * The collaborators are setter-injected and must be set before use.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 单位本地用户密码登录校验
 *
 */
public class LocalUserProvider implements AuthenticationProvider {

    private static final Logger log = LoggerFactory.getLogger(LocalUserProvider.class);

    private CommonUserDetailsService commonUserDetailsService;
    private PasswordEncoder passwordEncoder;

    private StaffFeignApi staffFeignApi;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The cast relies on supports, because the provider manager only hands over
        // LocalUsernamePasswordAuthToken or its subclasses.
        LocalUsernamePasswordAuthToken localUsernamePasswordAuthToken = (LocalUsernamePasswordAuthToken) authentication;

        // The lookup runs first, and a null user stops with InternalAuthenticationServiceException
        // before anything is reported. Unknown names therefore never reach loginFailureByUsername.
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername((String) localUsernamePasswordAuthToken.getPrincipal());
        if (userDetails == null) {
            throw new InternalAuthenticationServiceException("用户名或者密码错误！");
        }
        // Missing credentials also fail without reporting a failed login, unlike a wrong or
        // undecryptable password.
        if (authentication.getCredentials() == null) {
            log.debug("认证失败！");
            throw new BadCredentialsException("认证失败！");
        }
        String presentedPassword = authentication.getCredentials().toString();
        String presentedRawPassword = null;
        // The cipher is rebuilt on each call from the current static key, so it uses the value the
        // StaffHelper setter installed. The ECB mode and PKCS5 padding must match the sender's
        // encryption.
        AES aes = new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes());
        try {
            // Undecryptable input throws here. The catch leaves presentedRawPassword null, which
            // sends it to the failure branch.
            presentedRawPassword = aes.decryptStr(presentedPassword);
        } catch (Exception e) {
            // 无法解密时按认证失败处理
        }
        if (presentedRawPassword != null) {
            if (!passwordEncoder.matches(presentedRawPassword, userDetails.getPassword())) {
                log.debug("Authentication failed: password does not match stored value");
                // Each mismatch is reported by username. A failed call passes on the remote error
                // text. A success with status data becomes a message through the login-status
                // helper. An empty success gives a generic message.
                Result<LoginStatusDTO> loginStatusByUsername = staffFeignApi.loginFailureByUsername((String) localUsernamePasswordAuthToken.getPrincipal());
                if (!Result.isSuccess(loginStatusByUsername)) {
                    throw new BadCredentialsException(loginStatusByUsername.getErr());
                } else if (loginStatusByUsername != null && loginStatusByUsername.getRet() != null) {
                    throw new BadCredentialsException(commonUserDetailsService.getLoginStatusHelper().getFailureErrorMessage(loginStatusByUsername.getRet()));
                }else {
                    throw new BadCredentialsException("登录失败！");
                }
            }
        } else {
            log.debug("认证失败！");
            // An undecryptable password is reported the same way, so it also shows up as a failed
            // login at the user center.
            Result<LoginStatusDTO> loginStatusByUsername = staffFeignApi.loginFailureByUsername((String) localUsernamePasswordAuthToken.getPrincipal());
            if (!Result.isSuccess(loginStatusByUsername)) {
                throw new BadCredentialsException(loginStatusByUsername.getErr());
            } else if (loginStatusByUsername != null && loginStatusByUsername.getRet() != null) {
                throw new BadCredentialsException(commonUserDetailsService.getLoginStatusHelper().getFailureErrorMessage(loginStatusByUsername.getRet()));
            }else {
                throw new BadCredentialsException("认证失败！");
            }
        }
        // The authenticated token drops the credentials and takes its authorities from the loaded
        // user, while keeping the principal and the original details.
        LocalUsernamePasswordAuthToken authenticationToken = new LocalUsernamePasswordAuthToken(localUsernamePasswordAuthToken.getPrincipal(), null, userDetails.getAuthorities());
        authenticationToken.setDetails(localUsernamePasswordAuthToken.getDetails());
        return authenticationToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return LocalUsernamePasswordAuthToken.class.isAssignableFrom(authentication);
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

    public StaffFeignApi getStaffFeignApi() {
        return staffFeignApi;
    }

    public void setStaffFeignApi(StaffFeignApi staffFeignApi) {
        this.staffFeignApi = staffFeignApi;
    }

    public static void main(String[] args) {
        // No Spring setter runs here, so this uses the static default key. It prints the Base64
        // ciphertext in the form that authenticate decrypts.
        AES aes = new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes());
        System.out.println(aes.encryptBase64("CHANGE_ME_PASSWORD"));
    }

}

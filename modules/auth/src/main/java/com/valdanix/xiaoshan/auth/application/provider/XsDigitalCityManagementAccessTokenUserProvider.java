/*
 * Authenticates an XsDigitalCityManagementAuthenticationToken by asking the injected service for
 * the username tied to the token's credentials. A null username raises BadCredentialsException.
 * Otherwise it returns a CommonThirdpartAuthToken with that username as principal and no
 * credentials or authorities, a different type from the one it received. The service must be set
 * through its setter before use.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.CommonThirdpartAuthToken;
import com.valdanix.xiaoshan.auth.api.authentication.XsDigitalCityManagementAuthenticationToken;
import com.valdanix.xiaoshan.auth.application.service.thirdpart.XsDigitalCityManagementService;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 数字城管（第三方）认证provider
 *
 */


public class XsDigitalCityManagementAccessTokenUserProvider implements AuthenticationProvider {

    /**
     * 数字城管第三方处理服务
     */
    private XsDigitalCityManagementService xsDigitalCityManagementService;
    private PasswordEncoder passwordEncoder;

    public XsDigitalCityManagementAccessTokenUserProvider() {
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        /*通过token获取username*/
        String username = xsDigitalCityManagementService.getUserName((String)authentication.getCredentials());
        if (username == null) {
            throw new BadCredentialsException("数字城管认证失败");
        }
        // Details from the incoming token are not copied to the result.
        return new CommonThirdpartAuthToken(username,null,null);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // This is the token type the third-party filter builds for the XS_DIGITAL_CITY_MANAGEMENT
        // provider key, so that path ends here.
        return XsDigitalCityManagementAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public XsDigitalCityManagementService getXsDigitalCityManagementService() {
        return xsDigitalCityManagementService;
    }

    public void setXsDigitalCityManagementService(XsDigitalCityManagementService xsDigitalCityManagementService) {
        this.xsDigitalCityManagementService = xsDigitalCityManagementService;
    }

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }

}

/*
 * Checks a phone-and-code sign-in in order. The code must equal the one stored in Redis for that
 * phone. The first usercenter staff record whose phone matches exactly is then found, and that
 * user's details are loaded. Only after that is the stored code deleted. The result is a new
 * authenticated PhoneCodeAuthenticationToken under the staff's user name, carrying that user's
 * authorities and the incoming request's details.
 */
package com.valdanix.xiaoshan.auth.application.provider;

import com.valdanix.xiaoshan.auth.api.authentication.PhoneCodeAuthenticationToken;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.List;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.StringUtils;

/**
 * 短信验证码登录校验: the code must match the one /captcha/sms keeps under SMS_LOGIN_CODE:<phone>;
 * the staff with that phone signs in under its user name, and the code is used up.
 */
public class PhoneCodeUserProvider implements AuthenticationProvider {

    public static final String SMS_LOGIN_CODE = "SMS_LOGIN_CODE:";

    private final CommonUserDetailsService commonUserDetailsService;

    private final StaffFeignApi staffFeignApi;

    private final StringRedisTemplate stringRedisTemplate;

    public PhoneCodeUserProvider(CommonUserDetailsService commonUserDetailsService, StaffFeignApi staffFeignApi, StringRedisTemplate stringRedisTemplate) {
        this.commonUserDetailsService = commonUserDetailsService;
        this.staffFeignApi = staffFeignApi;
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String phone = (String) authentication.getPrincipal();
        Object code = authentication.getCredentials();
        // An empty phone skips Redis and counts as having no stored code.
        String savedCode = StringUtils.isEmpty(phone) ? null : stringRedisTemplate.opsForValue().get(SMS_LOGIN_CODE + phone);
        // No stored code (never sent, expired or already used) and no code given both fail with
        // the same message, before any comparison.
        if (StringUtils.isEmpty(savedCode) || code == null) {
            throw new BadCredentialsException("验证码异常！");
        }
        // The credential is compared through its toString. A wrong code leaves the stored one in
        // place until its five minutes run out.
        if (!savedCode.equals(code.toString())) {
            throw new BadCredentialsException("验证码错误！");
        }
        Result<List<OrgStaffDTO>> staffs = staffFeignApi.getByNameOrPhone(phone);
        OrgStaffDTO staff = !Result.isSuccess(staffs) || staffs.getRet() == null ? null
                : staffs.getRet().stream().filter(s -> phone.equals(s.getPhone())).findFirst().orElse(null);
        if (staff == null) {
            throw new BadCredentialsException("手机号未注册！");
        }
        UserDetails userDetails = commonUserDetailsService.loadUserByUsername(staff.getUserName());
        // The code is deleted only after the details load, so if loading throws, it stays valid
        // for another try.
        stringRedisTemplate.delete(SMS_LOGIN_CODE + phone);
        PhoneCodeAuthenticationToken authenticationToken = new PhoneCodeAuthenticationToken(staff.getUserName(), null, userDetails.getAuthorities());
        authenticationToken.setDetails(authentication.getDetails());
        return authenticationToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return PhoneCodeAuthenticationToken.class.isAssignableFrom(authentication);
    }
}

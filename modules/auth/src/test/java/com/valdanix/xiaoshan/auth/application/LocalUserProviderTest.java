/*
 * Exercises LocalUserProvider with a mocked user-details service, a mocked usercenter client and a
 * real BCrypt encoder. Every test signs in as user u, whose stored hash is of Secret@1 with
 * authority 1-admin. Passwords are AES-encrypted before sending, except where a plain one is
 * tested. The cases cover a right password, a wrong or plain one whose refusal message comes from
 * the login status, and a refusal passed through from usercenter.
 */
package com.valdanix.xiaoshan.auth.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.xiaoshan.auth.application.helper.LoginStatusHelper;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.auth.application.provider.LocalUserProvider;
import com.valdanix.xiaoshan.auth.application.service.CommonUserDetailsService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * The password check of the sign-in: the password must arrive AES-encrypted with the configured
 * key; a wrong or undecryptable one is counted in usercenter and refused with its login status.
 */
@ExtendWith(MockitoExtension.class)
class LocalUserProviderTest {

    @Mock
    private CommonUserDetailsService userDetailsService;
    @Mock
    private StaffFeignApi staffFeignApi;

    private final LocalUserProvider provider = new LocalUserProvider();
    private final BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();

    @BeforeEach
    void setUp() {
        provider.setCommonUserDetailsService(userDetailsService);
        provider.setPasswordEncoder(encoder);
        provider.setStaffFeignApi(staffFeignApi);
        // The hash is made fresh by the real encoder, so the provider's BCrypt check really runs
        // against Secret@1.
        when(userDetailsService.loadUserByUsername("u")).thenReturn(new User("u", encoder.encode("Secret@1"),
                Collections.singletonList(new SimpleGrantedAuthority("1-admin"))));
    }

    private static String encrypt(String password) {
        // ECB with PKCS5 padding and the StaffHelper key, Base64-encoded, which is the form the
        // provider decrypts.
        return new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes()).encryptBase64(password);
    }

    @Test
    void encryptedRightPasswordSignsIn() {
        Authentication res = provider.authenticate(new LocalUsernamePasswordAuthToken("u", encrypt("Secret@1")));
        assertTrue(res.isAuthenticated());
        assertEquals("u", res.getName());
        assertEquals("1-admin", res.getAuthorities().iterator().next().getAuthority());
    }

    @Test
    void wrongOrPlainPasswordIsCountedAndRefused() {
        LoginStatusDTO status = new LoginStatusDTO();
        status.setIsDisable(0);
        // With two failures recorded and the account not disabled, the expected message says three
        // chances remain.
        status.setLoginFailureNum(2);
        when(userDetailsService.getLoginStatusHelper()).thenReturn(new LoginStatusHelper());
        when(staffFeignApi.loginFailureByUsername("u")).thenReturn(Result.newSuccess(status));
        BadCredentialsException wrong = assertThrows(BadCredentialsException.class,
                () -> provider.authenticate(new LocalUsernamePasswordAuthToken("u", encrypt("Secret@2"))));
        assertEquals("登录失败，您还有3次机会！", wrong.getMessage());

        status.setIsDisable(1);
        // The account is disabled for 150 more seconds, and the expected text shows 2 minutes, so
        // the message counts whole minutes.
        status.setDisableEndTime(LocalDateTime.now().plusSeconds(150));
        BadCredentialsException plain = assertThrows(BadCredentialsException.class,
                () -> provider.authenticate(new LocalUsernamePasswordAuthToken("u", "Secret@1")));
        assertTrue(plain.getMessage().startsWith("当前账号已被禁用，请2分"));
    }

    @Test
    void refusalFromUsercenterIsPassedOn() {
        // A failed Result from usercenter becomes the exception's message unchanged.
        when(staffFeignApi.loginFailureByUsername("u")).thenReturn(Result.newFaild("账号已被禁用"));
        BadCredentialsException e = assertThrows(BadCredentialsException.class,
                () -> provider.authenticate(new LocalUsernamePasswordAuthToken("u", encrypt("nope"))));
        assertEquals("账号已被禁用", e.getMessage());
        // Confirms the wrong password was reported to usercenter exactly once.
        verify(staffFeignApi).loginFailureByUsername("u");
    }
}

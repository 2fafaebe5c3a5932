/*
 * Runs each sign-in path of the auth module against a started application: password, captcha and
 * SMS login, third-party access, token refresh, logout and the authentication RPC. Logins go
 * through MockMvc with the form helper, while refresh and logout travel over real HTTP to port
 * 18100, so the server must actually listen there. Every check ends in Redis, where the app keeps
 * the signed-in staff as JSON under ACCESS_TOKEN_INFO plus the access token. The stubs set before
 * each test are the only source of users, and Spring resets these mock beans between tests.
 */
package com.valdanix.xiaoshan.auth.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.auth.api.authentication.XsCitybrainAuthenticationToken;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.auth.api.dto.CommonIdListDTO;
import com.valdanix.xiaoshan.auth.api.rpc.AuthenticationRpc;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.auth.application.helper.XsDigitalCityManagementHelper;
import com.valdanix.xiaoshan.auth.application.provider.PhoneCodeUserProvider;
import com.valdanix.xiaoshan.auth.application.provider.XsCityBrainAccessTokenUserProvider;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.RoleDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffLoginDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.Collections;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.oauth2.common.DefaultOAuth2RefreshToken;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * The sign-in jobs through the running auth application. usercenter is not running here, so its
 * Feign client answers from a mock holding one user, admin / Admin@123 (id 9001); every token the
 * test makes is dropped again by logout or the RPC.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18100",
        "spring.cloud.discovery.client.simple.instances.auth[0].uri=http://127.0.0.1:18100"})
@AutoConfigureMockMvc
class AuthJobsTest {

    // Must agree with server.port and the discovery URI in the annotation, or the RestTemplate
    // calls reach no server or the wrong one.
    private static final String BASE = "http://127.0.0.1:18100";
    private static final long STAFF_ID = 9001L;

    // Sends refresh and logout as real HTTP requests, unlike MockMvc, so these calls pass through
    // the running servlet container.
    private final RestTemplate http = new RestTemplate();

    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private LogPushFeignClient logPushFeignClient;
    // Mocked so the third-party test decides which city token yields a user; an unstubbed token
    // gets Mockito's default null.
    @MockBean
    private XsDigitalCityManagementHelper xsDigitalCityManagementHelper;

    // Staff entries are read through this template and cast to String, so the value the app stores
    // comes back as JSON text.
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redis;
    // Reads SMS codes, which the tests fetch as plain strings.
    @Resource
    private StringRedisTemplate stringRedis;
    @Resource
    private AuthenticationRpc authenticationRpc;
    @Resource
    private MockMvc mockMvc;
    @Resource
    private TokenStore tokenStore;

    @BeforeEach
    void usercenter() {
        StaffLoginDTO login = new StaffLoginDTO();
        login.setId(STAFF_ID);
        login.setUserName("admin");
        // The password is stored as a BCrypt hash, so the login must compare the decrypted form
        // value against a hash; a new salt each run gives a different hash every time.
        login.setPassword(new BCryptPasswordEncoder().encode("Admin@123"));
        StaffInfoDTO info = new StaffInfoDTO();
        info.setId(STAFF_ID);
        info.setUserName("admin");
        RoleDTO role = new RoleDTO();
        role.setType(1);
        role.setName("超级管理员");
        info.setRoles(Collections.singletonList(role));
        // Returned for every failed login: one recorded failure with isDisable 0.
        LoginStatusDTO failed = new LoginStatusDTO();
        failed.setLoginFailureNum(1);
        failed.setIsDisable(0);
        when(staffFeignApi.loginInfo("admin")).thenReturn(Result.newSuccess(login));
        // An empty success stands for an unknown user, which the wrong-user case expects to end in
        // 401.
        when(staffFeignApi.loginInfo("nobody")).thenReturn(Result.newSuccess());
        when(staffFeignApi.info(STAFF_ID)).thenReturn(Result.newSuccess(info));
        // The anyString stubs apply to every name, including nobody.
        when(staffFeignApi.getLoginStatusByUsername(anyString())).thenReturn(Result.newSuccess());
        when(staffFeignApi.loginFailureByUsername(anyString())).thenReturn(Result.newSuccess(failed));
        when(staffFeignApi.loginSuccessByUsername(anyString())).thenReturn(Result.newSuccess());
        when(staffFeignApi.loginConfirm(anyLong())).thenReturn(Result.newSuccess());
        when(logPushFeignClient.saveLoginLog(any())).thenReturn(Result.newSuccess());
    }

    // Hex of AES/ECB/PKCS5 over the password with StaffHelper.ASE_KEY; a login with this value
    // only succeeds if the app decrypts it back to the plain password. getBytes uses the platform
    // charset for the key.
    private static String encrypt(String password) {
        return new AES(Mode.ECB, Padding.PKCS5Padding, StaffHelper.ASE_KEY.getBytes()).encryptHex(password);
    }

    /** a form post through the whole filter chain; the answer's JSON with its HTTP status added */
    private JSONObject form(String path, String... pairs) throws Exception {
        MockHttpServletRequestBuilder request = post(path);
        // Pairs are read as name then value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            request.param(pairs[i], pairs[i + 1]);
        }
        MockHttpServletResponse response = mockMvc.perform(request).andReturn().getResponse();
        JSONObject res = JSON.parseObject(response.getContentAsString());
        // An empty body parses to null, so an empty object takes its place and the status can
        // still be attached; callers then read err or tokens as null.
        res = res == null ? new JSONObject() : res;
        // Stored as status, replacing any body field of that name, so tests assert HTTP codes from
        // the same object.
        res.put("status", response.getStatus());
        return res;
    }

    private String staffKey(String token) {
        // Key under which the app caches the staff for one access token; the tests treat its
        // presence as the sign-in state.
        return AuthenticationConstants.ACCESS_TOKEN_INFO + token;
    }

    @Test
    void passwordLoginRefreshAndLogout() throws Exception {
        // areaId is an extra form field; the assertion below shows the app copies it into the
        // cached staff.
        JSONObject token = form("/common/login", "username", "admin", "password", encrypt("Admin@123"), "areaId", "3");
        String access = token.getString("access_token");
        StaffInfoDTO staff = JSON.parseObject((String) redis.opsForValue().get(staffKey(access)), StaffInfoDTO.class);
        assertEquals("admin", staff.getUserName());
        assertEquals(3, staff.getAreaId());

        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(access);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The refresh call carries both the old access token as bearer and the refresh token in
        // the JSON body.
        JSONObject refreshed = JSON.parseObject(http.postForObject(BASE + "/common/refresh",
                new HttpEntity<>("{\"refreshToken\":\"" + token.getString("refresh_token") + "\"}", headers), String.class));
        String renewed = refreshed.getString("access_token");
        // A refresh issues a new access token, stores the staff under its key and removes the old
        // key.
        assertNotEquals(access, renewed);
        assertFalse(redis.hasKey(staffKey(access)));
        assertTrue(redis.hasKey(staffKey(renewed)));

        HttpHeaders bearer = new HttpHeaders();
        bearer.setBearerAuth(renewed);
        // Logout answers the text true and deletes the cached staff of the bearer token.
        assertEquals("true", http.postForObject(BASE + "/common/logout", new HttpEntity<>(bearer), String.class));
        assertFalse(redis.hasKey(staffKey(renewed)));
    }

    @Test
    void refreshAfterTheCachedStaffExpiredStillCarriesTheUser() throws Exception {
        JSONObject token = form("/common/login", "username", "admin", "password", encrypt("Admin@123"));
        // Deleting the entry imitates its expiry while the tokens themselves stay valid, so the
        // refresh must rebuild the staff, here only possible from the info(STAFF_ID) stub.
        redis.delete(staffKey(token.getString("access_token")));

        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token.getString("access_token"));
        headers.setContentType(MediaType.APPLICATION_JSON);
        JSONObject refreshed = JSON.parseObject(http.postForObject(BASE + "/common/refresh",
                new HttpEntity<>("{\"refreshToken\":\"" + token.getString("refresh_token") + "\"}", headers), String.class));
        StaffInfoDTO staff = JSON.parseObject((String) redis.opsForValue().get(staffKey(refreshed.getString("access_token"))), StaffInfoDTO.class);
        assertEquals(STAFF_ID, staff.getId());
        drop(refreshed);
    }

    @Test
    void wrongPasswordOrUserIsRefused() throws Exception {
        // Admin@124 differs by one character; the app answers 401 and reports exactly one failure
        // for admin, since verify defaults to times(1).
        JSONObject wrong = form("/common/login", "username", "admin", "password", encrypt("Admin@124"));
        assertEquals(401, wrong.getIntValue("status"));
        verify(staffFeignApi).loginFailureByUsername("admin");
        // No data for nobody ends in the same 401 as a wrong password.
        assertEquals(401, form("/common/login", "username", "nobody", "password", encrypt("x")).getIntValue("status"));
    }

    @Test
    void captchaLogin() throws Exception {
        // The session holds a1b2 and the form A1B2, so this success shows the captcha comparison
        // ignores case.
        String ok = mockMvc.perform(post("/common/captchaLogin").sessionAttr("captcha", "a1b2")
                        .param("captcha", "A1B2").param("username", "admin").param("password", encrypt("Admin@123")))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        String access = JSON.parseObject(ok).getString("access_token");
        assertTrue(redis.hasKey(staffKey(access)));
        drop(JSON.parseObject(ok));

        String refused = mockMvc.perform(post("/common/captchaLogin").sessionAttr("captcha", "a1b2")
                        .param("captcha", "zzzz").param("username", "admin").param("password", encrypt("Admin@123")))
                .andExpect(status().isUnauthorized()).andReturn().getResponse().getContentAsString();
        // rc 1 in the body marks the refusal.
        assertEquals(1, JSON.parseObject(refused).getIntValue("rc"));
        // The refused captcha records no login failure for the account, checked across both
        // requests of this test.
        verify(staffFeignApi, never()).loginFailureByUsername("admin");
    }

    @Test
    void smsLogin() throws Exception {
        String phone = "13800009001";
        OrgStaffDTO staff = new OrgStaffDTO();
        staff.setUserName("admin");
        staff.setPhone(phone);
        // The SMS sender looks the staff up by the number; without this stub no user is found.
        when(staffFeignApi.getByNameOrPhone(phone)).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        // rc 0 means a code was issued and stored.
        assertEquals(0, form("/captcha/sms", "phone", phone).getIntValue("rc"));
        // The code sits in Redis under SMS_LOGIN_CODE plus the phone.
        String code = stringRedis.opsForValue().get(PhoneCodeUserProvider.SMS_LOGIN_CODE + phone);
        // Appending 0 gives a wrong code that still starts with the right one.
        assertEquals("验证码错误！", form("/common/smsLogin", "phone", phone, "code", code + "0").getString("err"));

        JSONObject token = form("/common/smsLogin", "phone", phone, "code", code);
        assertTrue(redis.hasKey(staffKey(token.getString("access_token"))));
        drop(token);
        // Reusing the accepted code gets a different error, so each code signs in once.
        assertEquals("验证码异常！", form("/common/smsLogin", "phone", phone, "code", code).getString("err"));
    }

    @Test
    void smsLoginNeedsTheWholePhone() throws Exception {
        OrgStaffDTO staff = new OrgStaffDTO();
        staff.setUserName("admin");
        staff.setPhone("13800009002");
        // The lookup for the ten-digit input returns a staff whose phone has eleven digits.
        when(staffFeignApi.getByNameOrPhone("3800009002")).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        // Sending is not checked here; the refusal comes at login.
        form("/captcha/sms", "phone", "3800009002");
        String code = stringRedis.opsForValue().get(PhoneCodeUserProvider.SMS_LOGIN_CODE + "3800009002");
        // Login is refused because the stored phone differs from the entered number, even though
        // the lookup matched.
        assertEquals("手机号未注册！", form("/common/smsLogin", "phone", "3800009002", "code", code).getString("err"));
    }

    @Test
    void thirdpartAccess() throws Exception {
        XsDigitalCityManagementHelper.User user = new XsDigitalCityManagementHelper.User();
        user.setIdCard("330100199001010000");
        XsDigitalCityManagementHelper.UserInfo userInfo = new XsDigitalCityManagementHelper.UserInfo();
        userInfo.setUser(user);
        // Only city-token resolves to a user; its id card then leads to admin through getByIdCard.
        when(xsDigitalCityManagementHelper.getUserInfo("city-token")).thenReturn(userInfo);
        OrgStaffDTO staff = new OrgStaffDTO();
        staff.setUserName("admin");
        when(staffFeignApi.getByIdCard(eq("330100199001010000"))).thenReturn(Result.newSuccess(staff));

        // providerKey picks the provider, which receives the access token.
        JSONObject token = form("/thirdpart/access", "providerKey", "xsDigitalCityManagement", "accessToken", "city-token");
        assertTrue(redis.hasKey(staffKey(token.getString("access_token"))));
        drop(token);

        // other gets null from the mock, and the provider answers with its failure message.
        assertEquals("数字城管认证失败", form("/thirdpart/access", "providerKey", "xsDigitalCityManagement", "accessToken", "other").getString("err"));
        // An unknown key is refused with its own message.
        assertEquals("Error Provider", form("/thirdpart/access", "providerKey", "unknown", "accessToken", "x").getString("err"));
        // a city brain token cannot be checked here, so it signs in no one
        assertThrows(BadCredentialsException.class, () -> new XsCityBrainAccessTokenUserProvider().authenticate(new XsCitybrainAuthenticationToken("x")));
    }

    @Test
    void govDingTalkScanKnowsNoUser() throws Exception {
        // Remembers whether a cached gov_dtalk_access_token existed, so the cleanup removes only
        // one this attempt may have added.
        boolean cached = redis.hasKey("gov_dtalk_access_token");
        JSONObject refused = form("/thirdpart/access", "providerKey", "govDingTalk", "accessToken", "scan-code");
        assertEquals(401, refused.getIntValue("status"));
        assertEquals("浙政钉扫码登录异常！", refused.getString("err"));
        if (!cached) {
            redis.delete("gov_dtalk_access_token");
        }
    }

    @Test
    void authenticationRpcDropsTheSignIn() throws Exception {
        // Signs in under scope APP_SCOPE before the RPC calls.
        JSONObject token = form("/common/login", "username", "admin", "password", encrypt("Admin@123"), "scope", "APP_SCOPE");
        String access = token.getString("access_token");
        // refreshCache for the staff id keeps the cached entry of the live token.
        assertTrue(authenticationRpc.refreshCache(ids()).getRet());
        assertTrue(redis.hasKey(staffKey(access)));
        // invalidAuthentication for the staff id removes the cached entry of this sign-in.
        assertTrue(authenticationRpc.invalidAuthentication(ids()).getRet());
        assertFalse(redis.hasKey(staffKey(access)));
        // An empty id list still gets a non-null ret.
        assertNotNull(authenticationRpc.invalidAuthentication(new CommonIdListDTO()).getRet());
        // The refresh token is removed from the store directly, because no logout runs for this
        // sign-in.
        tokenStore.removeRefreshToken(new DefaultOAuth2RefreshToken(token.getString("refresh_token")));
    }

    /** signs the token out as a user would */
    private void drop(JSONObject token) {
        HttpHeaders bearer = new HttpHeaders();
        // Logout finds the sign-in by the bearer access token alone; its answer is ignored.
        bearer.setBearerAuth(token.getString("access_token"));
        http.postForObject(BASE + "/common/logout", new HttpEntity<>(bearer), String.class);
    }

    // Lists only STAFF_ID, the one user the stubs know.
    private static CommonIdListDTO ids() {
        CommonIdListDTO ids = new CommonIdListDTO();
        ids.setIds(Collections.singletonList(STAFF_ID));
        return ids;
    }
}

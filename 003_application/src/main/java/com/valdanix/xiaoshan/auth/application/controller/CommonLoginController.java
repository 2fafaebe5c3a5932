/*
 * Issues, revokes and refreshes OAuth2 access tokens for staff who were already authenticated
 * before reaching these endpoints. Login wraps the request's principal in an OAuth2Authentication
 * for the local client. Then, while holding a distributed lock per scope and staff id, it removes
 * any unexpired token for that authentication, creates a new one and caches the staff info as JSON
 * in Redis under ACCESS_TOKEN_INFO plus the token value. Logout and refresh read a Bearer header
 * and keep that same Redis key in step with the token store: logout deletes it, and refresh writes
 * it for the new token.
 */
package com.valdanix.xiaoshan.auth.application.controller;

import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.auth.api.dto.RefreshTokenDTO;
import com.valdanix.xiaoshan.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.xiaoshan.auth.application.helper.LoggerHelper;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.auth.application.utils.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/common")
public class CommonLoginController {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(CommonLoginController.class);


    @Resource
    private LocalClientSecretProperties localClientSecretProperties;
    /**
     * The token services bean is chosen by name, so login and refresh both go through that one
     * instance.
     */
    @Resource(name = "defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;
    @Resource
    private TokenStore tokenStore;
    @Resource
    private RedisTemplate<String, Object> redisTemplate;
    @Resource
    private StaffHelper staffHelper;
    /**
     * Prefix of the per-staff lock key built in getLocalResponse.
     */
    private static String CONCURRENT_LOGIN_LOCK = "concurrent-login-lock";

    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private LoggerHelper loggerHelper;

    /**
     * Both login endpoints run the same code, so whatever separates them lies in how the principal
     * was authenticated before the call.
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> login(Principal principal, String scope, HttpServletRequest request) {
        return getLocalResponse(principal, scope, request);
    }

    @RequestMapping(value = "/captchaLogin", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> captchaLogin(Principal principal, String scope, HttpServletRequest request) {
        return getLocalResponse(principal, scope, request);
    }

    /**
     * Rejects any principal that is not a Spring Authentication, then looks up the staff by the
     * authentication's name. The staff id and user name from that lookup feed the lock key, the
     * cache entry and the follow-up calls.
     */
    private ResponseEntity<OAuth2AccessToken> getLocalResponse(Principal principal, String scope, HttpServletRequest request) {
        if (!(principal instanceof org.springframework.security.core.Authentication)) {
            throw new InsufficientAuthenticationException(
                    "用户认证失败！");
        }
        // Every token issued here is limited to the single resource id "gateway".
        Set<String> resourceIds = new HashSet<>();
        resourceIds.add("gateway");
        Authentication userAuthentication = (Authentication) principal;
        StaffInfoDTO staffInfoDTO = staffHelper.getStaff(userAuthentication.getName());
        //指定scope:按照传入过来的或者默认web
        Set<String> scopeSet = new HashSet<>();
        // Only an exact match of APP_SCOPE selects the app scope. Null, empty or any other value
        // falls back to WEB_SCOPE, so the token always carries exactly one scope.
        if (StringUtils.isEmpty(scope) || !AuthenticationConstants.APP_SCOPE.equals(scope)) {
            scopeSet.add(AuthenticationConstants.WEB_SCOPE);
        } else {
            scopeSet.add(AuthenticationConstants.APP_SCOPE);
        }
        OAuth2AccessToken oAuth2AccessToken = null;
        // The stored request names the configured client id, marks itself approved and grants no
        // authorities; the remaining parameters stay null.
        OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, resourceIds, null, null, null);
        OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
        authentication.setAuthenticated(true);
        //根据用户id+scope处理并发登录的问题
        String key = CONCURRENT_LOGIN_LOCK + "-" + scope + "-" + staffInfoDTO.getId();
        // The key is built from the scope argument as passed, so scope "app" and staff id 42 give
        // "concurrent-login-lock-app-42". Logins of one staff under different scope arguments
        // therefore lock separately.
        boolean flag = DistributedLock.getLock(key, "1", 5);
        // Waits in 500 ms steps, with no limit on retries, until getLock succeeds; an interrupt is
        // logged and the loop keeps retrying.
        while (!flag) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.error(e.getMessage(), e);
            }
            flag = DistributedLock.getLock(key, "1", 5);
        }
        try {
            //已存在的令牌先移除
            oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            // An unexpired token for the same authentication is revoked, along with its refresh
            // token and cached staff info, before a new one is created; an expired one is left
            // untouched. This check-remove-create sequence runs while the lock is held.
            if (oAuth2AccessToken != null && !oAuth2AccessToken.isExpired()) {
                // removeAccessToken is given a token built from the value string alone.
                tokenStore.removeAccessToken(new DefaultOAuth2AccessToken(oAuth2AccessToken.getValue()));
                tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
                redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue());
            }
            oAuth2AccessToken = authorizationServerTokenServices.createAccessToken(authentication);
            // The cache entry expires with the token: for expiresIn 7200 the key lives 7200
            // seconds. Staff info is stored as fastjson text, which refresh parses back.
            redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), com.alibaba.fastjson.JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);
            // Runs only after the token and its cache entry exist. An exception from this call,
            // the user-center call or the audit log below is turned into an IllegalStateException
            // by the catch.
            staffHelper.loginConfirm(staffInfoDTO.getId());
            staffFeignApi.loginSuccessByUsername(staffInfoDTO.getUserName());
            //添加日志,可抽取
            loggerHelper.log(staffInfoDTO, request, 1, 1, "账号密码登录", "common/captchaLogin",0);
        } catch (Exception e) {
            // Failures are logged and rethrown, so no 200 reply carries a missing or partly
            // registered token.
            log.error(e.getMessage(), e);
            // The original exception is kept as the cause, and its message is reused.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            try {
                // Release has its own try, so a release failure is only logged and cannot replace
                // the token result or the exception being thrown. It uses the same key and the
                // value "1" given to getLock.
                DistributedLock.releaseLock(key, "1");
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        // Reached only when the try block completed, so the body is the newly created token.
        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }

    @RequestMapping(value = "/logout", method = RequestMethod.POST)
    public ResponseEntity<Boolean> logout(@RequestHeader("Authorization") String accessToken) {
        // An empty header, or one not starting with "bearer" in any letter case, is rejected
        // before any store is touched.
        if (StringUtils.isEmpty(accessToken)) {
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        }
        if (!accessToken.toLowerCase().startsWith("bearer")) {
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }
        // Drops the first seven characters, the length of "Bearer " with its space: "Bearer
        // abc123" leaves "abc123".
        accessToken = accessToken.substring(7);
        // The full token is read before removal so that its refresh token can still be found. When
        // the store has no such token, only the access-token removal and the cache delete run.
        OAuth2AccessToken oAuth2AccessToken = tokenStore.readAccessToken(accessToken);
        OAuth2AccessToken token = new DefaultOAuth2AccessToken(accessToken);
        tokenStore.removeAccessToken(token);
        if (oAuth2AccessToken != null) {
            tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
        }
        redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        // Returns true whenever no exception was thrown, whether or not anything existed to
        // remove.
        return new ResponseEntity<>(true, HttpStatus.OK);
    }

    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> refresh(@RequestBody RefreshTokenDTO refreshTokenDTO, @RequestHeader("Authorization") String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        }
        if (!accessToken.toLowerCase().startsWith("bearer")) {
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }
        accessToken = accessToken.substring(7);
        // Staff info cached under the old token is read before that key is deleted. The new
        // token's staff info comes from the refreshed token's owner.
        String staffInfoDTOStr = (String) redisTemplate.opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        // This yields the old owner's staff info from the cached JSON; a null result makes the
        // code below skip deleting the old key.
        StaffInfoDTO staffInfoDTO = com.alibaba.fastjson.JSON.parseObject(staffInfoDTOStr, StaffInfoDTO.class);
        String refreshToken = refreshTokenDTO.getRefreshToken();
        // Checked after the cache read, so a request without a refresh token fails before anything
        // is written.
        if (StringUtils.isEmpty(refreshToken)) {
            throw new InsufficientAuthenticationException("refresh Token 不能为空！");
        }
        // The header token only locates the old cached staff info. The refresh itself uses the
        // body's refresh token against the local client id.
        OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.refreshAccessToken(refreshToken, new TokenRequest(null, localClientSecretProperties.getClientId(), null, null));
        // The new token's owner is resolved from the token store's authentication for it and then
        // looked up again through staffHelper, so the cached info is fetched fresh rather than
        // copied from the old entry.
        StaffInfoDTO refreshedStaffInfoDTO = staffHelper.getStaff(tokenStore.readAuthentication(oAuth2AccessToken).getName());
        // Uses the same key pattern and lifetime as login, so the new token has a cache entry
        // until it expires.
        redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), com.alibaba.fastjson.JSON.toJSONString(refreshedStaffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);
        //手动删除旧ak
        if (staffInfoDTO != null && Objects.equals(staffInfoDTO.getId(), refreshedStaffInfoDTO.getId())) {
            Boolean deleteAk = redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
            log.info("删除ak：" + (deleteAk ? "成功" : "失败"));
        }
        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }
}

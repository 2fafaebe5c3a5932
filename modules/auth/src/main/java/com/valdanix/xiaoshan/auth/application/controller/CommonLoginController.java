/*
 * Issues, revokes and refreshes OAuth2 access tokens for a caller whose Principal is an
 * Authentication, and caches each token's staff record in Redis. The three login endpoints share
 * getLocalResponse. It resolves the staff record, builds an OAuth2Authentication for the local
 * client, and under a per-user distributed lock replaces any live token with a new one. The staff
 * JSON is stored under ACCESS_TOKEN_INFO plus the token value, with the token's lifetime as its
 * expiry. logout and refresh strip the Bearer prefix and keep that Redis cache in step with the
 * token store.
 */
package com.valdanix.xiaoshan.auth.application.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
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
import org.slf4j.Logger;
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

    private static final Logger log = LoggerFactory.getLogger(CommonLoginController.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;

    @Resource(name = "defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;

    @Resource
    private TokenStore tokenStore;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private StaffHelper staffHelper;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private LoggerHelper loggerHelper;

    /**
     * Prefix of the per-user login lock key built in getLocalResponse.
     */
    private static String CONCURRENT_LOGIN_LOCK = "concurrent-login-lock";


    /**
     * The three login endpoints differ only in path and in the audit annotation on captchaLogin;
     * all return the same token response.
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> login(Principal principal, String scope,Integer areaId, HttpServletRequest request) {
        return getLocalResponse(principal,scope,areaId,request);
    }

    @RequestMapping(value = "/smsLogin", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> smsLogin(Principal principal, String scope,Integer areaId, HttpServletRequest request) {
        return getLocalResponse(principal,scope,areaId,request);
    }

    @RequestMapping(value = "/captchaLogin", method = RequestMethod.POST)
    @RequiredLog(value = "用户登录", module = "认证模块", operatorType = "登录")
    public ResponseEntity<OAuth2AccessToken> captchaLogin(Principal principal, String scope,Integer areaId, HttpServletRequest request) {
        return getLocalResponse(principal,scope,areaId,request);
    }

    private ResponseEntity<OAuth2AccessToken> getLocalResponse(Principal principal, String scope,Integer areaId, HttpServletRequest request) {
        // The principal has to be a full Authentication because its name and authorities feed the
        // OAuth2Authentication below.
        if (!(principal instanceof Authentication)) {
            throw new InsufficientAuthenticationException("用户认证失败！");
        }

        Set<String> resourceIds = new HashSet<>();
        resourceIds.add("gateway");
        Authentication userAuthentication = (Authentication) principal;
        String name = userAuthentication.getName();
        // Names containing "zzd$" lose their first four characters before the staff lookup, so
        // "zzd$alice" becomes "alice".
        if(StrUtil.isNotEmpty(name) && name.contains("zzd$")){
            System.out.println("浙政钉 免密登录"+name);
            name = name.substring(4);
        }

        StaffInfoDTO staffInfoDTO = staffHelper.getStaff(name);
        staffInfoDTO.setAreaId(areaId);


        Set<String> scopeSet = new HashSet<>();

        // Only an exact APP_SCOPE value yields the app scope; null, empty or any other value falls
        // back to WEB_SCOPE.
        if(!StringUtils.isEmpty(scope)&&AuthenticationConstants.APP_SCOPE.equals(scope)){
            scopeSet.add(AuthenticationConstants.APP_SCOPE);
        }else {
            scopeSet.add(AuthenticationConstants.WEB_SCOPE);
        }

        OAuth2AccessToken oAuth2AccessToken = null;
        // The stored request names the local client from LocalClientSecretProperties, is marked
        // approved and limits access to the "gateway" resource.
        OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, resourceIds, null, null, null);
        OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
        authentication.setAuthenticated(true);

        // 同一用户加锁，避免并发登录
        String key = CONCURRENT_LOGIN_LOCK + "-" + scope + "-" + staffInfoDTO.getId();
        // The key joins the raw scope parameter and the staff id, so scope s and id 42 give
        // "concurrent-login-lock-s-42", and a null scope gives "concurrent-login-lock-null-42".
        boolean flag = DistributedLock.getLock(key, "1", 5);
        // Polls every 500 ms until the lock is taken, with no upper limit; an interrupt is logged
        // and polling continues.
        while (!flag) { //没获取到继续循环
            try {
                //休眠500ms
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.error(e.getMessage(), e);
            }
            flag = DistributedLock.getLock(key, "1", 5);
        }
        try {
            // A still-valid token for this authentication is revoked together with its refresh
            // token and its cached staff record, so a second login replaces the first one's token.
            oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            if (oAuth2AccessToken != null && !oAuth2AccessToken.isExpired()) {
                tokenStore.removeAccessToken(new DefaultOAuth2AccessToken(oAuth2AccessToken.getValue()));
                tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
                redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue());
            }
            oAuth2AccessToken = authorizationServerTokenServices.createAccessToken(authentication);
            // The cached staff JSON expires with the token: with expiresIn 7200 the Redis entry
            // lives 7200 seconds.
            redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);

            // This bookkeeping runs inside the lock after the token is created, so a failure here
            // still surfaces as IllegalStateException.
            staffHelper.loginConfirm(staffInfoDTO.getId());
            staffFeignApi.loginSuccessByUsername(staffInfoDTO.getUserName());
            loggerHelper.log(staffInfoDTO, request, 1, 1, "账号密码登录", "common/captchaLogin",0);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Every failure in the locked block is rethrown as IllegalStateException with the
            // original as cause.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            try {
                // Release errors are only logged, so they never replace the result or an earlier
                // exception.
                DistributedLock.releaseLock(key, "1");
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }


        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }

    /**
     * Revokes the bearer token from the Authorization header and its cached staff record, and
     * answers true even when the token was not found.
     */
    @RequestMapping(value = "/logout", method = RequestMethod.POST)
    public ResponseEntity<Boolean> logout(@RequestHeader("Authorization") String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        } else if (!accessToken.toLowerCase().startsWith("bearer")) {
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }

        // Drops the first seven characters, the length of "Bearer ", so "Bearer abc" leaves "abc".
        accessToken = accessToken.substring(7);
        // Read before removal because the refresh token is reached through the stored access
        // token; an unknown token skips the refresh-token removal.
        OAuth2AccessToken oAuth2AccessToken = tokenStore.readAccessToken(accessToken);

        OAuth2AccessToken token = new DefaultOAuth2AccessToken(accessToken);
        tokenStore.removeAccessToken(token);
        if (oAuth2AccessToken != null) {
            tokenStore.removeRefreshToken(oAuth2AccessToken.getRefreshToken());
        }
        redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        return new ResponseEntity<>(true, HttpStatus.OK);
    }

    /**
     * Exchanges the body's refresh token for a new access token and moves the cached staff record
     * to the new token value.
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> refresh(@RequestBody RefreshTokenDTO refreshTokenDTO, @RequestHeader("Authorization") String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            throw new InsufficientAuthenticationException("access Token 不能为空！");
        } else if (!accessToken.toLowerCase().startsWith("bearer")) {
            throw new InsufficientAuthenticationException("access Token 格式不正确！");
        }

        accessToken = accessToken.substring(7);

        // Loads the staff record cached for the header token; the ownership check below also
        // handles a null record.
        String staffInfoDTOStr = (String) redisTemplate.opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);
        StaffInfoDTO staffInfoDTO = JSON.parseObject(staffInfoDTOStr, StaffInfoDTO.class);


        String refreshToken = refreshTokenDTO.getRefreshToken();
        if (StringUtils.isEmpty(refreshToken)) {
            throw new InsufficientAuthenticationException("refresh Token 不能为空！");
        }

        // The refresh is requested for the local client id only, with scope and parameters left
        // null.
        OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.refreshAccessToken(refreshToken, new TokenRequest(null, localClientSecretProperties.getClientId(), null, null));

        // The owner comes from the new token's stored authentication, with the same "zzd$"
        // stripping as at login.
        String name = tokenStore.readAuthentication(oAuth2AccessToken).getName();
        if (StrUtil.isNotEmpty(name) && name.contains("zzd$")) {
            name = name.substring(4);
        }
        StaffInfoDTO ownerStaffInfoDTO = staffHelper.getStaff(name);
        //旧token的缓存只在属于刷新token的用户时沿用并删除
        boolean ownAccessToken = staffInfoDTO != null && Objects.equals(staffInfoDTO.getId(), ownerStaffInfoDTO.getId());
        if (!ownAccessToken) {
            staffInfoDTO = ownerStaffInfoDTO;
        }

        // The new entry gets the new token's lifetime, as at login.
        redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);

        //刷新token 成功后可以删除掉前一个token
        if (ownAccessToken) {
            // Only an owned old entry is deleted, and only after the new one is written, so the
            // record is present under one of the two keys throughout.
            Boolean deleteAk = redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + accessToken);

            log.info("删除ak：" + ( deleteAk ? "成功" : "失败"));
        }

        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }
}

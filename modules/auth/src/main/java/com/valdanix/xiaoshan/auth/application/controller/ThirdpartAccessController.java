/*
 * Issues an OAuth2 access token to a principal already authenticated when the request arrives,
 * following the same steps as the common login. It resolves the scope and builds an
 * OAuth2Authentication for the local client limited to the "gateway" resource. It then creates the
 * token and caches the staff info as JSON in Redis under ACCESS_TOKEN_INFO plus the token value.
 * Unlike the common login, it takes no lock and removes no existing token first, so what happens
 * with an existing token for the same authentication is left to createAccessToken.
 */
package com.valdanix.xiaoshan.auth.application.controller;

import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.xiaoshan.auth.application.helper.LoggerHelper;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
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
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/thirdpart")
public class ThirdpartAccessController {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(ThirdpartAccessController.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;

    @Resource(name = "defaultAuthorizationServerTokenServices")
    private AuthorizationServerTokenServices authorizationServerTokenServices;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;
    @Resource
    private StaffHelper staffHelper;
    @Resource
    private LoggerHelper loggerHelper;

    @RequestMapping(value = "/access", method = RequestMethod.POST)
    public ResponseEntity<OAuth2AccessToken> access(Principal principal, String scope,HttpServletRequest request) throws HttpRequestMethodNotSupportedException {
        return getLocalResponse(principal, scope,request);
    }

    private ResponseEntity<OAuth2AccessToken> getLocalResponse(Principal principal, String scope ,HttpServletRequest request) {
        // A principal that is not a Spring Authentication is rejected before any token work.
        if (!(principal instanceof Authentication)) {
            throw new InsufficientAuthenticationException(
                    "There is no client authentication. Try adding an appropriate authentication filter.");
        }
        Set<String> resourceIds = new HashSet<>();
        resourceIds.add("gateway");
        //指定scope map:按照传入过来的或者默认web
        Set<String> scopeSet = new HashSet<>();
        // Only an exact APP_SCOPE value yields the app scope; null, empty or any other value
        // yields WEB_SCOPE, so an omitted scope gets a web token.
        if (StringUtils.isEmpty(scope) || !AuthenticationConstants.APP_SCOPE.equals(scope)) {
            scopeSet.add(AuthenticationConstants.WEB_SCOPE);
        } else {
            scopeSet.add(AuthenticationConstants.APP_SCOPE);
        }
        Authentication userAuthentication = (Authentication) principal;
        // The staff record looked up by the authentication name supplies both the cached JSON and
        // the id passed to loginConfirm.
        StaffInfoDTO staffInfoDTO = staffHelper.getStaff(userAuthentication.getName());
        // 生成的request, 带上了用户认证信息
        OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, resourceIds, null, null, null);
        // Combines the approved, authority-free request for the configured client id with the user
        // authentication.
        OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
        authentication.setAuthenticated(true);
        // No error handling surrounds these calls, so any exception from token creation, the Redis
        // write or the follow-up calls reaches the caller.
        OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.createAccessToken(authentication);
        //生成的token 放入redis
        redisTemplate.opsForValue().set(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(), com.alibaba.fastjson.JSON.toJSONString(staffInfoDTO), oAuth2AccessToken.getExpiresIn(), TimeUnit.SECONDS);
        // Called only after the cache entry is written; that entry lives for the token's expiresIn
        // seconds, for example 7200 seconds for a two-hour token.
        staffHelper.loginConfirm(staffInfoDTO.getId());
        // Records the login through loggerHelper with a third-party label and the
        // "thirdpart/access" path.
        loggerHelper.log(staffInfoDTO,request,1,1,"第三方登录","thirdpart/access",0);
        // The body is the token returned by createAccessToken.
        return new ResponseEntity<>(oAuth2AccessToken, HttpStatus.OK);
    }

}

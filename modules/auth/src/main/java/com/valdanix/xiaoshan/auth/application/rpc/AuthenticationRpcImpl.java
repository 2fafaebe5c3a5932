/*
 * Internal endpoints that, for each staff id in a list, either revoke or refresh the Redis cache
 * tied to that staff member's OAuth2 access tokens. Each id is handled twice, once for the app
 * scope and once for the web scope. For each pair the staff record is fetched, an
 * OAuth2Authentication is rebuilt from the username, the local client id and that scope, and the
 * token services return the token already issued for it. Revoking removes that token from the
 * token store and deletes its cached staff info. Refreshing rewrites the cached staff info as JSON
 * under the same key, ACCESS_TOKEN_INFO plus the token value.
 */
package com.valdanix.xiaoshan.auth.application.rpc;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.auth.api.authentication.LocalUsernamePasswordAuthToken;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.auth.api.dto.CommonIdListDTO;
import com.valdanix.xiaoshan.auth.api.rpc.AuthenticationRpc;
import com.valdanix.xiaoshan.auth.application.conf.properties.LocalClientSecretProperties;
import com.valdanix.xiaoshan.auth.application.helper.StaffHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(tags = "认证授权-内部")
public class AuthenticationRpcImpl implements AuthenticationRpc {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationRpcImpl.class);

    @Resource
    private LocalClientSecretProperties localClientSecretProperties;
    /**
     * The named token services bean supplies getAccessToken, which finds an existing token for a
     * rebuilt authentication.
     */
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

    @Override
    public Result<Boolean> invalidAuthentication(@RequestBody CommonIdListDTO idList) {
        if(!CollectionUtils.isEmpty(idList.getIds())){
            idList.getIds().forEach(t->{
                invalidByStaffId(t, AuthenticationConstants.APP_SCOPE);
                invalidByStaffId(t, AuthenticationConstants.WEB_SCOPE);
            });
        }
        return Result.newSuccess(true);
    }

    /**
     * Returns true only when a token existed for this staff member and scope and was removed.
     * Returns false when the staff lookup fails or no token is found.
     */
    private boolean invalidByStaffId(Long staffId, String scope) {
        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffId);
        if (Result.isSuccess(staffInfoDTOResult) && staffInfoDTOResult.getRet() != null) {
            // No credentials are set, because the rebuilt authentication only has to identify the
            // user, client and scope for the token lookup.
            Authentication userAuthentication = new LocalUsernamePasswordAuthToken(staffInfoDTOResult.getRet().getUserName(), null);

            Set<String> scopeSet = new HashSet<>();
            scopeSet.add(scope);
            OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, null, null, null, null);
            OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
            OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            if (oAuth2AccessToken != null && !StringUtils.isEmpty(oAuth2AccessToken.getValue())) {
                // removeAccessToken takes a token object, so the value alone is wrapped in a new
                // one.
                OAuth2AccessToken token = new DefaultOAuth2AccessToken(oAuth2AccessToken.getValue());
                tokenStore.removeAccessToken(token);
                // Drops the cached staff info under the same key that refreshCacheByStaffId
                // writes, so nothing remains for the revoked token.
                redisTemplate.delete(AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue());
                return true;
            }
        }
        return false;
    }

    /**
     * Does the same lookup as invalidByStaffId, but keeps the token and rewrites its cached staff
     * info. Returns false when the staff lookup fails or no token exists.
     */
    private boolean refreshCacheByStaffId(Long staffId, String scope) {
        Result<StaffInfoDTO> staffInfoDTOResult = staffFeignApi.info(staffId);
        if (Result.isSuccess(staffInfoDTOResult) && staffInfoDTOResult.getRet() != null) {
            Authentication userAuthentication = new LocalUsernamePasswordAuthToken(staffInfoDTOResult.getRet().getUserName(), null);

            Set<String> scopeSet = new HashSet<>();
            scopeSet.add(scope);
            OAuth2Request storedRequest = new OAuth2Request(null, localClientSecretProperties.getClientId(), Collections.EMPTY_SET, true, scopeSet, null, null, null, null);
            OAuth2Authentication authentication = new OAuth2Authentication(storedRequest, userAuthentication);
            OAuth2AccessToken oAuth2AccessToken = authorizationServerTokenServices.getAccessToken(authentication);
            if (oAuth2AccessToken != null && !StringUtils.isEmpty(oAuth2AccessToken.getValue())) {
                // The cache entry lives as long as the token: a token with 1800 seconds left gives
                // an entry that expires in 1800 seconds.
                redisTemplate.opsForValue().set(
                        AuthenticationConstants.ACCESS_TOKEN_INFO + oAuth2AccessToken.getValue(),
                        JSON.toJSONString(staffInfoDTOResult.getRet()),
                        oAuth2AccessToken.getExpiresIn(),
                        TimeUnit.SECONDS);
                return true;
            }
        }
        return false;
    }

    @Override
    public Result<Boolean> refreshCache(@RequestBody CommonIdListDTO idList) {
        if(!CollectionUtils.isEmpty(idList.getIds())){
            idList.getIds().forEach(t->{
                refreshCacheByStaffId(t, AuthenticationConstants.APP_SCOPE);
                refreshCacheByStaffId(t, AuthenticationConstants.WEB_SCOPE);
            });
        }
        return Result.newSuccess(true);
    }
}

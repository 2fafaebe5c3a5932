/*
 * Calls the government DingTalk gateway through the "executableClient" bean, fetched from the
 * Spring context on every call. getAccessToken keeps the app access token in Redis and refreshes
 * it under a distributed lock. getInfoByAuthCode turns a scan-login code into user info, and
 * getEmployeeCodeMobileMap looks up employees by mobile number. Both fetch the token first and
 * return null when the gateway reports no success.
 */
package com.valdanix.xiaoshan.auth.application.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.xxpt.gateway.shared.api.request.OapiMoziEmployeeGetByMobilesRequest;
import com.alibaba.xxpt.gateway.shared.api.request.OapiRpcOauth2GetuserinfoBycodeJsonRequest;
import com.alibaba.xxpt.gateway.shared.api.response.OapiMoziEmployeeGetByMobilesResponse;
import com.alibaba.xxpt.gateway.shared.api.response.OapiRpcOauth2GetuserinfoBycodeJsonResponse;
import com.alibaba.xxpt.gateway.shared.client.http.ExecutableClient;
import com.alibaba.xxpt.gateway.shared.client.http.GetClient;
import com.alibaba.xxpt.gateway.shared.client.http.IntelligentGetClient;
import com.alibaba.xxpt.gateway.shared.client.http.IntelligentPostClient;
import com.valdanix.xiaoshan.auth.application.helper.dto.GovDingTalkUserInfo;
import com.valdanix.xiaoshan.auth.application.utils.DistributedLock;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.SpringContextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
@Data
public class GovDingTalkHelper {

	private static final Logger log = LoggerFactory.getLogger(GovDingTalkHelper.class);

	@Resource
	private RedisTemplate<String, Object> redisTemplate;

	@Value("${govdingtalk.appkey}")
	private String appKey;

	@Value("${govdingtalk.appsecret}")
	private String appSecret;

	@Value("${govdingtalk.tenantId}")
	private String tenantId;

	/**
	 * The same key names both the cached token in Redis and the distributed lock guarding its
	 * refresh.
	 */
	private static String GOV_DTALK_ACCESS_TOKEN = "gov_dtalk_access_token";

	public GovDingTalkUserInfo getInfoByAuthCode(String code ) {
		ExecutableClient executableClient = (ExecutableClient) SpringContextUtils.getBean("executableClient");
		// 获取用户userId
		IntelligentPostClient intelligentPostClient = executableClient
				.newIntelligentPostClient("/rpc/oauth2/getuserinfo_bycode.json");

		OapiRpcOauth2GetuserinfoBycodeJsonRequest request = new OapiRpcOauth2GetuserinfoBycodeJsonRequest();

		// Fetching the token can block on the lock or throw UnifiedException before the code is
		// sent.
		request.setAccess_token(getAccessToken());
		log.info("code="+code);
		request.setCode(code);
		OapiRpcOauth2GetuserinfoBycodeJsonResponse apiResult = intelligentPostClient.post(request);
		String content = apiResult.getContent();
		log.info(content);
		JSONObject jsonObject = JSONObject.parseObject(content);
		// Returns null, not an exception, when success is false or data is absent.
		if (jsonObject != null && jsonObject.getBoolean("success") == true) {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			if (dataObj!=null) {
				return dataObj.toJavaObject(GovDingTalkUserInfo.class);
			}
		}
		return null;
	}


	public Map<String,String> getEmployeeCodeMobileMap(String mobiles){
		ExecutableClient executableClient = (ExecutableClient) SpringContextUtils.getBean("executableClient");
		IntelligentGetClient intelligentGetClient = executableClient.newIntelligentGetClient("/mozi/employee/get_by_mobiles");
		OapiMoziEmployeeGetByMobilesRequest oapiMoziEmployeeGetByMobilesRequest = new OapiMoziEmployeeGetByMobilesRequest();
		// Area code "86", namespace "local" and the configured tenant are fixed for every lookup;
		// tenantId is parsed outside the try, so a non-numeric value throws to the caller.
		oapiMoziEmployeeGetByMobilesRequest.setAreaCode("86");
		oapiMoziEmployeeGetByMobilesRequest.setMobiles(mobiles);
		oapiMoziEmployeeGetByMobilesRequest.setTenantId(Long.valueOf(tenantId));
		oapiMoziEmployeeGetByMobilesRequest.setNamespace("local");
		try{
			OapiMoziEmployeeGetByMobilesResponse response = intelligentGetClient.get(oapiMoziEmployeeGetByMobilesRequest);
			log.info(response.getContent().toString());
			if(response != null && response.getSuccess()){
				Map<String, String> map = new HashMap<>();
				log.info(response.getContent().getData());
				String data = response.getContent().getData();
				JSONArray dataObj = JSONArray.parseArray(data);
				for(int i = 0; i<dataObj.size(); i++){
					JSONObject jsonObject1 = (JSONObject) dataObj.get(i);
					String mobile = (String)jsonObject1.get("mobile");
					String employeeCode = (String)jsonObject1.get("employeeCode");
					// Keyed by employeeCode with the mobile as value; a repeated employeeCode
					// keeps the last mobile returned.
					map.put(employeeCode, mobile);
				}
				return map;
			}
		}catch(Exception e){
			// Any gateway or parsing error is logged and turned into a null result, the same as an
			// unsuccessful response.
			log.error(e.getMessage(), e);
			return null;
		}
		return null;
	}


	/**
	 * Double-checked refresh: a cache hit returns at once. On a miss the caller spins every 100 ms
	 * until it holds the lock, then reads Redis again, because the previous holder has usually
	 * stored a fresh token by then. Only if it is still missing does it call /gettoken.json.
	 */
	public String getAccessToken() {
		String accessToken = null;
		Object obj = redisTemplate.opsForValue().get(GOV_DTALK_ACCESS_TOKEN);
		if (obj == null) {
			boolean lock = DistributedLock.getLock(GOV_DTALK_ACCESS_TOKEN, "1", 30);
			// 未获取到分布式锁时自旋等待
			while(!lock) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					log.error(e.getMessage(), e);
					// Interruption while waiting ends the call without ever holding the lock, so
					// there is nothing to release.
					throw new UnifiedException("获取accesstoken失败/获取锁失败");
				}
				lock = DistributedLock.getLock(GOV_DTALK_ACCESS_TOKEN, "1", 30);
			}
			obj = redisTemplate.opsForValue().get(GOV_DTALK_ACCESS_TOKEN);
			if (obj == null) {
				try {
					ExecutableClient executableClient = (ExecutableClient) SpringContextUtils.getBean("executableClient");
					String api = "/gettoken.json";
					GetClient getClient = executableClient.newGetClient(api);
					getClient.addParameter("appkey", appKey);
					getClient.addParameter("appsecret", appSecret);
					String apiResult = getClient.get();
					log.info("getAccessToken返回结果已接收");
					JSONObject jsonObject = JSONObject.parseObject(apiResult);
					if (jsonObject != null && jsonObject.getBoolean("success") == true) {
						JSONObject contentObj = jsonObject.getJSONObject("content");
						JSONObject dataObj = contentObj.getJSONObject("data");
						accessToken = dataObj.getString("accessToken");
						// Cached for 7000 seconds. If success is false nothing is cached and null
						// is returned after the lock is released below.
						redisTemplate.opsForValue().set(GOV_DTALK_ACCESS_TOKEN, accessToken, 7000, TimeUnit.SECONDS);
					}
				} catch (Exception e) {
					log.error("浙政钉-获取accessToken异常", e);
					// The lock is released before this exception is thrown.
					DistributedLock.releaseLock(GOV_DTALK_ACCESS_TOKEN, "1");
					throw new UnifiedException("获取浙政钉accesstoken失败");
				}
			}else {
				accessToken = (String) obj;
			}
			// Normal exit from the locked section; the exception path above releases separately so
			// a failed refresh does not leave other callers spinning.
			DistributedLock.releaseLock(GOV_DTALK_ACCESS_TOKEN, "1");
		} else {
			accessToken = (String) obj;
		}
		return accessToken;
	}
}

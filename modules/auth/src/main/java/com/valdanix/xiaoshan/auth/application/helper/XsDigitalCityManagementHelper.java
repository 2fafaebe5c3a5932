/*
 * Looks up the user behind a digital-city-management access token with one GET to the configured
 * url, then maps the reply's data onto UserInfo, whose user holds id, name, mobile and idCard.
 * Every failure, whether an unusable reply or a thrown exception, is logged and ends in null.
 */
package com.valdanix.xiaoshan.auth.application.helper;

import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Asks the digital city management system who holds a user access token.
 */
@Component
public class XsDigitalCityManagementHelper {

    private static final Logger log = LoggerFactory.getLogger(XsDigitalCityManagementHelper.class);

    @Value("${xsDigitalCityManagement.url}")
    private String url;

    @Resource
    private RestTemplate restTemplate;

    /**
     * @return the user behind the token, or null when the system does not know the token
     */
    public UserInfo getUserInfo(String accessToken) {
        try {
            // The token goes in as a URI template variable, so RestTemplate encodes it instead of
            // pasting it raw into the query.
            String body = restTemplate.getForObject(url + "/user/info?accessToken={token}", String.class, accessToken);
            JSONObject res = JSONObject.parseObject(body);
            // Success needs a parsed body, code 0 and a data object; anything else falls through
            // to the warning.
            if (res != null && res.getIntValue("code") == 0 && res.getJSONObject("data") != null) {
                return res.getJSONObject("data").toJavaObject(UserInfo.class);
            }
            log.warn("智慧城管用户信息获取失败: {}", body);
        } catch (Exception e) {
            // Only the exception's message is logged, not its stack trace.
            log.error("智慧城管接口调用失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * Mirrors data, which wraps the user under the key user.
     */
    public static class UserInfo {
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    public static class User {
        private String id;
        private String name;
        private String mobile;
        private String idCard;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}

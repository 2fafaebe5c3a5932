/*
 * Builds the gateway client bean named executableClient from three injected properties (app key,
 * app secret and domain name) and fixes the protocol to https, so other beans receive a client
 * that is already set up.
 */
package com.valdanix.xiaoshan.auth.application.conf;

import com.alibaba.xxpt.gateway.shared.client.http.ExecutableClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GovDTalkConfig {


    @Value("${govdingtalk.appkey}")
    private String appKey;

    @Value("${govdingtalk.appsecret}")
    private String appSecret;

    @Value("${govdingtalk.domainname}")
    private String domainName;


    @Bean("executableClient")
    public ExecutableClient getClient(){
        ExecutableClient executableClient= ExecutableClient.getInstance();
        executableClient.setAccessKey(appKey);
        executableClient.setSecretKey(appSecret);
        executableClient.setDomainName(domainName);
        executableClient.setProtocal("https");
        // init runs only after all four setters, so the client starts with every value in place.
        executableClient.init();
        return executableClient;
    }


}

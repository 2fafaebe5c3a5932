/*
 * Provides a plain RestTemplate bean named dingTalkRobotRestTemplate and, only when that bean is
 * present, a DingTalkRobotClient.
 */
package com.valdanix.xiaoshan.spsms.application.conf;

import com.prirabex.dingtalk.robot.starter.client.DingTalkRobotClient;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.web.client.RestTemplate;

@Configuration
@Order(value = 1)
public class DingTalkConfig {

    /**
     * Built with new rather than the builder, so it has none of the timeouts or the any-media-type
     * JSON converter set in RestTemplateConfig.
     */
    @Bean(name = "dingTalkRobotRestTemplate")
    public RestTemplate dingTalkRobotRestTemplate() {
        return new RestTemplate();
    }

    /**
     * Created only when no other DingTalkRobotClient bean is defined and the bean named
     * dingTalkRobotRestTemplate is present.
     */
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(name = "dingTalkRobotRestTemplate")
    public DingTalkRobotClient dingTalkRobotClient() {
        return new DingTalkRobotClient();
    }

}

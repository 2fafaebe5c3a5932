/*
 * Registers a plain RestTemplate under the name dingTalkRobotRestTemplate, then a
 * DingTalkRobotClient that is built only when that named bean exists and no other
 * DingTalkRobotClient bean is defined. The template gets no timeouts or extra converters.
 */
package com.valdanix.xiaoshan.waterenv.application.conf;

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
     RestTemplate  配置
     */
    @Bean(name = "dingTalkRobotRestTemplate")
    public RestTemplate dingTalkRobotRestTemplate() {
        return new RestTemplate();
    }


    /**
     * Backs off if the context already holds any DingTalkRobotClient bean, matching on this
     * method's return type.
     */
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(name = "dingTalkRobotRestTemplate")
    public DingTalkRobotClient dingTalkRobotClient() {
        return new DingTalkRobotClient();
    }
}

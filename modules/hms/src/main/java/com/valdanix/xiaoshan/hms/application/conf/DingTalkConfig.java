/*
 * Registers a RestTemplate under the name dingTalkRobotRestTemplate, apart from the
 * application-wide one, and a DingTalkRobotClient that is created only when that named template
 * exists and no other DingTalkRobotClient bean is defined.
 */
package com.valdanix.xiaoshan.hms.application.conf;

import com.prirabex.dingtalk.robot.starter.client.DingTalkRobotClient;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.web.client.RestTemplate;

/**
 * 钉钉配置
 */
@Configuration
@Order(1)
public class DingTalkConfig {

    /**
     * 钉钉的 restTemplate（不影响原有的 restTemplate）
     */
    @Bean(name = "dingTalkRobotRestTemplate")
    public RestTemplate dingTalkRobotRestTemplate() {
        // Built with plain defaults, so none of the 3-second timeouts or the extra converter set
        // in RestTemplateConfig apply here.
        RestTemplate template = new RestTemplate();
        return template;
    }


    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnBean(name = "dingTalkRobotRestTemplate")
    public DingTalkRobotClient dingTalkRobotClient() {
        return new DingTalkRobotClient();
    }

}

/*
 * Builds one XxlJobSpringExecutor bean from xxl.job.* properties. The admin addresses and access
 * token default to empty, while appname, port and log path have no default, so startup fails if
 * any of those three is missing.
 */
package com.valdanix.xiaoshan.basicinfo.application.conf;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the @XxlJob handlers of this service with an XXL-JOB executor, which the scheduling
 * center triggers over the executor's own port.
 */
@Configuration
public class XxlJobConfig {

    @Value("${xxl.job.admin.addresses:}")
    private String adminAddresses;

    @Value("${xxl.job.accessToken:}")
    private String accessToken;

    @Value("${xxl.job.executor.appname}")
    private String appname;

    @Value("${xxl.job.executor.port}")
    private int port;

    @Value("${xxl.job.executor.logpath}")
    private String logPath;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppname(appname);
        executor.setPort(port);
        executor.setLogPath(logPath);
        // Executor log files are kept for seven days; this value is fixed in code rather than read
        // from a property.
        executor.setLogRetentionDays(7);
        return executor;
    }
}

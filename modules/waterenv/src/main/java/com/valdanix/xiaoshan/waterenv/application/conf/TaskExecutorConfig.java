package com.valdanix.xiaoshan.waterenv.application.conf;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The "taskExecutor" pool that the services hand background work to. Spring Boot's own pool steps
 * back as soon as any Executor bean exists, and AfterCommitExecutor is one, so it is declared here
 * with Boot's settings (spring.task.execution.*).
 */
@Configuration
public class TaskExecutorConfig {

    /**
     * Both names are registered so lookups by Boot's name or the conventional taskExecutor resolve
     * to this single pool.
     */
    @Bean(name = {"taskExecutor", "applicationTaskExecutor"})
    public ThreadPoolTaskExecutor taskExecutor(TaskExecutorBuilder builder) {
        return builder.build();
    }
}

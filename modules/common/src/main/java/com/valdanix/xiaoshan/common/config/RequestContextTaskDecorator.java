/*
 * Wraps executor tasks so they run with the request attributes of the thread that submitted them.
 */
package com.valdanix.xiaoshan.common.config;

import org.springframework.core.task.TaskDecorator;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * desc: 应用线程池(applicationTaskExecutor)执行的任务带上提交它的请求, 任务里的 Feign 调用
 * 由 FeignAuthorizationInterceptor 带上该请求的 Authorization 头
 */
@Component
public class RequestContextTaskDecorator implements TaskDecorator {

    @Override
    public Runnable decorate(Runnable runnable) {
        // Captured at submission time on the caller's thread; this is null when the task is
        // submitted outside a request.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return () -> {
            RequestContextHolder.setRequestAttributes(attributes);
            try {
                runnable.run();
            } finally {
                // Cleared in finally so a pooled worker thread does not carry this request into
                // its next task.
                RequestContextHolder.resetRequestAttributes();
            }
        };
    }
}

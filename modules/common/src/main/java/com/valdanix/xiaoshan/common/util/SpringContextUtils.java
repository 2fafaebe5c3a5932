/*
 * Keeps the application context in a static field when Spring registers this component, so code
 * outside beans can look beans up by name.
 */
package com.valdanix.xiaoshan.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * desc: 从 Spring 容器按名称取 bean
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static Object getBean(String name) {
        // If this is called before Spring sets the context, context is still null and a
        // NullPointerException follows.
        return context.getBean(name);
    }
}

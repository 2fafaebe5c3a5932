/*
 * Quartz job that looks up a Spring bean by name and calls a public no-argument method on it. Both
 * names are set as properties before the job runs.
 */
package com.valdanix.xiaoshan.spsms.application.conf;

import java.lang.reflect.Method;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Runs the job's targetMethod on the Spring bean named targetObject (both from the job data map).
 */
public class MyDetailQuartzJobBean extends QuartzJobBean {

    /**
     * Filled through the setters below, because QuartzJobBean copies job data map entries onto
     * bean properties before executeInternal runs.
     */
    private String targetObject;
    private String targetMethod;
    @Autowired
    private ApplicationContext applicationContext;

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        try {
            Object bean = applicationContext.getBean(targetObject);
            // getMethod finds only public methods, inherited ones included. Passing no parameter
            // types means a method that takes arguments is not found, and the job fails.
            Method method = bean.getClass().getMethod(targetMethod);
            method.invoke(bean);
        } catch (Exception e) {
            // Every failure is rethrown to Quartz as a JobExecutionException. That covers an
            // unknown bean, a missing method, and the method's own exception, which arrives
            // wrapped in InvocationTargetException.
            throw new JobExecutionException(e);
        }
    }

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    public void setTargetMethod(String targetMethod) {
        this.targetMethod = targetMethod;
    }
}

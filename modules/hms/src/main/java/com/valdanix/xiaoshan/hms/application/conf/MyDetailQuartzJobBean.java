/*
 * Lets a Quartz trigger run a method of any Spring bean. Before each run, QuartzJobBean copies the
 * job's data map into targetObject and targetMethod through the setters below. executeInternal
 * then looks the bean up by name in the injected context and calls the named method reflectively.
 * Every failure is rethrown as a JobExecutionException so that Quartz records the run as failed.
 */
package com.valdanix.xiaoshan.hms.application.conf;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Quartz 任务：按 JobDataMap 中的 targetObject（Spring bean 名）与 targetMethod（无参方法名）调用对应方法
 */
public class MyDetailQuartzJobBean extends QuartzJobBean {

    /**
     * Set only through setTargetObject when Quartz binds the job data before executeInternal; it
     * holds the name passed to getBean.
     */
    private String targetObject;

    private String targetMethod;

    @Autowired
    private ApplicationContext applicationContext;

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    public void setTargetMethod(String targetMethod) {
        this.targetMethod = targetMethod;
    }

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        try {
            Object bean = applicationContext.getBean(targetObject);
            // getMethod with no parameter types matches only a public method with no arguments,
            // inherited ones included. A name with no such method throws NoSuchMethodException,
            // which the generic catch wraps.
            Method method = bean.getClass().getMethod(targetMethod);
            method.invoke(bean);
        } catch (InvocationTargetException e) {
            throw new JobExecutionException(e.getTargetException());
        } catch (Exception e) {
            throw new JobExecutionException(e);
        }
    }
}

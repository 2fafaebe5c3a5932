/*
 * Looks up a Locker bean in the Spring context by name, and uses the configured default name when
 * the requested one is blank. Spring must call setApplicationContext and the default name must be
 * set before getLocker is used.
 */
package com.valdanix.xiaoshan.common.lock.core;

import com.valdanix.xiaoshan.common.lock.LockException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * desc: 按 bean 名称取 locker, 未指定时用默认 locker
 **/
public class LockerManager implements ApplicationContextAware {

    private String defaultLockerName;

    private ApplicationContext applicationContext;

    public Locker getLocker(String name) throws LockException {
        String lockerName = StringUtils.isBlank(name) ? defaultLockerName : name;
        // Checked first so that an unknown name comes back as LockException rather than a Spring
        // bean exception; LockTest expects this for "noSuchLocker".
        if (!applicationContext.containsBean(lockerName)) {
            throw new LockException("locker not found: " + lockerName);
        }
        return applicationContext.getBean(lockerName, Locker.class);
    }

    public void setDefaultLockerName(String defaultLockerName) {
        this.defaultLockerName = defaultLockerName;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}

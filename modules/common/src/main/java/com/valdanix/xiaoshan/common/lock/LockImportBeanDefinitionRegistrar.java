/*
 * Registers the lock infrastructure beans for whichever configuration class carries
 * EnableDistributedLock. The registrar copies that annotation's locker name into LockerManager and
 * its order into LockAspect. It also adds a LockHolder bean in between.
 */
package com.valdanix.xiaoshan.common.lock;

import com.valdanix.xiaoshan.common.lock.core.LockHolder;
import com.valdanix.xiaoshan.common.lock.core.LockerManager;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;

/**
 * desc:注册器,注册aspect，lockerManager，lockHolder beans
 **/
public class LockImportBeanDefinitionRegistrar implements ImportBeanDefinitionRegistrar {

    /**
     * 1. 注册 lockerManager
     * 2. 注册 holder
     * 3. 注册aspect
     */
    @Override
    public void registerBeanDefinitions(AnnotationMetadata annotationMetadata, BeanDefinitionRegistry beanDefinitionRegistry) {
        // Attributes are read from the importing class's annotation, so unset values arrive as
        // declared defaults, 20001 and "redisLocker".
        Integer order = (Integer) annotationMetadata.getAnnotationAttributes(EnableDistributedLock.class.getName())
                .get("order");
        String defaultLockerName = (String) annotationMetadata.getAnnotationAttributes(EnableDistributedLock.class.getName())
                .get("locker");


        // The manager receives the default locker name, presumably used when a @Lock leaves locker
        // empty.
        GenericBeanDefinition lockerManager = new GenericBeanDefinition();
        lockerManager.setBeanClass(LockerManager.class);
        lockerManager.setPropertyValues(new MutablePropertyValues().add("defaultLockerName", defaultLockerName));
        beanDefinitionRegistry.registerBeanDefinition("lockerManager", lockerManager);

        GenericBeanDefinition lockHolder = new GenericBeanDefinition();
        lockHolder.setBeanClass(LockHolder.class);
        // Fixed bean names matter because LockAspect's @Resource fields resolve by name first.
        beanDefinitionRegistry.registerBeanDefinition("lockHolder", lockHolder);

        GenericBeanDefinition lockAspect = new GenericBeanDefinition();
        lockAspect.setBeanClass(LockAspect.class);
        // Sets the aspect's order property, overriding its field default of 2000.
        lockAspect.setPropertyValues(new MutablePropertyValues().add("order", order));
        beanDefinitionRegistry.registerBeanDefinition("lockAspect", lockAspect);
    }
}

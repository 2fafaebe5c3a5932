/*
 * Wraps every method annotated with @Lock in a distributed lock. It maps parameter names to
 * argument values and evaluates the annotation's key expression with ExpParser. It then acquires
 * the lock through LockHolder, runs the method, and releases the lock afterwards. The lock
 * settings are expireTime, timeout and locker. Both collaborators are injected, and the registrar
 * sets the advice order.
 */
package com.valdanix.xiaoshan.common.lock;

import com.valdanix.xiaoshan.common.lock.core.ExpParser;
import com.valdanix.xiaoshan.common.lock.core.KeyInfo;
import com.valdanix.xiaoshan.common.lock.core.LockHolder;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;

/**
 * desc:分布式锁 aspect
 *
 **/
@Aspect
public class LockAspect implements Ordered {

    @Resource
    private LockHolder lockHolder;

    /**
     * The registrar overwrites this default with EnableDistributedLock.order(), 20001 unless
     * changed.
     */
    private int order = 2000;
    @Resource
    private ExpParser expParser;

    @Pointcut("@annotation(com.valdanix.xiaoshan.common.lock.Lock)")
    public void cutMethod() {

    }


    @Around("cutMethod()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method m = signature.getMethod();
        Object[] args = joinPoint.getArgs();
        Lock lock = m.getAnnotation(Lock.class);
        String exp = lock.value();
        String locker = lock.locker();
        int expireTime = lock.expireTime();
        int timeout = lock.timeout();
        Map<String, Object> pv = new HashMap<>();
        // Reflected names are the source names only when compiled with parameter metadata,
        // otherwise arg0, arg1 and so on, and key expressions must use whichever names appear.
        Parameter[] pms = m.getParameters();
        for (int i = 0; i < pms.length; i++) {
            pv.put(pms[i].getName(), args[i]);
        }

        // The key is computed before acquiring, so a parse failure throws without ever taking a
        // lock.
        String lockKey = expParser.doParse(exp, pv);
        KeyInfo keyInfo = null;
        try {
            // The declaring class plus method name is passed alongside the key, for example
            // com.acme.OrderService.pay.
            keyInfo = lockHolder.lock(lockKey,expireTime,timeout,locker,
                    joinPoint.getSignature().getDeclaringTypeName()+"."+m.getName());
            return joinPoint.proceed();
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            // keyInfo stays null if lock() threw, so unlocking happens only after a successful
            // acquire, whether proceed returned or threw.
            if (keyInfo != null) lockHolder.unLock(keyInfo);
        }
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ExpParser getExpParser() {
        return expParser;
    }

    public void setExpParser(ExpParser expParser) {
        this.expParser = expParser;
    }

    public LockHolder getLockHolder() {
        return lockHolder;
    }

    public void setLockHolder(LockHolder lockHolder) {
        this.lockHolder = lockHolder;
    }
}

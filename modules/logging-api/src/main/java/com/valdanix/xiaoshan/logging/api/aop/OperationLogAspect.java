/*
 * Wraps each method carrying @OperationLog. It runs the method, then in a finally block builds an
 * OperateLogRequestDTO from the annotation and the current HTTP request and pushes it through
 * LogPushFeignClient, whether the method returned or threw. The client is looked up through the
 * ObjectProvider at each push, so with no such bean nothing is sent. A push that throws is only
 * logged, and the method's own result or exception is passed on.
 */
package com.valdanix.xiaoshan.logging.api.aop;

import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Turns every call of a handler marked with {@link OperationLog} into an operation log record,
 * pushed to the logging service with the caller's token; the logging service fills in the staff.
 */
@Aspect
@Component
public class OperationLogAspect {

    private static final Logger log = LoggerFactory.getLogger(OperationLogAspect.class);

    private final ObjectProvider<LogPushFeignClient> client;

    public OperationLogAspect(ObjectProvider<LogPushFeignClient> client) {
        this.client = client;
    }

    @Around("@annotation(operationLog)")
    public Object around(ProceedingJoinPoint joinPoint, OperationLog operationLog) throws Throwable {
        // Starts as failed and is cleared only once proceed returns, so any thrown Throwable is
        // recorded with isFail 1.
        int isFail = 1;
        try {
            Object result = joinPoint.proceed();
            isFail = 0;
            return result;
        } finally {
            push(operationLog, isFail);
        }
    }

    private void push(OperationLog operationLog, int isFail) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        LogPushFeignClient pushClient = client.getIfAvailable();
        // Outside a request-bound thread, or without a client bean, the record is dropped.
        if (attributes == null || pushClient == null) {
            return;
        }
        HttpServletRequest request = attributes.getRequest();
        String token = request.getHeader("Authorization");
        if (StringUtils.hasText(token) && token.toLowerCase().startsWith("bearer ")) {
            // 7 is the length of "Bearer ", which is matched case-insensitively: "Bearer abc"
            // sends "abc", and a header without that prefix is sent as is.
            token = token.substring(7);
        }
        String ip = request.getHeader("x-forwarded-for");
        OperateLogRequestDTO dto = new OperateLogRequestDTO();
        dto.setToken(token);
        // 类型 1：登录日志 2.管理日志 3.业务日志
        dto.setType(operationLog.type() == LogTypeEnum.MANAGER ? 2 : 3);
        // Codes follow enum order starting at 1, so reordering LogModelEnum changes the stored
        // codes.
        dto.setBusinessModel(operationLog.businessModel().ordinal() + 1);
        dto.setAction(operationLog.action());
        dto.setMessage(operationLog.message());
        dto.setUrl(request.getRequestURI());
        // Falls back to the socket address when the forwarded-for header is blank or absent;
        // otherwise the header is sent as received.
        dto.setIp(StringUtils.hasText(ip) ? ip : request.getRemoteAddr());
        dto.setIsFail(isFail);
        try {
            pushClient.push(dto);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
}

/*
 * Drives OperationLogAspect directly, with a mocked Feign client behind a mocked ObjectProvider, a
 * mocked join point and a MockHttpServletRequest bound to the thread through RequestContextHolder.
 * The empty methods business() and manager() exist only to carry @OperationLog values, which
 * annotation() reads back by reflection. clear() unbinds the request after each test, so a request
 * bound by one test cannot reach nothingIsPushedOutsideARequest.
 */
package com.valdanix.xiaoshan.logging.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.logging.api.aop.OperationLogAspect;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The record OperationLogAspect builds from the annotation and the request.
 */
class OperationLogAspectTest {

    private final LogPushFeignClient client = mock(LogPushFeignClient.class);

    @SuppressWarnings("unchecked")
    private final OperationLogAspect aspect = new OperationLogAspect(provider(client));

    /**
     * BUSINESS is expected to become log type 3.
     */
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.EVENT, action = "事件上报")
    void business() {
    }

    @OperationLog(type = LogTypeEnum.MANAGER, businessModel = LogModelEnum.USER, action = "新增组织机构")
    void manager() {
    }

    @AfterEach
    void clear() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void failedHandlerIsPushedAsFailedWithCallersToken() throws Throwable {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/event/report");
        // The aspect strips "Bearer " and should send "abc".
        request.addHeader("Authorization", "Bearer abc");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        ProceedingJoinPoint jp = mock(ProceedingJoinPoint.class);
        // The handler throws, so isFail stays 1 and the exception must still reach the caller.
        when(jp.proceed()).thenThrow(new IllegalStateException("boom"));

        assertThrows(IllegalStateException.class, () -> aspect.around(jp, annotation("business")));

        ArgumentCaptor<OperateLogRequestDTO> sent = ArgumentCaptor.forClass(OperateLogRequestDTO.class);
        // Verify without a count demands exactly one push, even after the failure.
        verify(client).push(sent.capture());
        assertEquals("abc", sent.getValue().getToken());
        assertEquals(3, sent.getValue().getType());
        assertEquals(1, sent.getValue().getIsFail());
        assertEquals("/event/report", sent.getValue().getUrl());
        assertEquals("事件上报", sent.getValue().getAction());
    }

    @Test
    void managerHandlerIsPushedAsManagementLog() throws Throwable {
        // No Authorization header here; the token is left unchecked.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest("POST", "/org/save")));
        ProceedingJoinPoint jp = mock(ProceedingJoinPoint.class);
        when(jp.proceed()).thenReturn("ok");

        // The handler's result comes back unchanged through the aspect.
        assertEquals("ok", aspect.around(jp, annotation("manager")));

        ArgumentCaptor<OperateLogRequestDTO> sent = ArgumentCaptor.forClass(OperateLogRequestDTO.class);
        verify(client).push(sent.capture());
        assertEquals(2, sent.getValue().getType());
        assertEquals(0, sent.getValue().getIsFail());
    }

    @Test
    void nothingIsPushedOutsideARequest() throws Throwable {
        // No request is bound, so push returns before building a record; the mocked proceed just
        // returns null.
        ProceedingJoinPoint jp = mock(ProceedingJoinPoint.class);
        aspect.around(jp, annotation("manager"));
        verify(client, never()).push(any());
    }

    private OperationLog annotation(String method) throws NoSuchMethodException {
        // getDeclaredMethod finds the package-private annotated methods by name.
        return getClass().getDeclaredMethod(method).getAnnotation(OperationLog.class);
    }

    @SuppressWarnings("unchecked")
    private static ObjectProvider<LogPushFeignClient> provider(LogPushFeignClient client) {
        // A raw mock of the generic interface, hence the unchecked suppression.
        ObjectProvider<LogPushFeignClient> provider = mock(ObjectProvider.class);
        when(provider.getIfAvailable()).thenReturn(client);
        return provider;
    }
}

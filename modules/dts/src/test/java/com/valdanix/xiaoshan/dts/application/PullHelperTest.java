/*
 * Unit test of PullHelper with a mocked MQ sender injected. It runs Test2PullHandler synchronously
 * twice, with each run throwing UnifiedException, then reads the handler's info to check the
 * recorded failures.
 */
package com.valdanix.xiaoshan.dts.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.PullHandlerInfo;
import com.valdanix.xiaoshan.dts.application.core.PullHelper;
import com.valdanix.xiaoshan.dts.application.message.service.SendToMQService;
import com.valdanix.xiaoshan.dts.application.pull.Test2PullHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * A pull that fails is recorded on its handler's info and sends nothing.
 */
@ExtendWith(MockitoExtension.class)
class PullHelperTest {

    @Mock
    private SendToMQService sendToMQService;
    @InjectMocks
    private PullHelper pullHelper;

    @Test
    void failedPullIsCountedAndRethrown() {
        Test2PullHandler handler = new Test2PullHandler();
        assertEquals("test2", handler.getId());
        // Two failed runs are made so the error count has to build up on the handler's info rather
        // than reset.
        assertThrows(UnifiedException.class, () -> pullHelper.doPullSync(handler));
        assertThrows(UnifiedException.class, () -> pullHelper.doPullSync(handler));
        PullHandlerInfo info = handler.info();
        // After the failures the info holds status 2, and the error count equals the two failed
        // runs.
        assertEquals(2, info.getStatus());
        assertEquals(2, info.getErrorNum());
        // The mocked sender must not be called for any failed pull.
        verify(sendToMQService, never()).send(any(), any(), any());
    }
}

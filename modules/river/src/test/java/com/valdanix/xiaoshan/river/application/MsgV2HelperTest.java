/*
 * Unit tests that run MsgV2Helper against Mockito mocks of the message and staff RPC clients, with
 * no Spring context or network. Each test stubs addMsgV2 or leaves it unstubbed, calls one send
 * method, and then checks one of three things: the fields of the message built, that no call was
 * made, or that a failed Result comes back as an exception.
 */
package com.valdanix.xiaoshan.river.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The reminders river projects send through the message RPC.
 */
@ExtendWith(MockitoExtension.class)
class MsgV2HelperTest {

    @Mock
    private MsgFeignApi msgFeignApi;
    @Mock
    private StaffFeignApi staffFeignApi;
    /**
     * Mockito builds the helper and injects both mocks. The staff client is not stubbed in these
     * tests, so any call on it returns Mockito defaults.
     */
    @InjectMocks
    private MsgV2Helper helper;

    @Test
    void linkMessageNamesProjectAndLink() {
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
        helper.sendLinkMsg("项目A", 3, Arrays.asList(1L, 2L));
        // The match needs four things: the business type equals the link type's code, the key is
        // the 3 passed in, the second template parameter is exactly the fixed text, and both
        // receiver ids are there.
        verify(msgFeignApi).addMsgV2(argThat(m -> m.getBusinessType() == MsgBusinessType.RIVER_PROJECT_LINK.getType()
                && m.getMsgKey() == 3 && "分管领导审批".equals(m.getTemplateParams()[1]) && m.getUserIds().size() == 2));
    }

    @Test
    void noReceiverSendsNothing() {
        // No stub is set here, since MockitoExtension's strict stubbing fails a test on an unused
        // stub. The never() check then proves that an empty receiver list stops before the RPC.
        helper.sendLinkMsg("项目A", 3, Collections.emptyList());
        verify(msgFeignApi, never()).addMsgV2(any());
    }

    @Test
    void failedSendIsRaised() {
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newFaild("接口调用失败"));
        UnifiedException e = assertThrows(UnifiedException.class,
                () -> helper.sendPlanDateMsg("项目A", 1, Collections.singletonList(1L), "2027-01-01", "开工"));
        // The exception carries the failed Result's message text unchanged.
        assertEquals("接口调用失败", e.getMessage());
    }
}

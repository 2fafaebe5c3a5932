/*
 * Unit tests of MsgV2Helper with mocked message and staff clients. An org link message must go to
 * the org's staff with the event name and the link's display name as template parameters. An empty
 * receiver list sends nothing, a failed staff lookup throws UnifiedException, and the DeptEnum
 * test checks that an unknown department name gets the fallback code.
 */
package com.valdanix.xiaoshan.event.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.enums.DeptEnum;
import com.valdanix.xiaoshan.event.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * Link notifications the event flow rests on: a message goes to the org's staff with the link name,
 * an empty receiver list sends nothing, a failed staff lookup stops the step.
 */
@ExtendWith(MockitoExtension.class)
class MsgV2HelperTest {

    @Mock
    private MsgFeignApi msgFeignApi;
    @Mock
    private StaffFeignApi staffFeignApi;
    /**
     * Built by Mockito with the two mocks above; the MockitoExtension's strict stubs fail a test
     * that leaves a stub unused.
     */
    @InjectMocks
    private MsgV2Helper helper;

    @Test
    void orgStaffGetTheLinkMessage() {
        OrgStaffDTO staff = new OrgStaffDTO();
        staff.setId(5L);
        when(staffFeignApi.getByOrgId(9L)).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());

        // Link type 3 must yield the link name expected as the second template parameter below.
        helper.sendLinkMsgOrg("ev", 3, 9L);

        ArgumentCaptor<MsgSaveV2DTO> sent = ArgumentCaptor.forClass(MsgSaveV2DTO.class);
        verify(msgFeignApi).addMsgV2(sent.capture());
        // The receivers are the staff ids returned for org 9.
        assertEquals(Collections.singletonList(5L), sent.getValue().getUserIds());
        assertArrayEquals(new String[]{"ev", "事件处置"}, sent.getValue().getTemplateParams());
    }

    @Test
    void noReceiverSendsNothingAndFailedLookupThrows() {
        // The cast picks the overload taking an Integer last argument, since a bare null would be
        // ambiguous.
        helper.sendLinkMsg("ev", 3, new ArrayList<>(), (Integer) null);
        verify(msgFeignApi, never()).addMsgV2(any());

        // A failed Result from the staff lookup must stop the step with an exception rather than
        // send to nobody.
        when(staffFeignApi.getByOrgId(9L)).thenReturn(Result.newFaild("down"));
        assertThrows(UnifiedException.class, () -> helper.sendLinkMsgOrg("ev", 3, 9L));
    }

    @Test
    void unknownDepartmentFallsBackToDefaultCode() {
        assertEquals("HDK", DeptEnum.getCodeByName("河道科"));
        // A name not in the enum maps to the fallback code instead of null.
        assertEquals("QT", DeptEnum.getCodeByName("不存在"));
    }
}

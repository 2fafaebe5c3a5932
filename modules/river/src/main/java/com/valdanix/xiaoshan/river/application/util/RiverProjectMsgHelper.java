/*
 * Sends a bare river project message through MessageFeignApi to staff chosen in one of three ways:
 * by function and data permission codes, by organisation plus both codes, or by organisation plus
 * a data code. Each lookup throws UnifiedException on a failed result. Otherwise it passes the
 * staff ids found to send(List), which posts one MessageRequest carrying only the message type and
 * the ids.
 */
package com.valdanix.xiaoshan.river.application.util;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MessageType;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

@Deprecated
public class RiverProjectMsgHelper {

    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private MessageFeignApi messageFeignApi;


    public void send(String funcCode, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByPermissionCode(funcCode, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        // A non-null but empty staff list still reaches send(List), which then posts a request
        // with no ids.
        if (res.getRet() != null) {
            send(res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        }
    }

    public void send(Long orgId, String funcCode, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndPermissionCode(orgId, funcCode, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            send(res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        }
    }

    public void send(Long orgId, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndDataPermissionCode(orgId, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            send(res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        }
    }

    /**
     * The result of sendStaff is not read here.
     */
    public void send(List<Long> staffId) {
        MessageRequest messageRequest = new MessageRequest();
        messageRequest.setType(MessageType.RIVER_PROJECT.getType());
        messageRequest.setStaffIds(staffId);
        messageFeignApi.sendStaff(messageRequest);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the argument array, and that list is handed
     * on as is.
     */
    public void send(Long ... staffId){
        send(Arrays.asList(staffId));
    }
}

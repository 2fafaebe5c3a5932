/*
 * Looks up staff by permission codes, optionally within one organization, through the staff RPC
 * client, then sends those staff an event-deal message through the message RPC client. The three
 * lookup overloads each map the returned staff to their IDs and hand them to the list overload,
 * which builds and sends the request. A failed lookup throws UnifiedException with the remote
 * error.
 */
package com.valdanix.xiaoshan.event.application.util;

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
public class MsgHelper {

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private MessageFeignApi messageFeignApi;

    public void send(String funcCode, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByPermissionCode(funcCode, dataCode);
        // Only RC_FAILED aborts here; any other code falls through to the null check below.
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        // A null payload sends nothing, but an empty list still reaches the list overload and
        // sends a request with no staff IDs.
        if (res.getRet() != null) {
            send(res.getRet().stream().map(p -> p.getId()).collect(Collectors.toList()));
        }
    }

    public void send(Long orgId, String funcCode, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndPermissionCode(orgId, funcCode, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            send(res.getRet().stream().map(p -> p.getId()).collect(Collectors.toList()));
        }
    }

    public void send(Long orgId, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndDataPermissionCode(orgId, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            send(res.getRet().stream().map(p -> p.getId()).collect(Collectors.toList()));
        }
    }

    public void send(List<Long> staffId) {
        MessageRequest messageRequest = new MessageRequest();
        // Every overload ends here, so all messages carry the EVENT_DEAL type.
        messageRequest.setType(MessageType.EVENT_DEAL.getType());
        messageRequest.setStaffIds(staffId);
        messageFeignApi.sendStaff(messageRequest);
    }

    public void send(Long... staffId) {
        // Calling with no arguments passes an empty list, so a request is still sent.
        send(Arrays.asList(staffId));
    }
}

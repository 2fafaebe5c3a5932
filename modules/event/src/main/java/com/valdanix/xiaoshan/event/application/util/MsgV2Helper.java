/*
 * Sends event-workflow notifications through the message service, first turning users, orgs or
 * permission codes into recipient staff IDs via the user-center clients. The org-based overloads
 * fetch staff from StaffFeignApi, map them to IDs and hand off to the list-taking sendLinkMsg or
 * sendTimeoutMsg, which build a MsgSaveV2DTO and call addMsgV2. sendDistributeMsg picks recipients
 * from the reporting org's name instead. A remote Result with RC_FAILED at any step throws
 * UnifiedException, so a failed lookup stops the send before any message is added.
 */
package com.valdanix.xiaoshan.event.application.util;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.enums.EventDataPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventFuncPermissionEnum;
import com.valdanix.xiaoshan.event.api.enums.EventLinkEnum;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Its only fields are the injected remote clients, so one instance can serve every caller.
 */
@Component
public class MsgV2Helper {

    private static final Logger log = LoggerFactory.getLogger(MsgV2Helper.class);

    @Resource
    private MsgFeignApi msgFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Notifies the staff who may distribute the event, using the fixed TO_BE_DISTRIBUTED stage as
     * the message key rather than a caller-given link.
     */
    public void sendDistributeMsg(String eventName, Long reportOrgId) {
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.EVENT.getType());
        dto.setBusinessType(MsgBusinessType.EVENT_LINK.getType());
        dto.setTitle(eventName);
        dto.setMsgKey(EventLinkEnum.TO_BE_DISTRIBUTED.getType());
        // The template gets the event name followed by the stage's display name.
        dto.setTemplateParams(new String[]{eventName, EventLinkEnum.TO_BE_DISTRIBUTED.getName()});

        //获取上报单位的区域，将其区域下有分单权限的人，为其发送消息
        Result<OrgDTO> rs = orgFeignApi.getOrgById(reportOrgId);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        List<Long> userIds = new ArrayList<>();
        // The data code comes from the reporting org's name, not its ID, so an org whose name
        // EVENT_DataPermission has no entry for yields an empty code.
        String dataCode = EventDataPermissionEnum.getDataCodeByDesc(rs.getRet().getName());
        String funcCode = EventFuncPermissionEnum.DISTRIBUTE.getName();
        // With no data code, every staff member holding the DISTRIBUTE function is notified;
        // otherwise the lookup is narrowed by both the function and the data code.
        if (StringUtils.isEmpty(dataCode)) {
            Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(funcCode);
            if (res.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(res.getErr());
            }
            userIds = res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList());
        } else {
            Result<List<OrgStaffDTO>> res = staffFeignApi.getByPermissionCode(funcCode, dataCode);
            if (res.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(res.getErr());
            }
            userIds = res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList());
        }

        dto.setUserIds(userIds);
        List<Long> orgIds = new ArrayList<>();
        // The recipients are tied to the reporting org through orgIds, and no areaId is set here,
        // unlike the link and timeout messages.
        orgIds.add(reportOrgId);
        dto.setOrgIds(orgIds);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            // The failure is logged before the exception propagates to the caller.
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * Wraps a single user ID in a list so it goes through the shared list overload.
     */
    public void sendLinkMsg(String eventName, int link, Long userId, Integer areaId) {
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        sendLinkMsg(eventName, link, userIds, areaId);
    }

    public void sendLinkMsg(String eventName, int link, Long userId) {
        // The cast selects the (Long userId, Integer areaId) overload; a bare null would match
        // both it and the (Long orgId, String funcCode) overload, so the call would not compile.
        sendLinkMsg(eventName, link, userId, (Integer) null);
    }

    /**
     * Here the Long is an org ID, not a user ID; which one it means is decided only by the fourth
     * argument's type.
     */
    public void sendLinkMsg(String eventName, int link, Long orgId, String funcCode) {
        sendLinkMsg(eventName, link, orgId, funcCode, (Integer) null);
    }

    public void sendLinkMsgOrg(String eventName, int link, Long orgId) {
        sendLinkMsgOrg(eventName, link, orgId, (Integer) null);
    }

    /**
     * Notifies every staff member of the org, with no function filter.
     */
    public void sendLinkMsgOrg(String eventName, int link, Long orgId, Integer areaId) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgId(orgId);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        // A null staff list sends nothing; an empty one is passed on and dropped by the list
        // overload's early return.
        if (res.getRet() != null) {
            sendLinkMsg(
                    eventName,
                    link,
                    res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()),
                    areaId
            );
        }
    }

    /**
     * Notifies only the org's staff who hold the given function code.
     */
    public void sendLinkMsg(String eventName, int link, Long orgId, String funcCode, Integer areaId) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndFuncCode(orgId, funcCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            sendLinkMsg(
                    eventName,
                    link,
                    res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()),
                    areaId
            );
        }
    }

    public void sendLinkMsg(String eventName, int link, List<Long> userIds, Integer areaId) {
        // Returning here means an empty recipient set never reaches addMsgV2 and raises no error.
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.EVENT.getType());
        dto.setBusinessType(MsgBusinessType.EVENT_LINK.getType());
        dto.setTitle(eventName);
        // The link value is used both as the message key and, through EventLinkEnum.getNameByType,
        // as the stage name in the template; passing TO_BE_DISTRIBUTED's type gives the same key
        // and parameters as sendDistributeMsg.
        dto.setMsgKey(link);
        dto.setTemplateParams(new String[]{eventName, EventLinkEnum.getNameByType(link)});

        dto.setUserIds(userIds);
        dto.setAreaId(areaId);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * Same recipient lookup as the function-filtered sendLinkMsg, but the message is sent as a
     * timeout notice.
     */
    public void sendTimeoutMsg(String eventName, int link, Long orgId, String funcCode, Integer areaId) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndFuncCode(orgId, funcCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            sendTimeoutMsg(
                    eventName,
                    link,
                    res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()),
                    areaId
            );
        }
    }

    public void sendTimeoutMsg(String eventName, int link, Long orgId, Integer areaId) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgId(orgId);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        // This checks for emptiness here as well, although the list overload would also skip an
        // empty list.
        if (res.getRet() != null && !res.getRet().isEmpty()) {
            sendTimeoutMsg(
                    eventName,
                    link,
                    res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()),
                    areaId
            );
        }
    }

    /**
     * Builds the same message as the list-based sendLinkMsg, and differs only in the EVENT_TIMEOUT
     * business type.
     */
    public void sendTimeoutMsg(String eventName, int link, List<Long> userIds, Integer areaId) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.EVENT.getType());
        dto.setBusinessType(MsgBusinessType.EVENT_TIMEOUT.getType());
        dto.setTitle(eventName);
        dto.setMsgKey(link);
        dto.setTemplateParams(new String[]{eventName, EventLinkEnum.getNameByType(link)});

        dto.setUserIds(userIds);
        dto.setAreaId(areaId);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

}

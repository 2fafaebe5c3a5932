/*
 * Builds MsgSaveV2DTO requests for river project messages and posts them through MsgFeignApi,
 * looking up recipients in the user center where needed. Every sender tags the message as a river
 * project message and picks a business type and a message key; the key and the template parameter
 * array together choose the text. Failed remote results, from a staff or organisation lookup or
 * from the message post, are turned into UnifiedException, so callers inside a transaction see the
 * failure.
 */
package com.valdanix.xiaoshan.river.application.util;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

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
     * Sends a link message to every staff member who holds the given function and data permission
     * codes. The lookup result goes to the list overload, which sends nothing for an empty list.
     */
    public void sendLinkMsg(String projectName, int link, String funcCode, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByPermissionCode(funcCode, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            sendLinkMsg(projectName, link, res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        }
    }

    /**
     * Wraps one user id in a list; a null id is not filtered out and is passed on as a list
     * holding null.
     */
    public void sendLinkMsg(String projectName, int link, Long userId) {
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        sendLinkMsg(projectName, link, userIds);
    }
    /**
     * The link number serves as the message key and, through ProjectLinkEnum, supplies the name
     * placed second in the template parameters.
     */
    public void sendLinkMsg(String projectName, int link, List<Long> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.RIVER_PROJECT.getType());
        dto.setBusinessType(MsgBusinessType.RIVER_PROJECT_LINK.getType());
        dto.setTitle(projectName);
        dto.setMsgKey(link);
        dto.setTemplateParams(new String[]{projectName, ProjectLinkEnum.getNameByType(link)});
        dto.setUserIds(userIds);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败"+result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }




    /**
     * Messages staff of the given organisation who hold the data permission code, using message
     * key 1 and only the project name as a parameter. This is the reminder that
     * ServStandingMsgRecordServiceImpl records as type 1. An empty staff list sends nothing and
     * does not throw.
     */
    public void sendStandingMsg(String projectName, Long orgId, String dataCode) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByOrgAndDataPermissionCode(orgId, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null && !res.getRet().isEmpty()) {
            MsgSaveV2DTO dto = new MsgSaveV2DTO();
            dto.setType(MsgType.RIVER_PROJECT.getType());
            dto.setBusinessType(MsgBusinessType.RIVER_PROJECT_STANDING.getType());
            dto.setTitle(projectName);
            dto.setMsgKey(1);
            dto.setTemplateParams(new String[]{projectName});
            dto.setUserIds(res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
            Result result = msgFeignApi.addMsgV2(dto);
            if (result.getRc() == Result.RC_FAILED) {
                log.error("短信发送失败"+result.getErr());
                throw new UnifiedException(result.getErr());
            }
        }

    }

    /**
     * Messages one user with key 2. Unlike the other senders, it needs the organisation's name for
     * the second template parameter, so a failed organisation lookup throws before anything is
     * posted.
     */
    public void sendStandingSupervisionMsg(String projectName, Long orgId, Long userId) {
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.RIVER_PROJECT.getType());
        dto.setBusinessType(MsgBusinessType.RIVER_PROJECT_STANDING.getType());
        dto.setTitle(projectName);
        dto.setMsgKey(2);
        Result<OrgDTO> rs = orgFeignApi.getOrgById(orgId);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        // A successful lookup must carry an organisation, because its name is read here directly.
        dto.setTemplateParams(new String[]{projectName, rs.getRet().getName()});
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        dto.setUserIds(userIds);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败"+result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * Returns a new mutable list that is empty when the remote result holds no entries. Only the
     * presence of entries is checked, not the result code.
     */
    public List<MsgConfigDTO> queryConf(Integer businessType, Integer type) {
        List<MsgConfigDTO> list = new ArrayList<>();
        Result<List<MsgConfigDTO>> rc = msgFeignApi.queryConf(businessType, type);
        if (!CollectionUtils.isEmpty(rc.getRet())) {
            list.addAll(rc.getRet());
        }
        return list;
    }

    /**
     * Completion messages carry the project name, sendDay and sign as template parameters in that
     * order, with link as the message key; null or empty recipients send nothing.
     */
    public void sendPlanDateMsg(String projectName, int link, List<Long> userIds,
                                String sendDay, String sign) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.RIVER_PROJECT.getType());
        dto.setBusinessType(MsgBusinessType.RIVER_PROJECT_COMPLETION.getType());
        dto.setTitle(projectName);
        dto.setMsgKey(link);
        dto.setTemplateParams(new String[]{projectName, sendDay, sign});
        dto.setUserIds(userIds);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败"+result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }
}

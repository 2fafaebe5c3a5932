/*
 * Builds message-save requests for four kinds of notices and submits each through the message RPC
 * client, throwing UnifiedException whenever a remote call returns RC_FAILED. The send method
 * targets user ids given by the caller. The other three methods find their recipients as every
 * staff member of one org through the staff client, and return without sending if that org has no
 * staff. Those three also attach a JSON detail string marked with the dynamic detail type. The
 * injected clients are the only state the methods share, and each call builds its own request.
 */
package com.valdanix.xiaoshan.pmms.application.util;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgDetailType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintenanceStatisticDayData;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc 发送短信工具类
 **/
@Component
public class MsgV2Helper {

    private static final Logger log = LoggerFactory.getLogger(MsgV2Helper.class);

    /**
     * Client that every method in this class ends with; addMsgV2 submits the request built in that
     * method.
     */
    @Resource
    private MsgFeignApi   msgFeignApi;

    /**
     * Looks up the staff of an org; the three PMMS methods use those staff as recipients.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private OrgFeignApi   orgFeignApi;

    /**
     * Returns before any remote call when userIds is null or empty. assessmentSource goes into the
     * message key without any mapping.
     */
    public void send(String deductedDescription, int score, int assessmentSource, Long... userIds) {
        if (userIds == null || userIds.length == 0) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.ASSESS.getType());
        dto.setBusinessType(MsgBusinessType.ASSESS.getType());
        dto.setTitle(deductedDescription);
        dto.setMsgKey(assessmentSource);
        // The score is signed for display: 5 gives "+5", while 0 gives "0" and -3 gives "-3",
        // because only positive values get a prefix.
        dto.setTemplateParams(new String[] {deductedDescription, score > 0 ? "+" + score : score + ""});
        dto.setUserIds(Arrays.asList(userIds));
        Result result = msgFeignApi.addMsgV2(dto);
        // The remote error text is logged and then rethrown, so the caller sees a failed send as
        // an exception and not as a return value.
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * @Title: sendManagerMsg
     * @description 发送短信提醒管理人员
     */
    public void sendManagerMsg(String dataTime, Long orgId) {
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.PMMS.getType());
        dto.setBusinessType(MsgBusinessType.PMMS_MSG.getType());
        // dataTime must have at least three "-"-separated parts; for "YYYY-MM-DD" the title uses
        // the MM and DD parts. With fewer parts, indexing throws ArrayIndexOutOfBoundsException
        // before any remote call.
        String[] tr = dataTime.split("-");
        dto.setTitle(tr[1] + "月" + tr[2] + "日巡查养护情况");
        dto.setMsgKey(MsgKey.PMMS_MANAGER_ORG.getKey());
        dto.setTemplateParams(new String[0]);
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByOrgId(orgId);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        // An org with no staff ends the call quietly and the request built so far is dropped; only
        // a failed lookup is an error.
        if (rs.getRet().isEmpty()) {
            return;
        }
        List<Long> userIds = rs.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList());
        dto.setUserIds(userIds);
        dto.setDetailType(MsgDetailType.DETAIL_TYPE_DYNAMIC.getType());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dataTime", dataTime);
        // The detail JSON holds only dataTime, because this notice is not tied to one org in its
        // detail.
        dto.setDetail(jsonObject.toJSONString());
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * @Title: sendMaintenanceMsg
     * @description 发送短信到机构人员
     */
    public void sendMaintenanceMsg(MaintenanceStatisticDayData data) {
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.PMMS.getType());
        dto.setBusinessType(MsgBusinessType.PMMS_MSG.getType());
        String[] tr = data.getDataTime().split("-");
        dto.setTitle(tr[1] + "月" + tr[2] + "日巡查养护情况");
        // The org lookup comes before the staff lookup, so a failing org lookup throws even when
        // the org has no staff to notify.
        Result<OrgDTO> or = orgFeignApi.getOrgById(data.getOrgId());
        if (or.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(or.getErr());
        }
        // A null workerNum selects the clock key with two parameters, the org name and
        // inspectorsNum. Otherwise the patrol key gets three: with workerNum 4 and inspectorsNum 2
        // the parameters are [name, "4", "2"].
        if (data.getWorkerNum() == null) {
            dto.setMsgKey(MsgKey.PMMS_MAINTENANCE_ORG_CLOCK.getKey());
            dto.setTemplateParams(new String[] {or.getRet().getName(), data.getInspectorsNum() + ""});
        } else {
            dto.setMsgKey(MsgKey.PMMS_MAINTENANCE_ORG_PATROL.getKey());
            dto.setTemplateParams(
                new String[] {or.getRet().getName(), data.getWorkerNum() + "", data.getInspectorsNum() + ""});
        }
        // The staff of the same org are the recipients, so the org name shown in the message
        // matches the people who receive it.
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByOrgId(data.getOrgId());
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        if (rs.getRet().isEmpty()) {
            return;
        }
        dto.setDetailType(MsgDetailType.DETAIL_TYPE_DYNAMIC.getType());
        JSONObject jsonObject = new JSONObject();
        // orgId and the full dataTime go into the detail so the message can point back to that
        // org's data for that day.
        jsonObject.put("orgId", data.getOrgId());
        jsonObject.put("dataTime", data.getDataTime());
        dto.setDetail(jsonObject.toJSONString());
        List<Long> userIds = rs.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList());
        dto.setUserIds(userIds);
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }

    /**
     * @Title: sendMaintainDailyMsg
     * @description 发送每日巡查养护进度提醒
     */
    public void sendMaintainDailyMsg(Long orgId, String time, Integer type, Integer maintainSpan, Integer patrolSpan) {
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.PMMS.getType());
        dto.setBusinessType(MsgBusinessType.PMMS_MSG.getType());
        //时间戳就是时分秒
        String t = time.substring(time.indexOf(" ") + 1);
        dto.setTitle("今日巡查养护进度提醒");
        dto.setMsgKey(MsgKey.PMMS_TODAY_TOAL.getKey());
        dto.setTemplateParams(new String[] {t});
        Result<List<OrgStaffDTO>> rs = staffFeignApi.getByOrgId(orgId);
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        if (rs.getRet().isEmpty()) {
            return;
        }
        List<Long> userIds = rs.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList());
        dto.setUserIds(userIds);
        dto.setDetailType(MsgDetailType.DETAIL_TYPE_DYNAMIC.getType());
        // The detail carries orgId, the full time string, type and both span values. fastjson's
        // put replaces an existing key, so each key appears once in the JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgId", orgId);
        jsonObject.put("dataTime", time);
        jsonObject.put("type", type);
        jsonObject.put("type", type);
        jsonObject.put("maintainSpan", maintainSpan);
        jsonObject.put("patrolSpan", patrolSpan);
        dto.setDetail(jsonObject.toJSONString());
        // The failure path is the same as in the other methods: log the remote error, then throw
        // it as UnifiedException.
        Result result = msgFeignApi.addMsgV2(dto);
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }
}

/*
 * Stores message reminder settings per business type and keeps remote scheduled tasks in step when
 * a setting changes. listAll reads the rows for the requested business types and groups them per
 * type, each row with a display name for its key. The two update overloads load one row by id. For
 * river-project standing rows and PMMS rows they turn the "HH:mm" push time into a daily cron,
 * call the matching remote task API and throw if it reports failure. Other business types only
 * change a status flag (status update) or are refused (time update).
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PmmsTaskReq;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsTaskFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.RemindType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigStatusSaveReq;
import com.valdanix.xiaoshan.message.api.dto.request.MsgConfigTimeSaveReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigInfoDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;
import com.valdanix.xiaoshan.message.application.dao.mapper.MsgConfigMapper;
import com.valdanix.xiaoshan.message.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;
import com.valdanix.xiaoshan.river.api.dto.request.TaskReq;
import com.valdanix.xiaoshan.river.api.rpc.RiverProjectMsgTaskFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MsgConfigServiceImpl extends ServiceImpl<MsgConfigMapper, MsgConfig> implements MsgConfigService {

    /**
     * Remote client for the river-project standing-book scheduled tasks. The key of the row picks
     * which of its two calls is used.
     */
    @Resource
    private  RiverProjectMsgTaskFeignApi taskFeignApi;

    /**
     * Remote client for the PMMS scheduled tasks. A manager-org key uses one task, and any other
     * key uses the maintenance-org task.
     */
    @Resource
    private  PmmsTaskFeignApi pmmsTaskFeignApi;


    @Override
    public List<MsgConfigInfoDTO> listAll(List<Integer> businessTypes) {
        List<MsgConfigInfoDTO> res = new ArrayList<>();
        // A null or empty input returns an empty list at once, so no query runs with an empty IN
        // list.
        if (businessTypes==null || businessTypes.isEmpty()) {
            return res;
        }
        // One query fetches the rows for all requested types. The loop below then splits them in
        // memory by type.
        List<MsgConfig> data = list(new LambdaQueryWrapper<MsgConfig>()
                .in(MsgConfig::getBusinessType,businessTypes));
        for (Integer b : businessTypes) {
            MsgConfigInfoDTO dto = new MsgConfigInfoDTO();
            // Type codes unknown to MsgBusinessType are skipped, so the result can be shorter than
            // the input. A type given twice yields two entries.
            MsgBusinessType bt = MsgBusinessType.getByType(b);
            if (bt == null) {
                continue;
            }
            dto.setMsgType(bt.getMsgType());
            dto.setBusinessType(b);
            List<MsgConfigDTO> collect = data.stream().filter(c -> c.getBusinessType().equals(b))
                    .map(c -> {
                                MsgConfigDTO msgConfig = new MsgConfigDTO();
                                BeanUtils.copyProperties(c,msgConfig);
                                // The display name depends on both the business type and the row's
                                // key.
                                msgConfig.setMsgKeyName(MsgKey.getDescByBusinessTypeAndKey(bt,c.getMsgKey()));
                                return msgConfig;
                            }
                    ).collect(Collectors.toList());
            // Rows whose key has no description for this business type are dropped from the
            // configs.
            List<MsgConfigDTO> collect1 = collect.stream().filter(e -> e.getMsgKeyName() != null).collect(Collectors.toList());
            dto.setConfigs(collect1);
            res.add(dto);
        }
        return res;
    }

    @Override
    @Transactional
    public boolean update(MsgConfigStatusSaveReq req) {
        // An id with no row fails with ID_NOT_EXISTS before any remote call.
        MsgConfig mc = getById(req.getId());
        if (mc == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        // River-project standing rows accept only the system-message remind type. Any other remind
        // type is refused.
        if (mc.getBusinessType()==MsgBusinessType.RIVER_PROJECT_STANDING.getType()) {
            // 修改后需要处理定时任务
            if (req.getRemindType()!=RemindType.SYS_MSG.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.MSG_REMIND_NOT_SUPPORT);
            }
            // The remote task is touched only when the status really changes. If it does not, the
            // row is written back as it is.
            if (req.getStatus() != mc.getSysMsgStatus()) {
                // 状态发生变化则需要修改
                mc.setSysMsgStatus(req.getStatus());
                TaskReq taskReq = new TaskReq();
                taskReq.setStatus(req.getStatus());
                // Only status 1 carries a cron. Any other status is sent with status only.
                if (req.getStatus() == 1) {
                    // 生效状态下才需要修改
                    String [] ts = mc.getSysMsgPushTime().split(":");
                    taskReq.setCron(String.format("0 %s %s * * ?",
                            Integer.parseInt(ts[1].trim()),
                            Integer.parseInt(ts[0].trim())));
                }
                Result rs = null;
                // The RP_STANDING_ORG key goes to the org task, and every other key goes to the
                // supervision task.
                if (mc.getMsgKey()==MsgKey.RP_STANDING_ORG.getKey()) {
                    rs = taskFeignApi.standingBookOrg(taskReq);
                } else {
                    rs = taskFeignApi.standingBookSupervision(taskReq);
                }
                // A failed remote call throws before updateById, so the new status is not saved.
                if (rs.getRc()==Result.RC_FAILED) {
                    throw new UnifiedException("修改失败");
                }
            }
            return updateById(mc);
        } else if (mc.getBusinessType()== MsgBusinessType.PMMS_MSG.getType()) {
            if (req.getRemindType()!=RemindType.SYS_MSG.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.MSG_REMIND_NOT_SUPPORT);
            }
            if (req.getStatus() != mc.getSysMsgStatus()) {
                // 状态发生变化则需要修改
                mc.setSysMsgStatus(req.getStatus());
                PmmsTaskReq taskReq = new PmmsTaskReq();
                taskReq.setStatus(req.getStatus());
                if (req.getStatus() == 1) {
                    // 生效状态下才需要修改
                    String [] ts = mc.getSysMsgPushTime().split(":");
                    taskReq.setCron(String.format("0 %s %s * * ?",
                            Integer.parseInt(ts[1].trim()),
                            Integer.parseInt(ts[0].trim())));
                }
                Result rs = null;
                if (mc.getMsgKey().equals(MsgKey.PMMS_MANAGER_ORG.getKey())) {
                    rs = pmmsTaskFeignApi.managerOrgTask(taskReq);
                    // For the manager-org key, only this row is written, and it is written before
                    // the remote result is checked.
                    updateById(mc);
                } else {
                    rs = pmmsTaskFeignApi.maintenanceOrgTask(taskReq);
                    // 两个配置口径事件过来后都需要改变
                    mc.setId(null);
                    mc.setMsgKey(null);
                    update(mc,new LambdaQueryWrapper<MsgConfig>()
                            .eq(MsgConfig::getBusinessType,mc.getBusinessType())
                            .in(MsgConfig::getMsgKey, MsgKey.PMMS_MAINTENANCE_ORG_PATROL.getKey(),
                                    MsgKey.PMMS_MAINTENANCE_ORG_CLOCK.getKey())
                            );
                }
                if (rs.getRc()==Result.RC_FAILED) {
                    throw new UnifiedException("修改失败");
                }
            }
            // The PMMS branch returns true even when the status was unchanged and nothing was
            // written.
            return true;
        } else {
            // For all other business types, SMS sets smsStatus and SYS_MSG sets sysMsgStatus. Any
            // other remind type changes no field, but the row is still written.
            if (req.getRemindType().equals(RemindType.SMS.getType())) {
                // 更新短信状态
                mc.setSmsStatus(req.getStatus());
            } else  if (req.getRemindType().equals(RemindType.SYS_MSG.getType())) {
                // 更新系统消息状态
                mc.setSysMsgStatus(req.getStatus());
            }
            return updateById(mc);
        }
    }

    @Override
    @Transactional
    public boolean update(MsgConfigTimeSaveReq req) {
        MsgConfig mc = getById(req.getId());
        if (mc == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        // For river-project standing rows, the remote task is rescheduled with status 1 only while
        // the row is enabled.
        if (mc.getBusinessType()==MsgBusinessType.RIVER_PROJECT_STANDING.getType()) {
            if (mc.getSysMsgStatus() == 1 && !mc.getSysMsgStatus().equals(req.getSysMsgPushTime())) {
                TaskReq taskReq = new TaskReq();
                taskReq.setStatus(1);
                // The cron is built from the requested time, not the stored one. For example,
                // "18:05" gives "0 5 18 * * ?".
                String [] ts = req.getSysMsgPushTime().split(":");
                taskReq.setCron(String.format("0 %s %s * * ?",
                        Integer.parseInt(ts[1].trim()),
                        Integer.parseInt(ts[0].trim())));
                Result rs = null;
                if (mc.getMsgKey()==MsgKey.RP_STANDING_ORG.getKey()) {
                    rs = taskFeignApi.standingBookOrg(taskReq);
                } else {
                    rs = taskFeignApi.standingBookSupervision(taskReq);
                }
                if (rs.getRc()==Result.RC_FAILED) {
                    throw new UnifiedException("修改失败");
                }
            }
            // The new time is saved whether or not the task was rescheduled. A remote failure
            // above throws first, so nothing is saved then.
            mc.setSysMsgPushTime(req.getSysMsgPushTime());
            return updateById(mc);
        } else if (mc.getBusinessType()==MsgBusinessType.PMMS_MSG.getType()) {
            if (mc.getSysMsgStatus() == 1 && !mc.getSysMsgStatus().equals(req.getSysMsgPushTime())) {
                PmmsTaskReq taskReq = new PmmsTaskReq();
                taskReq.setStatus(1);
                String [] ts = req.getSysMsgPushTime().split(":");
                taskReq.setCron(String.format("0 %s %s * * ?",
                        Integer.parseInt(ts[1].trim()),
                        Integer.parseInt(ts[0].trim())));
                // The time is set before the key decides between a single-row write and a write to
                // both maintenance rows.
                mc.setSysMsgPushTime(req.getSysMsgPushTime());
                Result rs = null;
                if (mc.getMsgKey().equals(MsgKey.PMMS_MANAGER_ORG.getKey())) {
                    rs = pmmsTaskFeignApi.managerOrgTask(taskReq);
                    updateById(mc);
                } else {
                    rs = pmmsTaskFeignApi.maintenanceOrgTask(taskReq);
                    // 两个配置口径事件过来后都需要改变
                    mc.setId(null);
                    mc.setMsgKey(null);
                    update(mc,new LambdaQueryWrapper<MsgConfig>()
                            .eq(MsgConfig::getBusinessType,mc.getBusinessType())
                            .in(MsgConfig::getMsgKey, MsgKey.PMMS_MAINTENANCE_ORG_PATROL.getKey(),
                                    MsgKey.PMMS_MAINTENANCE_ORG_CLOCK.getKey())
                    );
                }

                if (rs.getRc()==Result.RC_FAILED) {
                    throw new UnifiedException("修改失败");
                }
            } else {
                // When the row is not enabled, only the stored time changes and no remote call is
                // made. The same rule picks which rows are written.
                mc.setSysMsgPushTime(req.getSysMsgPushTime());
                if (mc.getMsgKey().equals(MsgKey.PMMS_MANAGER_ORG.getKey())) {
                    updateById(mc);
                } else {
                    // 两个配置口径事件过来后都需要改变
                    mc.setId(null);
                    mc.setMsgKey(null);
                    update(mc,new LambdaQueryWrapper<MsgConfig>()
                            .eq(MsgConfig::getBusinessType,mc.getBusinessType())
                            .in(MsgConfig::getMsgKey, MsgKey.PMMS_MAINTENANCE_ORG_PATROL.getKey(),
                                    MsgKey.PMMS_MAINTENANCE_ORG_CLOCK.getKey())
                    );
                }
            }
            return true;
        } else {
            // Business types other than the two with scheduled tasks cannot have their push time
            // changed.
            throw new UnifiedException(UnifiedExceptionEnum.MSG_REMIND_NOT_SUPPORT);
        }


    }
}

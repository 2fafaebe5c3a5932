/*
 * Implements the message RPC interface that other modules call to create, configure and count
 * messages. addMsg handles warnings: it first needs an enabled warning config and linked staff,
 * then filters each staff member by organisation level and station area. For each staff member who
 * passes, it stores a Msg row, pushes one notification through ZzdFeignApi, and upserts a MsgReal
 * record that keeps the latest message per user and entity. The other methods delegate to the
 * services or run a single filtered query.
 */
package com.valdanix.xiaoshan.message.application.rpc;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.fuyang.zzd.api.rpc.ZzdFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationCodeDetail;
import com.valdanix.xiaoshan.basicinfo.api.enums.AreaLevelEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgDetailType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.enums.RemindType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageStaff;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageTypeConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgConfig;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgReal;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageStaffMapper;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageTypeConfigMapper;
import com.valdanix.xiaoshan.message.application.service.MsgConfigService;
import com.valdanix.xiaoshan.message.application.service.MsgRealService;
import com.valdanix.xiaoshan.message.application.service.MsgService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffOrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  消息rpc接口
 * </p>
 */
@RestController
@Api(tags = "消息rpc")
public class MsgFeignApiImpl implements MsgFeignApi {

    @Resource
    private MsgService msgService;

    @Resource
    private MessageStaffMapper messageStaffMapper;

    @Resource
    private MessageTypeConfigMapper messageTypeConfigMapper;

    @Resource
    private MsgRealService msgRealService;

    @Resource
    private MsgConfigService msgConfigService;

    @Resource
    private ZzdFeignApi zzdFeignApi;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private WaterQualityFeignApi waterQualityFeignApi;

    @Resource
    private HydrologyStationFeignApi hydrologyStationFeignApi;

    @Override
    @ApiOperation("添加预警消息")
    public Result addMsg(MsgSaveDTO saveDTO) {
        // Only configs that are not deleted, are enabled (status 1), have the warning type and
        // match the request's warning sub-type count; with none, the warning is dropped and
        // success is still returned.
        List<MessageTypeConfig> messageTypeConfigs = messageTypeConfigMapper.selectList(new LambdaQueryWrapper<MessageTypeConfig>()
                .eq(MessageTypeConfig::getIsDeleted, 0)
                .eq(MessageTypeConfig::getType, MsgType.EWC.getType())
                .eq(MessageTypeConfig::getStatus, 1)
                .eq(MessageTypeConfig::getWarningMsgType, saveDTO.getWarningMsgType()));
        if (messageTypeConfigs.isEmpty()) {
            return Result.newSuccess();
        }

        // Every linked row becomes one recipient id with no deduplication, so a staff member
        // linked twice gets two messages.
        List<Long> userIds = messageStaffMapper.selectList(new LambdaQueryWrapper<MessageStaff>()
                .eq(MessageStaff::getIsDeleted, 0)
                .eq(MessageStaff::getType, MsgType.EWC.getType())
                .eq(MessageStaff::getWarningMsgType, saveDTO.getWarningMsgType()))
                .stream().map(MessageStaff::getStaffId).collect(Collectors.toList());
        if (userIds.isEmpty()) {
            return Result.newSuccess();
        }
        // The staff-org records are fetched once for the whole loop; records without a userId are
        // dropped and the rest are grouped by user, and only the first record of each group is
        // read below.
        List<StaffOrgDTO> orgLevelDTOS = staffFeignApi.staffOrg(null, 1).getRet();
        Map<Long, List<StaffOrgDTO>> orgLevelMap = orgLevelDTOS.stream().filter(e -> e.getUserId() != null).collect(Collectors.groupingBy(StaffOrgDTO::getUserId));
        List<Msg> data = new ArrayList<>();
        List<MsgReal> realSaveList = new ArrayList<>();
        // A staff member is notified when they have an org record with a level; district-level
        // staff always qualify; below district level the area check applies only to the station
        // entity types named here, and other entity types pass unchecked.
        userIds.forEach(x -> {
            Boolean isSend = true;
            if (CollectionUtils.isNotEmpty(orgLevelMap.get(x))) {
                Long districtLevel = (long)AreaLevelEnum.DISTRICT.getType().intValue();
                if (orgLevelMap.get(x).get(0).getLevel() != null) {
                    // below district level, only staff of the station's area are notified
                    if (!districtLevel.equals((long)orgLevelMap.get(x).get(0).getLevel().intValue())) {
                        if (EntityTypeEnum.WATER_QUALITY_STATION.getType().equals(saveDTO.getEntityType())) {
                            WaterQualityStationCodeDetail detail = waterQualityFeignApi.queryDeviceCodeById(saveDTO.getEntityId()).getRet();
                            // The check is skipped when the staff org has no orgId; otherwise, for
                            // example, areaId 5 against a station township of 7 blocks the
                            // message.
                            if (orgLevelMap.get(x).get(0).getOrgId() != null && !orgLevelMap.get(x).get(0).getAreaId().equals(detail.getTownShip())) {
                                isSend = false;
                            }
                        }else if (EntityTypeEnum.WATER_LEVEL_STATION.getType().equals(saveDTO.getEntityType()) ||
                                EntityTypeEnum.RAINFALL_STATION.getType().equals(saveDTO.getEntityType()) ||
                                EntityTypeEnum.FLOW_STATION.getType().equals(saveDTO.getEntityType())) {
                            HydrologyStationPageDTO detail = hydrologyStationFeignApi.selectById(saveDTO.getEntityId()).getRet();
                            // The areaId is narrowed to an int and boxed as Long so that equals
                            // can match the Long divisionId, so areaId 12 and divisionId 12L count
                            // as the same area.
                            if (orgLevelMap.get(x).get(0).getOrgId() != null && !Long.valueOf(orgLevelMap.get(x).get(0).getAreaId().intValue()).equals(detail.getDivisionId())) {
                                isSend = false;
                            }
                        }
                    }
                }else {
                    // A staff member whose org record has no level is never notified.
                    isSend = false;
                }
            }else {
                // Staff with no org record at all are skipped.
                isSend = false;
            }
            if (isSend) {
                Msg msg = new Msg();
                // Every message copies the same request fields, then gets status 1, the
                // system-message remind type and its own recipient; business type and detail type
                // fall back to defaults only when the caller left them null.
                BeanUtils.copyProperties(saveDTO, msg);
                msg.setStatus(1);
                msg.setRemindType(RemindType.SYS_MSG.getType());
                msg.setUserId(x);
                if (msg.getBusinessType() == null) {
                    msg.setBusinessType(MsgBusinessType.EWC_MSG.getType());
                }
                if (msg.getDetailType() == null) {
                    msg.setDetailType(MsgDetailType.DETAIL_TYPE_FIXED.getType());
                }
                data.add(msg);
                // Only warning and device-offline messages keep a MsgReal record.
                if (msg.getBusinessType().intValue() == MsgBusinessType.EWC_MSG.getType() || msg.getBusinessType().intValue() == MsgBusinessType.DEVICE_OFFLINE.getType()) {
                    MsgReal real = new MsgReal();
                    BeanUtils.copyProperties(msg, real);
                    // Clearing the copied id makes the record an insert unless an existing row is
                    // found below.
                    real.setId(null);
                    // An existing row is matched on business type, user, entity, type and entity
                    // type; reusing its id makes saveOrUpdateBatch update that row and refresh its
                    // update time instead of adding a second one.
                    List<MsgReal> realList = msgRealService.list(new LambdaQueryWrapper<MsgReal>()
                            .eq(MsgReal::getBusinessType, msg.getBusinessType())
                            .eq(MsgReal::getUserId, x)
                            .eq(MsgReal::getEntityId, msg.getEntityId())
                            .eq(MsgReal::getType, msg.getType())
                            .eq(MsgReal::getEntityType, msg.getEntityType()));
                    if (!CollectionUtils.isEmpty(realList)) {
                        real.setId(realList.get(0).getId());
                        real.setUpdateTime(LocalDateTime.now());
                    }
                    realSaveList.add(real);
                }
            }
        });
        // The messages are saved in one batch before the push, and nothing is saved or sent when
        // every staff member was filtered out.
        if (!data.isEmpty()) {
            msgService.saveBatch(data);
            // Each Long user id is turned into an Integer through its string form, so an id beyond
            // the Integer range makes Integer.valueOf throw.
            List<Integer> receiveIds = data.stream().filter(e -> e.getUserId() != null).map(e -> Integer.valueOf(String.valueOf(e.getUserId()))).collect(Collectors.toList());
            // All messages were copied from the same request, so the first message's content
            // stands for the whole batch in the single push.
            zzdFeignApi.sendMessage(data.get(0).getContentDetail(), receiveIds);
        }
        if (!CollectionUtils.isEmpty(realSaveList)) {
            // MsgReal rows are written last, after the messages and the push.
            msgRealService.saveOrUpdateBatch(realSaveList);
        }
        return Result.newSuccess();
    }

    @ApiOperation("添加信息V2版(暂时不支持预警)")
    @Override
    public Result addMsgV2(MsgSaveV2DTO saveDTO) {
        // V2 has no filtering of its own and hands the whole request to MsgService.
        msgService.addMsg(saveDTO);
        return Result.newSuccess();
    }

    @Override
    @ApiOperation("查询消息配置")
    public Result<List<MsgConfigDTO>> queryConf(Integer businessType, Integer type) {
        // Each config row is copied into a DTO, and its key name is resolved from the requested
        // business type together with the row's own key.
        List<MsgConfigDTO> configs = msgConfigService.list(new LambdaQueryWrapper<MsgConfig>()
                .eq(MsgConfig::getBusinessType, businessType)
                .eq(MsgConfig::getType, type)).stream().map(c -> {
                    MsgConfigDTO dto = new MsgConfigDTO();
                    BeanUtils.copyProperties(c, dto);
                    dto.setMsgKeyName(MsgKey.getDescByBusinessTypeAndKey(businessType, c.getMsgKey()));
                    return dto;
                }).collect(Collectors.toList());
        return Result.newSuccess(configs);
    }

    @Override
    public Result<Integer> getMsgNum(List<Integer> entityType, String startDate, String endDate) {
        // Each filter is added only when it is supplied, so with no arguments every Msg row is
        // counted; the date bounds are inclusive at both ends and are passed as strings for
        // comparison with createTime.
        LambdaQueryWrapper<Msg> wrapper = new LambdaQueryWrapper<>();
        if(CollectionUtils.isNotEmpty(entityType)) {
            wrapper.in(Msg::getEntityType, entityType);
        }
        if(StrUtil.isNotBlank(startDate)) {
            wrapper.ge(Msg::getCreateTime, startDate);
        }
        if(StrUtil.isNotBlank(endDate)) {
            wrapper.le(Msg::getCreateTime, endDate);
        }
        Integer num = msgService.count(wrapper);
        return Result.newSuccess(num);
    }
}

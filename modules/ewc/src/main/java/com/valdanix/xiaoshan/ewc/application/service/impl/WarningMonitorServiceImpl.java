/*
 * Evaluates incoming readings and device status reports against configured warning items. It keeps
 * one monitor row per direction, which counts how many times or for how long a bound has been
 * crossed, and opens or closes warning records once the configured start or end proof is met.
 * Numeric data goes from deal into dealOver or dealNormal once per configured bound; these change
 * the monitors loaded at the start, gather them in a list that deal saves in one batch, and call
 * makeRecord or updateRecord to write warning records. Device reports go through dealDevice, which
 * splits video AI, video offline and other devices, each keyed on open records whose end time is
 * null. Each new record takes a daily sequence code from getCode, which waits on a distributed
 * lock and bumps a Redis counter.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoListDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.VideoFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorFactor;
import com.valdanix.xiaoshan.ewc.api.enums.StandardEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningFromTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningItemStatusEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningProofEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningTypeEnum;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningMonitorMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigService;
import com.valdanix.xiaoshan.ewc.application.service.WarningMonitorService;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordService;
import com.valdanix.xiaoshan.ewc.application.utils.DistributedLock;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service built on the MyBatis-Plus ServiceImpl, so this.list, saveOrUpdateBatch and
 * removeById act on the monitor table while warning records go through warningRecordService.
 */
@Service
public class WarningMonitorServiceImpl extends ServiceImpl<WarningMonitorMapper, WarningMonitor>
    implements WarningMonitorService {

  @Resource
  private RedisTemplate redisTemplate;

  @Resource
  private WarningRecordService warningRecordService;

  @Resource
  private WarningConfigService warningConfigService;

  @Resource
  private MsgFeignApi msgFeignApi;

  /**
   * Runs the message task started in makeRecord, so the entity, station, staff and message calls
   * happen off the calling thread and their exceptions never reach deal.
   */
  @Resource
  private ThreadPoolTaskExecutor taskExecutor;

  @Resource
  private EntityFeignApi entityFeignApi;

  @Resource
  private StaffFeignApi staffFeignApi;

  /**
   * Used only for the GIS warn on/off updates; row reads and writes for monitors go through the
   * inherited ServiceImpl methods instead.
   */
  @Resource
  private WarningMonitorMapper warningMonitorMapper;

  @Resource
  private WaterQualityFeignApi waterQualityFeignApi;

  @Resource
  private HydrologyStationFeignApi hydrologyStationFeignApi;

  @Resource
  private VideoFeignApi videoFeignApi;

  /**
   * Shared timestamp format for sendNormal; DateTimeFormatter is immutable, so one instance can
   * serve concurrent calls.
   */
  private final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  /**
   * Entry point for one reading or status report; the branch is chosen by warning type, and a type
   * that is neither DATA nor DEVICE does nothing.
   */
  @Override
  @Transactional
  public void deal(WarningMonitorData data) {

    if (data.getWarningType()
        .equals(WarningTypeEnum.DATA.getType())) {
      // Passing null as the warning type looks the item up by entity and item only; no item, an
      // empty value, or neither bound configured leaves nothing to compare, so the reading is
      // dropped without touching any monitor.
      WarningConfigItem item = warningConfigService.getItemInfo(data.getEntityId(), null, data.getWarningItem());
      if (item == null) {
        return;
      }
      if (StringUtils.isEmpty(data.getWarningItemValue())) {
        return;
      }
      if (item.getMinVal() == null && item.getMaxVal() == null) {
        return;
      }

      // Loads the non-deleted monitors for this entity and item; at most one per direction is
      // expected, since they are keyed by status below.
      List<WarningMonitor> monitors = this.list(new LambdaQueryWrapper<WarningMonitor>()
          .eq(WarningMonitor::getIsDeleted, 0)
          .eq(WarningMonitor::getEntityId, data.getEntityId())
          .eq(WarningMonitor::getWarningType, WarningTypeEnum.DATA.getType())
          .eq(WarningMonitor::getWarningItem, data.getWarningItem()));

      // The value must be numeric text; anything else throws NumberFormatException, which leaves
      // deal before any write.
      Double val = Double.parseDouble(data.getWarningItemValue());
      // Collectors.toMap throws IllegalStateException if two monitors share a status, so the
      // one-monitor-per-direction rule matters for every later reading.
      Map<Integer, WarningMonitor> monMap = monitors.stream()
          .collect(Collectors.toMap(WarningMonitor::getWarningItemStatus, x -> x));
      // dealOver and dealNormal gather the monitors to insert or update here, and they are written
      // in one batch at the end; removals happen directly inside dealNormal instead.
      List<WarningMonitor> md = new ArrayList<>();
      // Each configured bound is checked on its own, so one reading can advance the upper monitor
      // while the lower one goes through dealNormal. Example: with max 5.0 and min 1.0, a value of
      // 6.2 gives dealOver for upper and dealNormal for lower, while 3.0 gives dealNormal for
      // both.
      if (item.getMaxVal() != null) {
        if (item.getMaxVal() < val) {
          dealOver(monMap, data, item, md, true);
        } else {
          dealNormal(monMap, data, item, md, true);
        }
      }

      if (item.getMinVal() != null) {
        // Only a value strictly below the minimum counts as over; a value equal to either bound is
        // treated as normal on that side.
        if (item.getMinVal() > val) {
          dealOver(monMap, data, item, md, false);
        } else {
          dealNormal(monMap, data, item, md, false);
        }
      }

      if (!md.isEmpty()) {
        // saveOrUpdateBatch inserts the new monitors, which have no id yet, and updates the
        // existing ones.
        this.saveOrUpdateBatch(md);
      }

    } else if (data.getWarningType().equals(WarningTypeEnum.DEVICE.getType())) {
      // Exceptions from the device path are printed and swallowed, so they neither reach the
      // caller nor make Spring roll back the surrounding transaction; writes already made in
      // dealDevice stay.
      try {
        dealDevice(data);
      }catch (Exception e){
        e.printStackTrace();
      }
    }

  }

  /**
   * Handles on/off device reports: value "1" can open a record and any other value closes the open
   * one. Video entities are split off first because they use their own record queries and never
   * reach the config lookup below.
   */
  private void dealDevice(WarningMonitorData data) throws Exception {
    if (data.getEntityType().equals(EntityTypeEnum.VIDEO.getType())) {
      if (data.getWarningItem().equals(WarningItemEnum.VIDEO_AI.getType())) {
        dealVideoAIWarning(data);
      } else {
        dealVideoWarning(data);
      }
      return;
    }
    // Non-video devices need a config item for this warning type; its startProofVal is read below
    // as a number of minutes.
    WarningConfigItem item = warningConfigService.getItemInfo(data.getEntityId(), data.getWarningType(), data.getWarningItem());
    if (item == null) {
      return;
    }
    // Finds the open record (no end time) for this exact entity, source, type and item;
    // MyBatis-Plus getOne throws if more than one matches, so only one open record per key may
    // exist.
    WarningRecord record = warningRecordService.getOne(new LambdaQueryWrapper<WarningRecord>()
        .eq(WarningRecord::getWarningType, data.getWarningType())
        .eq(WarningRecord::getEntityType, data.getEntityType())
        .eq(WarningRecord::getFromType, data.getFromType())
        .eq(WarningRecord::getEntityId, data.getEntityId())
        .eq(WarningRecord::getWarningItem, data.getWarningItem())
        .isNull(WarningRecord::getEndTime));

    if ("1".equals(data.getWarningItemValue())) {
      // A record opens only once the reported state is older than startProofVal minutes. Example:
      // with startProofVal 10 at 12:00 the cutoff is 11:50, so a collect time of 11:45 opens a
      // record and 11:55 waits for a later report.
      LocalDateTime dateTime = LocalDateTime.now().minusMinutes(Long.valueOf(item.getStartProofVal().intValue()));
      if (record == null && dateTime.isAfter(data.getCollectTime())) {
        LocalDateTime now = LocalDateTime.now();
        record = new WarningRecord();
        record.setEntityId(data.getEntityId());
        record.setWarningItem(data.getWarningItem());
        record.setEntityType(data.getEntityType());
        record.setCode(getCode(data.getFromType()));
        record.setFromType(data.getFromType());
        record.setWarningItemStatus(1);
        record.setWarningItemVal(data.getWarningItemValue());
        record.setWarningType(data.getWarningType());
        record.setStartTime(now);
        String stationName = "";
        if (data.getEntityId() != null) {
          EntityDTO dto = entityFeignApi.getById(data.getEntityId()).getRet();
          if (dto != null) {
            stationName = dto.getName();
          }
        }
        // The content uses the current time rather than the collect time, so it matches the
        // record's start time set above.
        record.setContent(getDownLineContent(stationName, now));
        warningRecordService.save(record);
      }
    } else {
      // Any value other than "1" closes the open record if one exists; with none open the report
      // changes nothing.
      if (record != null) {
        record.setEndTime(LocalDateTime.now());
        warningRecordService.updateById(record);
      }
    }
  }

  /**
   * 视频AI预警
   */
  private void dealVideoAIWarning(WarningMonitorData data) {
    // Matches the open AI record for this single video entity, whatever its source type.
    LambdaQueryWrapper<WarningRecord> queryWrapper = new LambdaQueryWrapper<>();
    queryWrapper
        .eq(WarningRecord::getEntityType, EntityTypeEnum.VIDEO.getType())
        .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE.getType())
        .eq(WarningRecord::getWarningItem, WarningItemEnum.VIDEO_AI.getType())
        .eq(WarningRecord::getEntityId, data.getEntityId())
        .isNull(WarningRecord::getEndTime);

    WarningRecord warningRecord = warningRecordService.getOne(queryWrapper);
    // Here a null value is what opens a record, and only when none is open, so repeated null
    // reports do not create duplicates; the start time is the collect time, not the current time.
    if (data.getWarningItemValue() == null && warningRecord == null) {
      //创建预警记录
      WarningRecord record = new WarningRecord();
      record.setEntityId(data.getEntityId());
      record.setWarningItem(data.getWarningItem());
      record.setEntityType(data.getEntityType());
      record.setCode(getCode(data.getFromType()));
      record.setFromType(data.getFromType());
      record.setWarningItemStatus(1);
      record.setWarningItemVal(data.getWarningItemValue());
      record.setWarningType(data.getWarningType());
      record.setStartTime(data.getCollectTime());
      String stationName = "";
      // The display name is the first entry the video service returns for this id; with none, the
      // content simply has no name.
      List<VideoListDTO> ret = videoFeignApi.getAllVideo(data.getEntityId()).getRet();
      if(CollUtil.isNotEmpty(ret)) {
        stationName = ret.get(0).getName();
      }

      String ts = data.getCollectTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))+ "，" + stationName+ "视频AI预警！";
      record.setContent(ts);
      warningRecordService.save(record);
    }

    //AI预警记录消除
    if ("1".equals(data.getWarningItemValue())) {
      if (null != warningRecord) {
        warningRecord.setEndTime(LocalDateTime.now());
        warningRecordService.updateById(warningRecord);
      }

    }

  }

  /**
   * Handles an offline status for a batch of video entities given by data.getEntityList() instead
   * of a single entity id.
   */
  private void dealVideoWarning(WarningMonitorData data) {
    LambdaQueryWrapper<WarningRecord> queryWrapper = new LambdaQueryWrapper<>();
    queryWrapper
        .eq(WarningRecord::getEntityType, EntityTypeEnum.VIDEO.getType())
        .eq(WarningRecord::getWarningType, WarningTypeEnum.DEVICE.getType())
        .eq(WarningRecord::getWarningItem, WarningItemEnum.OUT_LINE.getType())
        .in(WarningRecord::getEntityId, data.getEntityList())
        .isNull(WarningRecord::getEndTime);
    // The open offline records for the whole batch are loaded once and reused both for closing and
    // for the duplicate check below.
    List<WarningRecord> list = warningRecordService.list(queryWrapper);
    // "0" closes every open record in the batch at once, with deletedType 1 and the current time
    // as end.
    if ("0".equals(data.getWarningItemValue()) && CollUtil.isNotEmpty(list)) {
      list.forEach(record -> {
        record.setDeletedType(1);
        record.setEndTime(LocalDateTime.now());
      });
      warningRecordService.updateBatchById(list);
    }

    // Entities that already have an open record; a "1" report skips them so they do not get a
    // second open offline record.
    List<Long> hasWarningIdList = new ArrayList<>();
    if (CollUtil.isNotEmpty(list)) {
      hasWarningIdList = list.stream().map(WarningRecord::getEntityId).collect(Collectors.toList());
    }

    // "1" builds one record per remaining entity and saves them together; each calls getCode, so
    // sequence numbers follow the list order.
    if ("1".equals(data.getWarningItemValue())) {
      List<WarningRecord> warningRecordList = new ArrayList<>();
      for (Long entityId : data.getEntityList()) {
        if (!CollUtil.isEmpty(hasWarningIdList) && hasWarningIdList.contains(entityId)) {
          continue;
        }
        //创建预警记录
        WarningRecord record = new WarningRecord();
        record.setEntityId(entityId);
        record.setCode(getCode(data.getFromType()));
        record.setEntityType(data.getEntityType());
        record.setWarningType(data.getWarningType());
        record.setWarningItem(data.getWarningItem());
        record.setWarningItemStatus(1);
        record.setWarningItemVal(data.getWarningItemValue());
        record.setStartTime(data.getCollectTime());
        String stationName = "";
        // One video service call per new record, only to fetch its display name.
        List<VideoListDTO> ret = videoFeignApi.getAllVideo(entityId).getRet();
        if (CollUtil.isNotEmpty(ret)) {
          stationName = ret.get(0).getName();
        }
        record.setContent(getDownLineContent(stationName, data.getCollectTime()));
        record.setFromType(data.getFromType());
        warningRecordList.add(record);
      }

      if (CollUtil.isNotEmpty(warningRecordList)) {
        warningRecordService.saveBatch(warningRecordList);
      }

    }

  }

  /**
   * Builds a code from a prefix chosen by source type, today's date as yyyyMMdd, "-" and a daily
   * sequence per prefix. Only the four listed source types have a prefix; any other value throws
   * UnifiedException before the lock is touched.
   */
  private String getCode(Integer fromType) {
    String first = "";
    if (fromType.equals(WarningFromTypeEnum.FROM_HMS_STATION.getType())) {
      first = "SWYJ";
    } else if (fromType.equals(WarningFromTypeEnum.FROM_WATERENV_STATION.getType())) {
      first = "SZYJ";
    } else if (fromType.equals(WarningFromTypeEnum.FROM_SPSMS_STATION.getType())) {
      first = "BZZYJ";
    } else if (fromType.equals(WarningFromTypeEnum.VIDEO.getType())) {
      first = "JKYJ";
    } else {
      throw new UnifiedException("类型错误");
    }

    String key = "EWC-" + first;
    try {

      // Retries the distributed lock for this prefix every 100 ms until it is granted, so
      // concurrent callers read and bump the counter one at a time.
      boolean flag = DistributedLock.getLock(first, "1", 30);
      while (!flag) {
        Thread.sleep(100);
        flag = DistributedLock.getLock(first, "1", 30);
      }
      Object idObj = redisTemplate.opsForValue().get(key);
      LocalDateTime now = LocalDateTime.now();
      int idNum = 0;
      // With no Redis value (the first code of the day, or an expired or lost key), the sequence
      // is rebuilt from today's newest record of the same source. Example: the newest code
      // "<prefix><date>-007" splits at "-" to "007", which parses to 7, so the next number is 8;
      // with no record today it starts at 1.
      if (idObj == null) {
        List<WarningRecord> list = warningRecordService.list(new LambdaQueryWrapper<WarningRecord>()
            .eq(WarningRecord::getFromType, fromType)
            .eq(WarningRecord::getIsDeleted, 0)
            .ge(WarningRecord::getStartTime, now.withHour(0).withMinute(0).withSecond(0))
            .orderByDesc(WarningRecord::getStartTime));
        if (list.isEmpty()) {
          idNum = 1;
        } else {
          idNum = Integer.parseInt(list.get(0).getCode().split("-")[1]) + 1;
        }
      } else {
        idNum = Integer.parseInt(idObj.toString()) + 1;
      }
      // The TTL runs from now to 23:59:59.999999999 today, so the counter expires at midnight and
      // the next day starts again from the database fallback.
      redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
      // The lock is released before formatting, since only the read and bump of the counter need
      // exclusive access.
      DistributedLock.releaseLock(first, "1");
      String code = first + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "-";
      // Numbers under 100 are left-padded to three digits: 7 gives "007", and 42 gives "0042" cut
      // to its last three characters, "042"; 100 and above are used as they are, so 1234 stays
      // "1234".
      if (idNum < 100) {
        String str = "00" + idNum;
        code += str.substring(str.length() - 3);
      } else {
        code += idNum;
      }
      return code;
    } catch (UnifiedException ue) {
      throw new UnifiedException(ue.getMessage());
    } catch (Exception e) {
      throw new UnifiedException("获取事件编号序列失败");
    }
  }


  /**
   * Offline text: the formatted time, a full-width comma, the name and the offline suffix; an
   * empty name leaves just the time and the suffix.
   */
  private static String getDownLineContent(String stationName, LocalDateTime time) {
    DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String ts = time.format(df) + "，";
    return ts + stationName + "设备离线!";
  }

  /**
   * Display text for a data warning, chosen by entity type and direction. Rainfall, flow and water
   * quality have text only for the upper direction, water level and gate stations have it for
   * both, and gate stations insert the item's name; any other combination returns an empty string.
   * getMessageDetail and getMessageContent cover the same cases in longer and shorter form, so a
   * change here needs the same change there.
   */
  private String getContent(String stationName, LocalDateTime time, Integer entityType, Integer item, Integer warningItemStatus, List<WarningMonitorFactor> factors, Integer standVal) {
    DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String ts = time.format(df) + "，";
    if (entityType.equals(EntityTypeEnum.RAINFALL_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return ts + stationName + "小时雨量超标！";
    } else if (entityType.equals(EntityTypeEnum.FLOW_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return ts + stationName + "流量超标！";
    } else if (entityType.equals(EntityTypeEnum.WATER_LEVEL_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return ts + stationName + "水位超过上限阈值！";
      } else {
        return ts + stationName + "水位低于下限阈值！";
      }
    } else if (entityType.equals(EntityTypeEnum.PUMP_GATE_STATION.getType()) || entityType.equals(EntityTypeEnum.GATE_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return ts + stationName + WarningItemEnum.getNameByType(item) + "超过上限阈值！";
      } else {
        return ts + stationName + WarningItemEnum.getNameByType(item) + "低于下限阈值！";
      }
    } else if (entityType.equals(EntityTypeEnum.WATER_QUALITY_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      // The water quality text names the standard class looked up from standVal and lists the
      // names of the factors over the limit, joined with "、".
      return ts + stationName + "水质等级超过" + StandardEnum.getStandardValue(standVal) + "类，超标因子为" + StringUtils.join(factors.stream().map(WarningMonitorFactor::getName).collect(Collectors.toList()), "、") + "！";
    }
    return "";
  }

  /**
   * Longer message body with the same branches as getContent, placing the name and time inside a
   * fixed sentence that asks the relevant units to follow up.
   */
  private String getMessageDetail(String stationName, LocalDateTime time, Integer entityType, Integer item, Integer warningItemStatus, List<WarningMonitorFactor> factors, Integer standVal) {
    DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String ts = time.format(df) + "，";
    if (entityType.equals(EntityTypeEnum.RAINFALL_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "根据实时数据显示," + stationName + "于" + ts + ",小时雨量超标！请有关单位及时关注处理。";
    } else if (entityType.equals(EntityTypeEnum.FLOW_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "根据实时数据显示," + stationName + "于" + ts + ",流量超标！请有关单位及时关注处理。";
    } else if (entityType.equals(EntityTypeEnum.WATER_LEVEL_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return "根据实时数据显示," + stationName + "于" + ts + ",水位超过上限阈值！请有关单位及时关注处理。";
      } else {
        return "根据实时数据显示," + stationName + "于" + ts + ",水位低于下限阈值！请有关单位及时关注处理。";
      }
    } else if (entityType.equals(EntityTypeEnum.PUMP_GATE_STATION.getType()) || entityType.equals(EntityTypeEnum.GATE_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return "根据实时数据显示," + stationName + WarningItemEnum.getNameByType(item) + "于" + ts + ",超过上限阈值！请有关单位及时关注处理。";
      } else {
        return "根据实时数据显示," + stationName + WarningItemEnum.getNameByType(item) + "于" + ts + ",低于下限阈值！请有关单位及时关注处理。";
      }
    } else if (entityType.equals(EntityTypeEnum.WATER_QUALITY_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "根据实时数据显示," + stationName + "于" + ts + ",水质等级超过" + StandardEnum.getStandardValue(standVal) + "类，超标因子为" + StringUtils.join(factors.stream().map(WarningMonitorFactor::getName).collect(Collectors.toList()), "、") + "！请有关单位及时关注处理。";
    }
    return "";
  }

  /**
   * Short message text with the same branches as getContent; stationName and time are accepted but
   * not used.
   */
  private String getMessageContent(String stationName, LocalDateTime time, Integer entityType, Integer item, Integer warningItemStatus, List<WarningMonitorFactor> factors, Integer standVal) {
    if (entityType.equals(EntityTypeEnum.RAINFALL_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "小时雨量超标！";
    } else if (entityType.equals(EntityTypeEnum.FLOW_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "流量超标！";
    } else if (entityType.equals(EntityTypeEnum.WATER_LEVEL_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return "水位超过上限阈值！";
      } else {
        return "水位低于下限阈值！";
      }
    } else if (entityType.equals(EntityTypeEnum.PUMP_GATE_STATION.getType()) || entityType.equals(EntityTypeEnum.GATE_STATION.getType())) {
      if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
        return WarningItemEnum.getNameByType(item) + "超过上限阈值！";
      } else {
        return WarningItemEnum.getNameByType(item) + "低于下限阈值！";
      }
    } else if (entityType.equals(EntityTypeEnum.WATER_QUALITY_STATION.getType()) && warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      return "水质等级超过" + StandardEnum.getStandardValue(standVal) + "类，超标因子为" + StringUtils.join(factors.stream().map(WarningMonitorFactor::getName).collect(Collectors.toList()), "、") + "！";
    }
    return "";
  }

  /**
   * Opens a data warning record for one direction and returns its id, which the caller stores on
   * the monitor to reach the record on later readings. Besides saving the record, it sets the
   * entity's GIS warning flag and starts an asynchronous message.
   */
  private Long makeRecord(WarningMonitorData data, WarningConfigItem item, Integer warningItemStatus) {
    WarningRecord record = new WarningRecord();
    record.setEntityId(data.getEntityId());
    String stationName = "";
    if (data.getEntityId() != null) {
      EntityDTO dto = entityFeignApi.getById(data.getEntityId()).getRet();
      if (dto != null) {
        stationName = dto.getName();
      }
    }
    record.setWarningItem(data.getWarningItem());
    record.setEntityType(data.getEntityType());
    record.setCode(getCode(data.getFromType()));
    record.setFromType(data.getFromType());
    record.setWarningItemStatus(warningItemStatus);
    record.setWarningItemVal(data.getWarningItemValue());
    record.setWarningType(WarningTypeEnum.DATA.getType());
    LocalDateTime startTime = LocalDateTime.now();
    List<WarningMonitorFactor> overFactor = new ArrayList<>();
    // Only factors beyond the bound of this direction are recorded, with their codes joined and a
    // trailing comma, e.g. "a,b,", which updateRecord later splits while skipping empty pieces.
    // Each factor value must be numeric text.
    if (data.getMonitorFactors() != null) {
      StringBuffer sb = new StringBuffer();
      data.getMonitorFactors().forEach(factor -> {
        if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
          if (Double.parseDouble(factor.getVal()) > item.getMaxVal()) {
            sb.append(factor.getCode()).append(",");
            overFactor.add(factor);
          }
        } else {
          if (Double.parseDouble(factor.getVal()) < item.getMinVal()) {
            sb.append(factor.getCode()).append(",");
            overFactor.add(factor);
          }
        }
      });

      record.setExcessiveFactorCode(sb.toString());
    }
    record.setStartTime(startTime);
    // The stored standard value is the bound that was crossed, as text; a max of 5.0 gives "5.0".
    if (warningItemStatus.equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      record.setWarningItemStandardVal(item.getMaxVal() + "");
    } else {
      record.setWarningItemStandardVal(item.getMinVal() + "");
    }

    // only a lower threshold may be configured
    Integer standVal = item.getMaxVal() == null ? null : item.getMaxVal().intValue();
    // All three texts share the same start time and factor list, so the title, body and display
    // content agree.
    record.setContent(getContent(stationName, startTime, data.getEntityType(),
        data.getWarningItem(), record.getWarningItemStatus(), overFactor, standVal));
    record.setMessageContent(getMessageContent(stationName, startTime, data.getEntityType(),
        data.getWarningItem(), record.getWarningItemStatus(), overFactor, standVal));
    record.setMessageDetail(getMessageDetail(stationName, startTime, data.getEntityType(),
        data.getWarningItem(), record.getWarningItemStatus(), overFactor, standVal));
    // save fills in record.getId(), which both the return value and the asynchronous task below
    // depend on.
    warningRecordService.save(record);
    //更新gis状态
    warningMonitorMapper.updateGisWarnOn(data.getEntityId());

    // The task reads the saved record and calls the other services on the executor thread; if the
    // entity lookup returns nothing, or the staff list comes back empty, no message is sent.
    taskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MsgSaveDTO saveDTO = new MsgSaveDTO();
        saveDTO.setType(MsgType.EWC.getType());
        Result<EntityDTO> result = entityFeignApi.getById(record.getEntityId());
        if (result.getRet() == null) {
          return;
        }
        saveDTO.setBusinessType(MsgBusinessType.EWC_MSG.getType());
        saveDTO.setTitle(result.getRet().getName());
        String en = result.getRet().getName();
        saveDTO.setContent(record.getMessageContent());
        saveDTO.setContentDetail(record.getMessageDetail());
        saveDTO.setDetail("根据示例区城市河道智慧管理系统实时数据显示，" + en + "于" + record.getContent() + "请有关单位及时关注处理。");
        saveDTO.setEntityType(result.getRet().getType());
        saveDTO.setEntityId(result.getRet().getId());
        // The area id comes from the water quality station detail or, for water level and flow
        // stations, from the hydrology station's region id; Math.toIntExact throws
        // ArithmeticException if that id does not fit in an int. Other types are sent without an
        // area id.
        if (result.getRet().getType().equals(EntityTypeEnum.WATER_QUALITY_STATION.getType())) {
          Result<WaterQualityStationDetail> waterQualityStationDetailResult = waterQualityFeignApi.queryDetailById(result.getRet().getId());
          if (waterQualityStationDetailResult.getRet() != null) {
            saveDTO.setAreaId(waterQualityStationDetailResult.getRet().getAreaId());
          }
        } else if (result.getRet().getType().equals(EntityTypeEnum.WATER_LEVEL_STATION.getType())
            || result.getRet().getType().equals(EntityTypeEnum.FLOW_STATION.getType())
            || result.getRet().getType().equals(EntityTypeEnum.FLOW_STATION.getType())) {
          Result<HydrologyStationPageDTO> hydrologyStationPageDTOResult = hydrologyStationFeignApi.selectById(result.getRet().getId());
          if (hydrologyStationPageDTOResult != null && hydrologyStationPageDTOResult.getRet() != null) {
            saveDTO.setAreaId(Math.toIntExact(hydrologyStationPageDTOResult.getRet().getRegionId()));
          }
        }

        // Recipients are the ids in the staff list returned for a null argument.
        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        if (ur.getRet() == null || ur.getRet().isEmpty()) {
          return;
        }
        saveDTO.setUserIds(ur.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()));
        msgFeignApi.addMsg(saveDTO);
      }
    });
    return record.getId();
  }


  /**
   * Refreshes an open data warning record with the latest reading and closes it when end is true.
   * dealOver calls it while the warning persists, and dealNormal calls it during recovery and when
   * recovery ends.
   */
  public void updateRecord(WarningMonitorData data, WarningConfigItem item, long recordId, boolean end) {
    WarningRecord record = warningRecordService.getById(recordId);
    record.setWarningItemVal(data.getWarningItemValue());
    List<WarningMonitorFactor> overFactor = new ArrayList<>();
    List<String> code = new ArrayList<>();
    // The existing factor codes are rebuilt from the stored comma string, dropping the empty
    // pieces left by the trailing comma from makeRecord.
    if (!StringUtils.isEmpty(record.getExcessiveFactorCode())) {
      for (String str : record.getExcessiveFactorCode().split(",")) {
        if (!StringUtils.isEmpty(str)) {
          code.add(str);
        }

      }
    }
    // A factor over the limit that is not yet listed is added both to the code list and to
    // overFactor, so each factor is named at most once over the record's life.
    if (data.getMonitorFactors() != null) {
      data.getMonitorFactors().forEach(factor -> {
        if (record.getWarningItemStatus().equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
          if (Double.parseDouble(factor.getVal()) > item.getMaxVal() && !code.contains(factor.getCode())) {
            code.add(factor.getCode());
            overFactor.add(factor);
          }
        } else {
          if (Double.parseDouble(factor.getVal()) < item.getMinVal() && !code.contains(factor.getCode())) {
            code.add(factor.getCode());
            overFactor.add(factor);
          }
        }
      });

    }
    // The rewritten string has no trailing comma, e.g. "a," plus a new "c" becomes "a,c".
    if (!code.isEmpty()) {
      record.setExcessiveFactorCode(StringUtils.join(code, ","));
    }
    // For an upper water quality warning, the names of newly exceeded factors are inserted before
    // the final "！" of the content. Example: content ending "A！" with new factor B becomes "A、B！";
    // this relies on the content ending in "！", as getContent writes it.
    if (record.getEntityType().equals(EntityTypeEnum.WATER_QUALITY_STATION.getType()) && !overFactor.isEmpty()
        && record.getWarningItemStatus().equals(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType())) {
      record.setContent(record.getContent().substring(0, record.getContent().length() - "！".length()) + "、" + StringUtils.join(overFactor.stream().map(WarningMonitorFactor::getName).collect(Collectors.toList()), "、") + "！");
    }
    // Ending sets deletedType 1 and the end time, clears the GIS flag and sends the end message
    // before the record is saved; an exception from sendNormal skips the save and propagates to
    // deal.
    if (end) {
      record.setDeletedType(1);
      record.setEndTime(LocalDateTime.now());
      //更新gis状态
      warningMonitorMapper.updateGisWarnOff(record.getEntityId());
      sendNormal(record.getEntityId(), record.getEntityType(), record.getEndTime(), record.getStartTime());
    }

    warningRecordService.updateById(record);

  }

  /**
   * The startTime parameter receives the record's end time; the message reports the span from
   * recordStartTime to it.
   */
  private void sendNormal(long entityId, int entityType, LocalDateTime startTime, LocalDateTime recordStartTime) {
    MsgSaveDTO saveDTO = new MsgSaveDTO();
    Result<EntityDTO> es = entityFeignApi.getById(entityId);
    // A failed entity lookup throws UnifiedException, which on the data path rolls back deal's
    // transaction.
    if (es.getRc() == Result.RC_FAILED) {
      throw new UnifiedException(es.getErr());
    }
    saveDTO.setBusinessType(MsgBusinessType.DEVICE_OFFLINE.getType());
    saveDTO.setTitle(es.getRet().getName());
    saveDTO.setEntityId(entityId);
    saveDTO.setEntityType(entityType);
    saveDTO.setType(MsgType.EWC.getType());
    // The duration is split into whole hours and leftover minutes, and seconds are dropped.
    // Example: 9310 s gives 9310/3600 = 2 hours and (9310 - 7200)/60 = 35 minutes.
    Duration duration = Duration.between(recordStartTime, startTime);
    long hour = duration.getSeconds() / ChronoUnit.HOURS.getDuration().getSeconds();
    long minute = (duration.getSeconds() - ChronoUnit.HOURS.getDuration().getSeconds() * hour) / ChronoUnit.MINUTES.getDuration().getSeconds();
    saveDTO.setContent("预警结束,本次预警持续时长" + hour + "小时" + minute + "分钟!");
    saveDTO.setContentDetail("根据实时数据显示," + es.getRet().getName() + "于" + startTime.format(df) + ",预警结束,本次预警持续时长" + hour + "小时" + minute + "分钟.");
    saveDTO.setDetail("根据实时数据显示," + es.getRet().getName() + "于" + startTime.format(df) + ",预警结束.");
    msgFeignApi.addMsg(saveDTO);
  }


  /**
   * Advances this direction's monitor on a reading beyond its bound: it keeps an open warning
   * alive, counts readings or seconds toward the start proof, or creates the monitor. In places a
   * monitor goes into md before setWarningRecordId is called; this works because md holds the same
   * object that deal saves later.
   */
  private void dealOver(Map<Integer, WarningMonitor> monMap, WarningMonitorData data, WarningConfigItem item, List<WarningMonitor> md, boolean upper) {
    WarningMonitor wm = upper ? monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()) : monMap.get(WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
    if (wm != null) {
      // A reading that is not newer than the monitor's last collect time is ignored, so duplicate
      // or out-of-order data never counts twice.
      if (!wm.getCollectTime().isBefore(data.getCollectTime())) {
        return;
      }
      // While a warning is open, an over reading resets recovery progress: cumulative becomes 0
      // for a count end proof, or -1 for a time end proof, which dealNormal reads as "recovery
      // timer not started".
      if (wm.getIsWarning() == 1) {
        wm.setCollectTime(data.getCollectTime());
        wm.setCumulative(0);
        if (item.getEndProof() != null && item.getEndProof().equals(WarningProofEnum.PROOF_TIME.getType())) {
          wm.setCumulative(-1);
        }
        md.add(wm);
        updateRecord(data, item, wm.getWarningRecordId(), false);
      } else {
        if (item.getStartProof().equals(WarningProofEnum.PROOF_NUM.getType())) {
          // Count proof: the warning opens when the count would exceed startProofVal. Example with
          // startProofVal 3: the first over reading creates the monitor with cumulative 1, the
          // next two raise it to 2 and 3, and the fourth gives 4 > 3 and opens the record.
          if ((wm.getCumulative() + 1) > item.getStartProofVal()) {
            wm.setCollectTime(data.getCollectTime());
            wm.setCumulative(0);
            wm.setIsWarning(1);
            md.add(wm);
            wm.setWarningRecordId(makeRecord(data, item, upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
                : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType()));

          } else {
            wm.setCollectTime(data.getCollectTime());
            wm.setCumulative(wm.getCumulative() + 1);
            md.add(wm);
          }
        } else {
          // Time proof: the seconds since the previous reading are added up and compared with
          // startProofVal minutes. Example with startProofVal 5 (300 s) and readings every 120 s:
          // the total goes 120, 240, then 360 > 300 opens the record on the third reading after
          // the first.
          int dur = (int) Duration.between(wm.getCollectTime(), data.getCollectTime()).getSeconds();
          if ((wm.getCumulative() + dur) > item.getStartProofVal() * 60) {
            wm.setCollectTime(data.getCollectTime());
            // A warning opened by the time proof leaves cumulative at -1 whatever the end proof
            // is, while the count branch above sets it to 0.
            wm.setCumulative(-1);
            wm.setIsWarning(1);
            md.add(wm);
            wm.setWarningRecordId(makeRecord(data, item, upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
                : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType()));
          } else {
            wm.setCollectTime(data.getCollectTime());
            wm.setCumulative(wm.getCumulative() + dur);
            md.add(wm);
          }
        }
      }
    } else {
      // The first over reading for this direction creates a monitor; its standard value is always
      // taken from maxVal.
      WarningMonitor newRm = new WarningMonitor();
      newRm.setIsWarning(0);
      newRm.setEntityId(data.getEntityId());
      newRm.setCumulative(0);
      newRm.setWarningType(data.getWarningType());
      newRm.setWarningItemStandardVal(item.getMaxVal() + "");
      newRm.setWarningItem(data.getWarningItem());
      newRm.setCollectTime(data.getCollectTime());
      newRm.setWarningItemStatus(upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
          : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
      // No start proof, or a proof value below 1, opens the warning on this first reading.
      // Otherwise the count proof starts at 1 for this reading, and the time proof starts at 0 and
      // measures from this collect time.
      if (item.getStartProof() == null) {
        newRm.setIsWarning(1);
        newRm.setWarningRecordId(makeRecord(data, item, upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
            : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType()));

      } else {
        if (item.getStartProof().equals(WarningProofEnum.PROOF_NUM.getType())) {
          if (item.getStartProofVal() < 1) {
            newRm.setIsWarning(1);
            newRm.setWarningRecordId(makeRecord(data, item, upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
                : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType()));
          } else {
            newRm.setCumulative(1);
          }
        } else {
          if (item.getStartProof().equals(WarningProofEnum.PROOF_TIME.getType())) {
            if (item.getStartProofVal() < 1) {
              newRm.setIsWarning(1);
              newRm.setWarningRecordId(makeRecord(data, item, upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
                  : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType()));
            }
          }
        }
      }
      // A monitor opened at once under a time end proof gets -1, the same marker dealOver sets for
      // an ongoing warning.
      if (newRm.getIsWarning() == 1 && item.getEndProof() != null && item.getEndProof().equals(WarningProofEnum.PROOF_TIME.getType())) {
        newRm.setCumulative(-1);
      }
      md.add(newRm);
    }
  }

  /**
   * Handles a reading within one direction's bound: it counts toward the end proof of an active
   * warning and closes it once met, or drops a monitor that was still counting toward a start. The
   * local name lower holds the monitor of whichever direction upper selects.
   */
  private void dealNormal(Map<Integer, WarningMonitor> monMap, WarningMonitorData data, WarningConfigItem item, List<WarningMonitor> md, boolean upper) {
    WarningMonitor lower = monMap.get(upper ? WarningItemStatusEnum.WARNING_ITEM_STATUS_UPPER.getType()
        : WarningItemStatusEnum.WARNING_ITEM_STATUS_LOWER.getType());
    if (lower != null) {
      // Stale or duplicate readings are ignored here too.
      if (!lower.getCollectTime().isBefore(data.getCollectTime())) {
        return;
      }
      if (lower.getIsWarning() == 1) {
        // With no end proof, or an end value below 1, the first normal reading ends the warning
        // through the else branch below.
        if (item.getEndProof() != null && item.getEndProofVal() >= 1) {
          if (item.getEndProof().equals(WarningProofEnum.PROOF_TIME.getType())) {
            // A negative cumulative marks the first normal reading since the warning opened or was
            // last refreshed; it starts the recovery timer from this collect time instead of
            // adding elapsed seconds.
            if (lower.getCumulative() < 0) {
              lower.setCollectTime(data.getCollectTime());
              lower.setCumulative(0);
              md.add(lower);
              updateRecord(data, item, lower.getWarningRecordId(), false);
            } else {
              // Time recovery ends once the added seconds exceed endProofVal minutes. Example with
              // endProofVal 10 (600 s) and readings every 300 s: the first normal reading sets 0,
              // the next ones give 300 and then 600, which is not over, and the following one
              // gives 900 > 600 and closes the record.
              int dur = (int) Duration.between(lower.getCollectTime(), data.getCollectTime()).getSeconds();
              if ((lower.getCumulative() + dur) > item.getEndProofVal() * 60) {
                // The closed warning's monitor is deleted instead of being added to md, so the
                // next over reading starts from a fresh monitor.
                updateRecord(data, item, lower.getWarningRecordId(), true);
                removeById(lower.getId());
              } else {
                lower.setCollectTime(data.getCollectTime());
                lower.setCumulative(lower.getCumulative() + dur);
                md.add(lower);
                updateRecord(data, item, lower.getWarningRecordId(), false);

              }
            }
          } else {
            // Count recovery: with endProofVal 2 and cumulative 0, normal readings give 1 and then
            // 2, and the third gives 3 > 2 and closes the record.
            if ((lower.getCumulative() + 1) > item.getEndProofVal()) {
              updateRecord(data, item, lower.getWarningRecordId(), true);
              removeById(lower.getId());
            } else {
              lower.setCollectTime(data.getCollectTime());
              lower.setCumulative(lower.getCumulative() + 1);
              md.add(lower);
              updateRecord(data, item, lower.getWarningRecordId(), false);
            }
          }
        } else {
          updateRecord(data, item, lower.getWarningRecordId(), true);
          removeById(lower.getId());
        }
      } else {
        // A monitor that never reached warning is deleted, so the start count or time has to build
        // up again from nothing on the next over reading.
        removeById(lower.getId());
      }

    }
  }

}

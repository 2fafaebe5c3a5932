/*
 * Builds on the MyBatis-Plus IService to return RecordShowDTO views of running records for
 * stations over date or date-time ranges. It also covers running time per station and key, saving
 * records one at a time or in batches, a check for devices running now, and offline handling by
 * type.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RecordShowDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningTimeDTO;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningRecordSaveVo;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningRecord;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * spsms运行记录 服务类
 * </p>
 *
 */
public interface RunningRecordService extends IService<RunningRecord> {

    RecordShowDTO dayRecord(long id, LocalDate startDate, LocalDate endDate);

    RecordShowDTO record(long id, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * This overload takes an already loaded SpsmsStationDetail instead of a station id.
     */
    RecordShowDTO record(SpsmsStationDetail spsmsStationDetail, LocalDateTime startTime, LocalDateTime endTime);

    List<RunningTimeDTO> runningTime(List<Long> stationIds, List<String> keys);

    List<RunningTimeDTO> runningTimeBySta(List<SpsmsStationDetail> pumpGateStationList, List<String> keys);

    boolean add(RunningRecordSaveVo vo);

    /**
     * Saves a batch of records that share one dataTime value, given as a Long, and reports success
     * as a boolean.
     */
    boolean add(List<RunningRecordSaveVo> list, Long dataTime);

    /**
     * Answers, for the given station ids and type, whether a device is running at the current
     * time.
     */
    boolean hasDeviceRunningNow(List<Long> stationIds, Integer type);

    List<RecordShowDTO> realRecord(List<Long> stationIds);

    void offlineRecord(Integer type);
}

/*
 * MyBatis-Plus service for station offline records. It adds calls that record a station of a given
 * type going offline or coming back online at a time, plus a check run over one type.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MsgStationOfflineRecord;

import java.time.LocalDateTime;

public interface MsgStationOfflineRecordService extends IService<MsgStationOfflineRecord> {
    void offline(long type, int stationId, LocalDateTime dateTime);

    void online(long type, int stationId, LocalDateTime dateTime);

    void check(long type);
}

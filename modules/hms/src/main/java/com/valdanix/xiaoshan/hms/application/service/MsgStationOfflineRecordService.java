/*
 * Extends the MyBatis-Plus IService for MsgStationOfflineRecord with calls that record a station
 * going offline or coming online at a given time, plus a check by id.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.hms.application.dao.entity.MsgStationOfflineRecord;

import java.time.LocalDateTime;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface MsgStationOfflineRecordService extends IService<MsgStationOfflineRecord> {

    void offline(long id, int siteType, LocalDateTime time);

    void online(long id, int siteType, LocalDateTime time);

    void check(long id);


}

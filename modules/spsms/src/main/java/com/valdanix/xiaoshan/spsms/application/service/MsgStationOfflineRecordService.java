/*
 * Adds calls to the MyBatis-Plus IService that mark a station of a given type offline or back
 * online at a given time, plus a check that takes a long.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.spsms.application.dao.entity.MsgStationOfflineRecord;

import java.time.LocalDateTime;

/**
 * <p>
 * spsms站点离线记录 服务类
 * </p>
 *
 */
public interface MsgStationOfflineRecordService extends IService<MsgStationOfflineRecord> {

    void offline(long stationId, int type, LocalDateTime time);

    void online(long stationId, int type, LocalDateTime time);

    void check(long l);
}

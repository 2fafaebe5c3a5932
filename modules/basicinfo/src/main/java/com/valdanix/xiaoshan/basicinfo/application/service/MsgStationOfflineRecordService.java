package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MsgStationOfflineRecord;

import java.time.LocalDateTime;

/**
 * <p>
 * 站点掉线记录表 服务类
 * </p>
 *
 *
 */
public interface MsgStationOfflineRecordService extends IService<MsgStationOfflineRecord> {

    /**
     * 掉线
     * @param stationId 站点id
     * @param stationType 站点类型
     * @param offlineTime 掉线时间
     */
    void offline(long stationId, int stationType, LocalDateTime offlineTime);

    /**
     * 上线
     * @param stationId 站点id
     * @param stationType 站点类型
     * @param onlineTime 上线时间
     */
    void online(long stationId, int stationType, LocalDateTime onlineTime);

    /**
     * 检查站点是否处于掉线状态
     * @param stationId 站点id
     */
    void check(long stationId);
}

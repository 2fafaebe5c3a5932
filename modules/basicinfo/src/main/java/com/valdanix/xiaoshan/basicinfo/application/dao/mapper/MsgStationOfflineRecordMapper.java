package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MsgStationOfflineRecord;

/**
 * <p>
 * 点位感知离线记录表 Mapper 接口
 * </p>
 *
 */
public interface MsgStationOfflineRecordMapper extends BaseMapper<MsgStationOfflineRecord> {

}

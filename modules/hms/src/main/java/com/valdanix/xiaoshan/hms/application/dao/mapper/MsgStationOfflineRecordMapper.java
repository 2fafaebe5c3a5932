package com.valdanix.xiaoshan.hms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.hms.application.dao.entity.MsgStationOfflineRecord;

/**
 * <p>
 * 站点离线记录表 Mapper 接口
 * </p>
 *
 */
public interface MsgStationOfflineRecordMapper extends BaseMapper<MsgStationOfflineRecord> {

}

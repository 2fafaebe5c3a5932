package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MsgStationOfflineRecord;

/**
 * @Description 站点离线短信数据表
 */
public interface MsgStationOfflineRecordMapper extends BaseMapper<MsgStationOfflineRecord> {

}

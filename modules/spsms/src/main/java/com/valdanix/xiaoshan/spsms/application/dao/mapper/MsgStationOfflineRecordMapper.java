package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.application.dao.entity.MsgStationOfflineRecord;

/**
 * <p>
 * 泵站监测单元离线异常表 Mapper 接口
 * </p>
 *
 */
public interface MsgStationOfflineRecordMapper extends BaseMapper<MsgStationOfflineRecord> {

}

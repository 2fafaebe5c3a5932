package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.VideoAlarm;

/**
 * <p>
 * 视频告警 Mapper 接口
 * </p>
 *
 */
public interface VideoAlarmMapper extends BaseMapper<VideoAlarm> {

}

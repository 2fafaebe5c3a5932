/*
 * Adds one custom query, pumpPeriod, to the MyBatis-Plus CRUD methods inherited for RunningRecord;
 * it carries no SQL annotation, so MyBatis binds it to a mapped statement by method name.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.RunningRecordTime;
import com.valdanix.xiaoshan.spsms.application.dao.entity.RunningRecord;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 泵站运行记录 Mapper 接口
 * </p>
 *
 */

public interface RunningRecordMapper extends BaseMapper<RunningRecord> {
    List<RunningRecordTime> pumpPeriod(@Param(value = "startTime") LocalDateTime startTime,@Param(value = "endTime")LocalDateTime endTime,@Param(value = "deviceType")Integer deviceType,@Param(value = "status")Integer status);
}

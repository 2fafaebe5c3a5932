/*
 * Adds queryDrainagePeriod to the inherited MyBatis-Plus CRUD for SpsmsStatus; lacking an SQL
 * annotation, it resolves to a mapped statement of the same name.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.TimeDTO;
import com.valdanix.xiaoshan.spsms.application.dao.entity.SpsmsStatus;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 排水监测单元、闸门、供照设备运行状态信息 Mapper 接口
 * </p>
 *
 */
public interface SpsmsStatusMapper extends BaseMapper<SpsmsStatus> {

    List<TimeDTO> queryDrainagePeriod(@Param(value = "startTime") LocalDateTime startTime, @Param(value = "endTime") LocalDateTime endTime, @Param(value = "status") Integer status);
}

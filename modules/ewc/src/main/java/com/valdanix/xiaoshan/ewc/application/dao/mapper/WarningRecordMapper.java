/*
 * MyBatis-Plus mapper for WarningRecord rows: BaseMapper gives the standard CRUD, and two added
 * queries, bound by their @Param names, return WarningRecordDTO data for one info id, either as a
 * list bounded by start and end times or as a single record.
 */
package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecord;
import org.apache.ibatis.annotations.Param;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 预警记录表 Mapper 接口
 * </p>
 *
 */
public interface WarningRecordMapper extends BaseMapper<WarningRecord> {

    List<WarningRecordDTO> listByInfoId(@Param("infoId") Long infoId, @Param("start") LocalDateTime start, @Param("end") LocalDateTime end);

    WarningRecordDTO lastDataByInfoId(@Param("infoId") Long infoId);

}

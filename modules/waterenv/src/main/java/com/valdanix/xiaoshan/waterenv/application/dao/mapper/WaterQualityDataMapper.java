/*
 * Declares one MyBatis query over water quality records, without BaseMapper's inherited CRUD
 * methods.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityData;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WaterQualityDataMapper {

    /**
     * The statement must read the code, beginTime and endTime keys, not the Java parameter names.
     */
    List<WaterQualityData> findAllByCodeAndTime(@Param("code") String deviceType7Code, @Param("beginTime") LocalDateTime localDateTime, @Param("endTime") LocalDateTime homeMorning);
}

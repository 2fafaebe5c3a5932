/*
 * MyBatis-Plus mapper for Patrol rows. Its queryHisRecord method takes a user id, a type and a
 * time window, and returns ItemDTO results rather than Patrol entities, so its rows are mapped
 * onto the response DTO.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PatrolMapper extends BaseMapper<Patrol> {
    List<ItemDTO> queryHisRecord(@Param("userId")Long userId, @Param("type")Integer type,@Param("startTime")LocalDateTime startTime,@Param("endTime")LocalDateTime endTime);
}

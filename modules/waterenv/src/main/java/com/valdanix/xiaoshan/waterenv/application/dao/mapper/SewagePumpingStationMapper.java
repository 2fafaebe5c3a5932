/*
 * MyBatis-Plus mapper for SewagePumpingStation rows, adding one detail lookup by code to the
 * BaseMapper CRUD.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.api.dto.SewagePumpingStationDetailDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.SewagePumpingStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SewagePumpingStationMapper extends BaseMapper<SewagePumpingStation> {

	/**
	 * Returns a list, so a single code can give several detail rows or none.
	 */
	List<SewagePumpingStationDetailDTO> getDetail(@Param("code") String code);
}

/*
 * Mapper for indicator item records: BaseMapper CRUD plus three queries that take either no
 * argument or a time and area pair.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SurfaceReportDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.IndicatorItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 指标项 Mapper 接口
 * </p>
 *
 */
public interface IndicatorItemMapper extends BaseMapper<IndicatorItem> {
	/**
	 * Returns a boxed Double, so callers should allow for null.
	 */
	Double getLineLength();

	/**
	 * The partition_time argument is bound as time, and areaId as areaId.
	 */
	List<SurfaceReportDTO> getWaterQualityReport(@Param("time") Long partition_time,@Param("areaId")Integer areaId);

	/**
	 * The result is returned as a String, not as a date type.
	 */
	String getLastTime();
}

/*
 * Declares queries over FractureSurfaceData rows and the DTO views built from them, on top of the
 * generic BaseMapper CRUD. Each @Param name is the key the mapped statement uses to reach that
 * argument. The paged methods take a MyBatis-Plus Page, and the pagination interceptor fills it
 * with records and a total before returning it as the IPage result.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.SurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.SurfaceRenderingDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FractureSurfaceDataMapper extends BaseMapper<FractureSurfaceData> {

	/**
	 * Set current and size on the Page before the call, because the returned IPage is built from
	 * that request.
	 */
	IPage<SurfaceDataDTO> getData(Page page, @Param("time") Long time, @Param("townId") Long townId,
			@Param("riverName") String riverName, @Param("surfaceName") String surfaceName,
			@Param("areaId") Integer areaId);

	List<SurfaceDataDTO> getSurfaceData(@Param("startTime") Long startTime,@Param("endTime") Long endTime,
			@Param("surfaceId") Long surfaceId);

	/**
	 * synthesizeDecide is bound as a collection rather than a single value, while the other
	 * filters are scalars passed under their own names.
	 */
	IPage<FraSurRivDivDTO> pageFraSurRivDivDTO(Page page,@Param("orderIndex") String orderIndex,
			@Param("orderBy") String orderBy, @Param("time") Long time,
			@Param("riverId") Long riverId, @Param("fractureSurfaceId") Long fractureSurfaceId,
			@Param("synthesizeDecide") List<Long> synthesizeDecide, @Param("change") Integer change,
			@Param("monitorTimeType") Integer monitorTimeType, @Param("areaId") Integer areaId);

	/**
	 * Unpaged counterpart of pageFraSurRivDivDTO: it drops orderIndex, orderBy and areaId and adds
	 * an ids list filter.
	 */
	List<FraSurRivDivDTO> listFraSurRivDivDTO(@Param("time") Long time, @Param("riverId") Long riverId,
			@Param("fractureSurfaceId") Long fractureSurfaceId, @Param("synthesizeDecide") List<Long> synthesizeDecide,
			@Param("change") Integer change,@Param("ids") List<Long> ids,@Param("monitorTimeType") Integer monitorTimeType);

	/**
	 * For an update statement MyBatis returns the affected-row count, so zero means no row matched
	 * the given id and monitorTimeType.
	 */
	int updateMemoById(@Param("memo") String memo, @Param("id") Long id,
			@Param("monitorTimeType") Integer monitorTimeType);

	List<FractureSurfaceData> hisViewData(@Param("code") String code,
			@Param("beginTime") Long beginTime, @Param("endTime") Long endTime);

	List<FractureSurfaceDataDTO> lastData(@Param("timeType") Integer timeType);

	/**
	 * Returns a boxed Long, and a single-row select that finds no row yields null, so check the
	 * result before unboxing it.
	 */
	Long selectLastestTime();

	List<FractureSurfaceDataDTO> lastMonthData();

	/**
	 * time is a primitive long here, so unlike the Long-typed methods in this mapper it cannot be
	 * passed as null.
	 */
	List<SurfaceRenderingDTO> getRenderingData(@Param("time") long time, @Param("areaId") Integer areaId);

	List<FraSurRivDivDTO> findListByTime(@Param("time") Long time);
}

/*
 * Mapper for river maintenance records: BaseMapper CRUD plus selectAllList, declared once with
 * only a river id and once with a river id and a relation type.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 河道维护表 Mapper 接口
 * </p>
 *
 */
public interface MaintenanceInfoMapper extends BaseMapper<MaintenanceInfo> {

	/**
	 * 获取河流的河道维护列表
	 */
	List<MaintenanceInfoResponse> selectAllList(Long riverId);

	/**
	 * Both arguments are annotated, so the statement reads them as riverId and relateType.
	 */
	List<MaintenanceInfoResponse> selectAllList(@Param("riverId") Long riverId, @Param("relateType") Integer relateType);
}

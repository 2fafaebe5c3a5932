package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;

import java.util.List;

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
}

/*
 * Service for terminal records. On top of the inherited MyBatis-Plus CRUD methods, it offers a
 * filtered paging query, several aggregate statistics returned as summary DTOs or name/value
 * lists, and a full list as transfer objects. The getById and count used by the internal RPC
 * controller come from IService.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarAreaDisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarBasicStatisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarPatrolDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarWarnDistributionDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminal;

import java.util.List;

/**
 * 服务类
 *
 */
public interface FarPolTerminalService extends IService<FarPolTerminal> {

	/**
	 * Narrows the supplied page by name, code and status.
	 */
	IPage<FarPolTerminal> page(Page page, String name, String code, Integer status);

	FarBasicStatisDTO getFarBasicStatis();

	/**
	 * Returns the breakdown as name/value pairs rather than a dedicated DTO; getDealStaList uses
	 * the same shape.
	 */
	List<NameValueDTO> getDealLevelList();

	List<NameValueDTO> getDealStaList();

	FarWarnDistributionDTO ewcDistribution();

	List<FarAreaDisDTO> farAreaDis();

	List<FarPatrolDTO> farPatrol();

	/**
	 * Returns terminals already converted to DTOs, unlike page, which returns entities.
	 */
	List<FarPolTerminalDTO> getList();
}

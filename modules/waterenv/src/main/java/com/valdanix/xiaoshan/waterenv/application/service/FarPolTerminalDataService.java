/*
 * Service for terminal data rows. It adds two things to the inherited MyBatis-Plus CRUD methods: a
 * filtered paging query and a single-row lookup keyed by agrId.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminalData;

/**
 * 服务类
 *
 */
public interface FarPolTerminalDataService extends IService<FarPolTerminalData> {

	/**
	 * Pages data rows filtered by name, status and a start/end time given as strings.
	 */
	IPage<FarPolTerminalData> page(Page page, String name, Integer status, String startTime, String endTime);

	/**
	 * Returns a single row for the given agrId, not a list.
	 */
	FarPolTerminalData getDataByAgrId(Integer agrId);
}

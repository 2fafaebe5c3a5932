/*
 * Service for pump-station data rows. It adds a paging query by name and a text time range to the
 * inherited CRUD methods, plus a single-row lookup keyed by farSewId.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStationData;

/**
 * 服务类
 *
 */
public interface FarSewPumStationDataService extends IService<FarSewPumStationData> {

	/**
	 * Pages rows by name and a start/end time passed as strings.
	 */
	IPage<FarSewPumStationData> page(Page page, String name, String startTime, String endTime);

	/**
	 * Returns one row for the given farSewId, not a list.
	 */
	FarSewPumStationData getDataByFarSewId(Integer farSewId);
}

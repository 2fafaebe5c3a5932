/*
 * Service for pump-station records, with inherited CRUD, a page filtered by name, code and status,
 * and an unpaged list.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;

import java.util.List;

/**
 * 服务类
 *
 */
public interface FarSewPumStationService extends IService<FarSewPumStation> {

	IPage<FarSewPumStation> page(Page page, String name, String code, Integer status);

	/**
	 * Returns entities with no paging and no filter parameters.
	 */
	List<FarSewPumStation> getList();
}

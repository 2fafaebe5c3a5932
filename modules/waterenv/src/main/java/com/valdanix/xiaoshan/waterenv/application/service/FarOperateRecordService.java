/*
 * Service for operation records, built on MyBatis-Plus IService, that adds one filtered paging
 * query to the inherited CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarOperateRecord;

/**
 * 服务类
 *
 */
public interface FarOperateRecordService extends IService<FarOperateRecord> {

	/**
	 * Fills the supplied page with records narrowed by name and a time range passed as text.
	 */
	IPage<FarOperateRecord> page(Page page, String name, String startTime, String endTime);
}

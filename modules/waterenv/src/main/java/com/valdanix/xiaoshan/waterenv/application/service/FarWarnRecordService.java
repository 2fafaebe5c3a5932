/*
 * Service for warning records that adds one filtered paging query to the inherited MyBatis-Plus
 * CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarWarnRecord;

/**
 * 服务类
 *
 */
public interface FarWarnRecordService extends IService<FarWarnRecord> {

	/**
	 * Narrows the supplied page by warning type, level and name.
	 */
	IPage<FarWarnRecord> page(Page page, Integer type, Integer level, String name);
}

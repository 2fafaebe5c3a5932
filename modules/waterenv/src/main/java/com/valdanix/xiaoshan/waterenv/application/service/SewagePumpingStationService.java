/*
 * Service for sewage pumping stations. It offers inherited CRUD, a paging query, an unpaged list
 * and detail rows for one station. Station ids here are strings, unlike the numeric ids of the
 * other services.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.api.dto.SewagePumpingStationDetailDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.SewagePumpingStation;

import java.util.List;

/**
 * 服务类
 *
 */
public interface SewagePumpingStationService extends IService<SewagePumpingStation> {

	/**
	 * Narrows the supplied page by a string id and a status.
	 */
	IPage<SewagePumpingStation> page(Page page, String id, Integer status);

	List<SewagePumpingStation> getList();

	/**
	 * Detail comes back as a list of DTOs for one id, not as a single object.
	 */
	List<SewagePumpingStationDetailDTO> getDetail(String id);
}

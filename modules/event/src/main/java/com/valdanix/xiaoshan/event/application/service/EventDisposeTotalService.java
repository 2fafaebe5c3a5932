/*
 * Contract for verification statistics. totalDataList returns summary rows for a request, and
 * totalDetailList returns one page of detail rows as a MyBatis-Plus Page.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeDetailRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventDisposeRequestDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeDetailListDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDisposeTotalListDTO;

import java.util.List;

/**
 * Does not extend IService, so it has no generic CRUD over an entity.
 */
public interface EventDisposeTotalService {

	/**
	 * 核查统计数据列表
	 * 
	 * @param eventDisposeRequestDTO
	 * @return
	 */
	List<EventDisposeTotalListDTO> totalDataList(EventDisposeRequestDTO eventDisposeRequestDTO);

	/**
	 * 
	 * 核查统计详情数据
	 * @param eventDisposeDetailRequestDTO
	 * @return
	 */
	Page<EventDisposeDetailListDTO> totalDetailList(EventDisposeDetailRequestDTO eventDisposeDetailRequestDTO);
}

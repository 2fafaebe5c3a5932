/*
 * Read-only queries behind the special-work views. They return map points, an overview for one
 * organisation id, a seven-day trend, a distribution breakdown, and a list chosen by page number.
 * Each result has its own response DTO type, and nothing here writes data.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDistributionDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialMapDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialOverviewDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventSpecialTrendDTO;

import java.util.List;

/**
 * Has no entity type and no IService base, so it offers only these five queries. Only overview and
 * list take an argument, each an Integer that may be null under the signature.
 */
public interface EventSpecialService {

	/**
	 * 获取专项工作地图点位信息
	 *
	 * @Param: []
	 * @return: java.util.List<com.valdanix.xiaoshan.event.api.dto.response.EventSpecialMapDTO>
	 */
	List<EventSpecialMapDTO> map();

	/**
	 * 获取专项工作事件概览
	 *
	 * @Param: [organId]
	 * @return: com.valdanix.xiaoshan.event.api.dto.response.EventSpecialOverviewDTO
	 */
	EventSpecialOverviewDTO overview(Integer organId);

	/**
	 * 获取专项工作事件近七天变化趋势
	 *
	 * @Param: []
	 * @return: java.util.List<com.valdanix.xiaoshan.event.api.dto.response.EventSpecialTrendDTO>
	 */
	List<EventSpecialTrendDTO> trend();

	/**
	 * 获取专项工作事件环占比情况
	 *
	 * @Param: []
	 * @return: java.util.List<com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDistributionDTO>
	 */
	List<EventSpecialDistributionDTO> distribution();

	/**
	 * 获取专项工作事件列表
	 *
	 * @Param: [pageNum]
	 * @return: java.util.List<com.valdanix.xiaoshan.event.api.dto.response.EventSpecialDTO>
	 */
	List<EventSpecialDTO> list(Integer pageNum);
}

package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventRequest;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDocDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventStatisticsDTO;
import com.valdanix.xiaoshan.event.api.dto.response.PendingEventStatisticDTO;
import com.valdanix.xiaoshan.event.api.dto.vo.EventExportVo;
import com.valdanix.xiaoshan.event.api.dto.vo.PendingEventExportVo;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * 事件 服务类
 */
public interface EventService extends IService<Event> {

	/**
	 * 中心分页
	 * 
	 * @param request
	 * @param userDTO
	 * @return
	 */
	Page<EventDTO> centerPage(EventRequest request, StaffInfoDTO userDTO);

	/**
	 * 待办分页
	 * 
	 * @param request
	 * @param userDTO
	 * @return
	 */
	Page<EventDTO> pendingPage(EventRequest request, StaffInfoDTO userDTO);

	/**
	 * 已办分页
	 * 
	 * @param request
	 * @return
	 */
	Page<EventDTO> processedPage(EventRequest request);

	/**
	 * 我的分页
	 * 
	 * @param request
	 * @return
	 */
	Page<EventDTO> minePage(EventRequest request);

	/**
	 * 事件详情
	 * 
	 * @param id
	 * @return
	 */
	EventDTO detail(long id);

	/**
	 * 保存或更新事件
	 * 
	 * @param saveDTO
	 * @return
	 */
	Boolean eventReport(EventSaveDTO saveDTO);

	/**
	 * 伪删除
	 * 
	 * @param ids
	 * @return
	 */
	boolean del(List<Long> ids);

	/**
	 * 事件中心导出
	 * 
	 * @param request
	 * @param id
	 * @param name
	 * @return
	 */
	List<EventExportVo> centerExport(EventExportRequest request, long id, String name);

	/**
	 * 待办事件导出
	 * 
	 * @param request
	 * @param orgId
	 * @param id
	 * @param eventTypes
	 * @param level
	 * @return
	 */
	List<PendingEventExportVo> pendingExport(EventExportRequest request, long id, long orgId, Set<String> eventTypes,
			Set<String> level);

	/**
	 * 已处理导出
	 * 
	 * @param request
	 * @param orgId
	 * @return
	 */
	List<EventExportVo> processedExport(EventExportRequest request, long orgId);

	/**
	 * 我的事件导出
	 * 
	 * @param request
	 * @param id
	 * @return
	 */
	List<EventExportVo> mineExport(EventExportRequest request, long id);

	/**
	 * 离线任务表导出
	 * 
	 * @param id
	 */
	EventDocDTO exportTask(Long id);

	/**
	 * 事件任务导出
	 * 
	 * @param event
	 * @param eventLinks
	 */
	EventDocDTO exportTask(Event event, List<EventLink> eventLinks);

	/**
	 * 事件任务导出
	 * 
	 * @param event
	 */
	EventDocDTO exportTask(Event event);

	/**
	 * 代办事件统计
	 * 
	 * @param id
	 * @param orgId
	 * @param eventTypes
	 * @param level
	 * @return
	 */
	PendingEventStatisticDTO pendingStatistic(long id, long orgId, Set<String> eventTypes, Set<String> level);

	/**
	 * 事件中心导出
	 * 
	 * @param request
	 * @return
	 */
	Workbook exportCent(EventRequest request);

	/**
	 * 待办导出
	 * 
	 * @param request
	 * @param staffInfo
	 * @return
	 */
	Workbook exportPending(EventRequest request, StaffInfoDTO staffInfo);

	/**
	 * 已处理导出
	 * 
	 * @param request
	 * @param staffInfo
	 * @return
	 */
	Workbook exportProcess(EventRequest request, StaffInfoDTO staffInfo);

	/**
	 * 我的事件导出
	 * 
	 * @param request
	 * @return
	 */
	Workbook exportMine(EventRequest request);

	/**
	 * 大屏数据列表
	 * 
	 * @return
	 */
	List<EventDTO> getList();

	/**
	 * 事件管理情况
	 * 
	 * @param orgId
	 * @param year
	 * @return
	 */
	EventStatisticsDTO statistic(Integer year, Integer orgId);
}

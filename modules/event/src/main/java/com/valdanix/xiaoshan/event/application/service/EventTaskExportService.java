/*
 * Service over export task rows that adds two overloads of exportInfo to IService CRUD.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.EventExportRequest;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskExportDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventTaskFileDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;

/**
 * 事件导出任务表 服务类
 */
public interface EventTaskExportService extends IService<EventTaskExport> {

	/**
	 * 生成导出文件
	 *
	 * @param eventExportRequest
	 * @param id
	 * @param name
	 * @return
	 */
	EventTaskExportDTO exportInfo(EventExportRequest eventExportRequest, long id, String name);

	/**
	 * Lookup by a single id that returns a file DTO; callers pick it over the three-argument
	 * overload by passing one long.
	 */
	EventTaskFileDTO exportInfo(long id);

}

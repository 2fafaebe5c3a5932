package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;

/**
 * 事件导出任务表 Mapper 接口
 */
public interface EventTaskExportMapper extends BaseMapper<EventTaskExport> {

}

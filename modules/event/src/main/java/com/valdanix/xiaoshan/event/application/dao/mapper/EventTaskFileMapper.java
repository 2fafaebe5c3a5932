package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;

/**
 * 事件导出文件表 Mapper 接口
 */
public interface EventTaskFileMapper extends BaseMapper<EventTaskFile> {

}

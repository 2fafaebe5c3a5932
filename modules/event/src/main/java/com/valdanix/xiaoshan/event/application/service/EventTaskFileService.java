package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;

/**
 * 事件导出文件表 服务类
 */
public interface EventTaskFileService extends IService<EventTaskFile> {

}

package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolEvent;

/**
 *  服务类
 */
public interface PatrolEventService extends IService<PatrolEvent> {

}

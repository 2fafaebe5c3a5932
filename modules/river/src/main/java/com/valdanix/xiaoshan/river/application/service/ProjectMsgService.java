package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;

/**
 * <p>
 * 河长制消息表 服务类
 * </p>
 *
 */
public interface ProjectMsgService extends IService<ProjectMsg> {

}

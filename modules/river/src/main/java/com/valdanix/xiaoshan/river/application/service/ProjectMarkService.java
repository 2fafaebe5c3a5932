package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;

/**
 * <p>
 * 河长制事件标记 服务类
 * </p>
 *
 */
public interface ProjectMarkService extends IService<ProjectMark> {

}

package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.mapper.ProjectMarkMapper;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 河长制事件标记 服务实现类
 * </p>
 *
 */
@Service
public class ProjectMarkServiceImpl extends ServiceImpl<ProjectMarkMapper, ProjectMark> implements ProjectMarkService {

}

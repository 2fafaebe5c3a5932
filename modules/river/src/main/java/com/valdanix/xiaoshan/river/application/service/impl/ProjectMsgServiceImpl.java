package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;
import com.valdanix.xiaoshan.river.application.dao.mapper.ProjectMsgMapper;
import com.valdanix.xiaoshan.river.application.service.ProjectMsgService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 河长制消息表 服务实现类
 * </p>
 *
 */
@Service
public class ProjectMsgServiceImpl extends ServiceImpl<ProjectMsgMapper, ProjectMsg> implements ProjectMsgService {

}

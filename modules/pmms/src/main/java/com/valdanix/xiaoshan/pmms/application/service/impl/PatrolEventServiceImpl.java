/*
 * Patrol event service with no methods of its own; all of its CRUD behaviour comes from
 * MyBatis-Plus ServiceImpl over PatrolEventMapper.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolEvent;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolEventMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolEventService;

import org.springframework.stereotype.Service;

@Service
public class PatrolEventServiceImpl extends ServiceImpl<PatrolEventMapper, PatrolEvent> implements PatrolEventService {

}

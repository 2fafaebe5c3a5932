/*
 * Spring service for EventTimeLimit rows backed by EventTimeLimitMapper; all of its behaviour
 * comes from MyBatis-Plus's ServiceImpl, since the class adds nothing.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeLimit;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTimeLimitMapper;
import com.valdanix.xiaoshan.event.application.service.EventTimeLimitService;

import org.springframework.stereotype.Service;

@Service
public class EventTimeLimitServiceImpl extends ServiceImpl<EventTimeLimitMapper, EventTimeLimit> implements EventTimeLimitService {


}

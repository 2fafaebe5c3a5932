/*
 * Spring service for event confirm limit records, inheriting MyBatis-Plus generic CRUD operations
 * over its mapper and entity through ServiceImpl, with no operations of its own.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.event.application.dao.entity.EventConfirmLimit;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventConfirmLimitMapper;
import com.valdanix.xiaoshan.event.application.service.EventConfirmLimitService;

import org.springframework.stereotype.Service;

@Service
public class EventConfirmLimitServiceImpl extends ServiceImpl<EventConfirmLimitMapper, EventConfirmLimit>
        implements EventConfirmLimitService {

}

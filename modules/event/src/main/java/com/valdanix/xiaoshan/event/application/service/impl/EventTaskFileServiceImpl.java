/*
 * Spring service for EventTaskFile rows, with MyBatis-Plus's generic save, get and list operations
 * coming through ServiceImpl and its mapper; it adds no methods of its own.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTaskFileMapper;
import com.valdanix.xiaoshan.event.application.service.EventTaskFileService;

import org.springframework.stereotype.Service;

@Service
public class EventTaskFileServiceImpl extends ServiceImpl<EventTaskFileMapper,EventTaskFile> implements EventTaskFileService {
}

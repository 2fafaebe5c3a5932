/*
 * Service for ServVideoUpdRecord entities; every operation is inherited from MyBatis-Plus
 * ServiceImpl over ServVideoUpdRecordMapper, and the class adds no methods of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoUpdRecord;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ServVideoUpdRecordMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoUpdRecordService;

import org.springframework.stereotype.Service;

@Service
public class ServVideoUpdRecordServiceImpl extends ServiceImpl<ServVideoUpdRecordMapper, ServVideoUpdRecord> implements ServVideoUpdRecordService {
}

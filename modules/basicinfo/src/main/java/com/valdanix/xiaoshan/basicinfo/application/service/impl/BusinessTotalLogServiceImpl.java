/*
 * Spring service for BusinessTotalLog rows with no methods of its own; BusinessTotalServiceImpl
 * writes its error records through the BusinessTotalLogService interface this class implements.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotalLog;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BusinessTotalLogMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalLogService;

import org.springframework.stereotype.Service;

@Service
public class BusinessTotalLogServiceImpl extends ServiceImpl<BusinessTotalLogMapper, BusinessTotalLog> implements BusinessTotalLogService {
}

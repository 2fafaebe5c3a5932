/*
 * Supplies the generic MyBatis-Plus CRUD service for HmsRealData through HmsRealDataMapper and
 * adds no behaviour of its own; the hourly rain statistics use its list and saveOrUpdateBatch.
 */
package com.valdanix.xiaoshan.hms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;
import com.valdanix.xiaoshan.hms.application.dao.mapper.HmsRealDataMapper;
import com.valdanix.xiaoshan.hms.application.service.HmsRealDataService;

import org.springframework.stereotype.Service;

@Service
public class HmsRealDataServiceImpl extends ServiceImpl<HmsRealDataMapper, HmsRealData> implements HmsRealDataService {
}

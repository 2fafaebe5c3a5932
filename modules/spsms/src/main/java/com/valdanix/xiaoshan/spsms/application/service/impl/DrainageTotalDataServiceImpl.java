/*
 * Provides MyBatis-Plus CRUD and list queries over DrainageReportTotal rows through
 * DrainageTotalDataMapper, which the report service uses to build its totals row.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageReportTotal;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.DrainageTotalDataMapper;
import com.valdanix.xiaoshan.spsms.application.service.DrainageTotalDataService;

import org.springframework.stereotype.Service;

@Service
public class DrainageTotalDataServiceImpl extends ServiceImpl<DrainageTotalDataMapper, DrainageReportTotal> implements DrainageTotalDataService {
}

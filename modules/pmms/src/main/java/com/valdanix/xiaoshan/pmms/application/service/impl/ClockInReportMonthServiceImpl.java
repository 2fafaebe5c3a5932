package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportMonth;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ClockInReportMonthMapper;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportMonthService;

import org.springframework.stereotype.Service;

/**
 * 打卡月报表
 */
@Service
public class ClockInReportMonthServiceImpl extends ServiceImpl<ClockInReportMonthMapper, ClockInReportMonth>
  implements ClockInReportMonthService {

}

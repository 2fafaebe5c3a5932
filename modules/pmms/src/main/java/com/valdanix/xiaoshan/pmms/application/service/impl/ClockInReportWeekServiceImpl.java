package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportWeek;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ClockInReportWeekMapper;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportWeekService;

import org.springframework.stereotype.Service;

/**
 * 打卡周报表
 */
@Service
public class ClockInReportWeekServiceImpl extends ServiceImpl<ClockInReportWeekMapper, ClockInReportWeek>
  implements ClockInReportWeekService {

}

package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ClockInReportYear;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.ClockInReportYearMapper;
import com.valdanix.xiaoshan.pmms.application.service.ClockInReportYearService;

import org.springframework.stereotype.Service;

/**
 * 打卡年报表
 */
@Service
public class ClockInReportYearServiceImpl extends ServiceImpl<ClockInReportYearMapper, ClockInReportYear>
  implements ClockInReportYearService {

}

package com.valdanix.xiaoshan.waterenv.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 存储液位数据的日报表
 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/stationReportDay")
public class StationReportDayController {


}

package com.valdanix.xiaoshan.waterenv.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 监测标准范围表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/monitorStandardValue")
public class MonitorStandardValueController {

}

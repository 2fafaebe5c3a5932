package com.valdanix.xiaoshan.waterenv.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 报表-断面监测数据表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/fractureSurfaceData")
public class FractureSurfaceDataController {

}

package com.valdanix.xiaoshan.waterenv.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 区域表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/division")
public class DivisionController {

}

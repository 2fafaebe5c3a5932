package com.valdanix.xiaoshan.waterenv.application.controller;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 污水泵站数据 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/pumpDataValue")
@Api(tags="污水泵站数据")
public class PumpDataValueController {

}

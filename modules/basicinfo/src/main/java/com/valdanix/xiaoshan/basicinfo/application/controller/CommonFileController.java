package com.valdanix.xiaoshan.basicinfo.application.controller;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 文件 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/commonFile")
@Api(tags = "统一文件")
public class CommonFileController {

}

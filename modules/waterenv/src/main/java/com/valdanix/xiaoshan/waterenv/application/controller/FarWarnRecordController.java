/*
 * Offers one paged query over rural-sewage warning records, filtered by monitoring type, warning
 * level and station text. Filter values go straight to the service, and the page it returns is
 * wrapped in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarWarnRecord;
import com.valdanix.xiaoshan.waterenv.application.service.FarWarnRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/farWarnRecord")
@Api(tags = "农村污水-预警管理")
public class FarWarnRecordController {
    @Resource
    private FarWarnRecordService service;

    @GetMapping("/page")
    @ApiOperation("分页")
    @ApiImplicitParams({@ApiImplicitParam(name = "monitorType", value = "监测类型"),
            @ApiImplicitParam(name = "warnLevel", value = "预警级别"),
            @ApiImplicitParam(name = "station", value = "站点名称或编码")})
    private Result<IPage<FarWarnRecord>> page(Page page, Integer monitorType, Integer warnLevel, String station){
        return Result.newSuccess(service.page(page, monitorType, warnLevel, station));
    }
}

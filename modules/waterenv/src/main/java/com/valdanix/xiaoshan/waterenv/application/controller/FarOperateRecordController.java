/*
 * Exposes paged, filtered queries over rural-sewage operation and maintenance records. The request
 * is bound into a Page plus three optional filters, and the controller passes them unchanged to
 * the service. It wraps the resulting page in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarOperateRecord;
import com.valdanix.xiaoshan.waterenv.application.service.FarOperateRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/farOperateRecord")
@Api(tags = "农村污水-运维记录")
public class FarOperateRecordController {
    /**
     * Injected by name first and then by type via the javax Resource annotation.
     */
    @Resource
    private FarOperateRecordService service;

    @GetMapping("/page")
    @ApiOperation("分页查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "startTime", value = "轨迹开始时间"),
            @ApiImplicitParam(name = "endTime", value = "轨迹结束时间"),
            @ApiImplicitParam(name = "personName", value = "巡查人姓名")})
    public Result<IPage<FarOperateRecord>> page(Page page, String startTime, String endTime, String personName){
        // Any filtering or ignoring of null values happens in the service; this method adds none.
        return Result.newSuccess(service.page(page, startTime, endTime, personName));
    }
}

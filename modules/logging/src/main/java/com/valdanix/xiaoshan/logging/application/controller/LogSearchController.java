/*
 * Exposes GET /logSearch/page for paged log queries. The time range, log type, page size and
 * current page number are passed unchanged to OperateLogService.page. The returned MyBatis-Plus
 * Page is wrapped in a success Result. How the range and paging values are applied is decided by
 * the service, not here.
 */
package com.valdanix.xiaoshan.logging.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.response.OperateLogPage;
import com.valdanix.xiaoshan.logging.application.service.OperateLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName LogSearchController
 * @Description 日志查询
 **/
@RestController
@RequestMapping("/logSearch")
@Api(tags = "日志查询")
public class LogSearchController {

    @Resource
    private OperateLogService operateLogService;

    /**
     * @param startTime
     * @param endTime
     * @param type
     * @param size
     * @param current
     * @MethodName page
     * @Description 分页
     **/
    @ApiOperation("分页")
    @GetMapping("page")
    @ApiImplicitParams({
            // These descriptions only document the parameters for Swagger. They do not enforce the
            // formats or the allowed type values.
            @ApiImplicitParam(name = "startTime", value = "开始日期 格式yyyy-MM-dd 00:00:00"),
            @ApiImplicitParam(name = "endTime", value = "结束日期 格式yyyy-MM-dd 23:59:59"),
            @ApiImplicitParam(name = "type", value = "类型 1：登录日志 2.管理日志 3.业务日志"),
    })
    public Result<Page<OperateLogPage>> page(@RequestParam("startTime") LocalDateTime startTime, @RequestParam("endTime") LocalDateTime endTime, @RequestParam(name = "type") Integer type,
                                             @RequestParam(name = "size") Long size, @RequestParam(name = "current") Long current) {
        // All five parameters are required by @RequestParam's default, so Spring rejects a request
        // missing any of them before this method runs. Whatever the service returns, including an
        // empty page, is reported as success.
        return Result.newSuccess(operateLogService.page(startTime,endTime,type,size,current));
    }

}

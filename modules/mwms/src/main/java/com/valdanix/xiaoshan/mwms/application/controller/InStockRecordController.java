/*
 * Serves a single paged query over the material history records. It binds query parameters into
 * InStockRecordPageRequest and returns whatever page InStockRecordService.selectDataList builds.
 */
package com.valdanix.xiaoshan.mwms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.inStockRecord.InStockRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.inStockRecord.InStockRecordDTO;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 物资历史记录 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/inStockRecord")
@Api(tags ="物资历史记录")
public class InStockRecordController {

    @Resource
    private InStockRecordService stockRecordService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<InStockRecordDTO>> page(InStockRecordPageRequest request){
        return Result.newSuccess(stockRecordService.selectDataList(request));
    }

}

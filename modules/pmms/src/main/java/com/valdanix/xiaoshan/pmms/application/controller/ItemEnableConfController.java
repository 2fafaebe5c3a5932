/*
 * Lists the enable settings for water purification facility objects and switches one on or off,
 * under /itemEnableConf. The list endpoint validates its query parameters and returns a page from
 * ItemEnableConfService. The switch endpoint forwards an id and a flag to the same service and is
 * tagged with @OperationLog for business logging in the PMMS module.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemEnableConfRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemEnableConfPage;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/itemEnableConf")
@Api(tags = "净水设施配置")
public class ItemEnableConfController {

    @Resource
    private ItemEnableConfService itemEnableConfService;

    @GetMapping("/confList")
    @ApiOperation(value = "配置列表")
    public Result<Page<ItemEnableConfPage>> confDataList(@Valid ItemEnableConfRequest request) {
        return Result.newSuccess(itemEnableConfService.confDataList(request));
    }

    @PutMapping("/updConf")
    @ApiOperation(value = "开启/关闭")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "对象启停操作")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id"),
            @ApiImplicitParam(name = "isEnable", value = "1开启0关闭")
    })
    public Result<Boolean> updConf(@Param("id") Long id,
                                   @Param("isEnable") Integer isEnable) {
        return Result.newSuccess(itemEnableConfService.updConf(id, isEnable));
    }
}

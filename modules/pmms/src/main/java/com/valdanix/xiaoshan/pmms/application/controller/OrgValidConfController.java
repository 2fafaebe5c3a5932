/*
 * Supplies organisation drop-down options valid within a date range, filtered either by business
 * type or by organisation name. Each endpoint forwards its query parameters to OrgValidConfService
 * and wraps the returned OrgValidInfo list in a success Result.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.OrgValidConfService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/orgValidConf")
@Api(tags = "部门有效配置")
public class OrgValidConfController {

    @Resource
    private OrgValidConfService orgValidConfService;

    /**
     * All three parameters are required. The dates stay strings here and are interpreted by the
     * service.
     */
    @GetMapping("/selList")
    @ApiOperation("根据时间段和类别查询下拉框")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startDate", value = "开始日期", required = true),
            @ApiImplicitParam(name = "endDate", value = "结束日期", required = true),
            @ApiImplicitParam(name = "businessType", value = "业务类型1~18", required = true),
    })
    public Result<List<OrgValidInfo>> selList(@RequestParam("startDate") String startDate,
                                              @RequestParam("endDate") String endDate,
                                              @RequestParam("businessType") Integer businessType) {
        // businessType is documented as ranging from 1 to 18 but is not range-checked in this
        // method.
        return Result.newSuccess(orgValidConfService.selList(startDate,endDate,businessType));
    }

    /**
     * Differs from selList by taking an optional name filter instead of a business type.
     */
    @GetMapping("/getOrgListByDate")
    @ApiOperation("根据时间段查询下拉框")
    @ApiImplicitParams({
            // orgName is optional; when absent it reaches the service as null, which leaves the
            // name filter to the service.
            @ApiImplicitParam(name = "startDate", value = "开始日期", required = true),
            @ApiImplicitParam(name = "endDate", value = "结束日期", required = true),
            @ApiImplicitParam(name = "orgName", value = "部门名称")
    })
    public Result<List<OrgValidInfo>> getOrgListByDate(@RequestParam("startDate") String startDate,
                                              @RequestParam("endDate") String endDate,
                                                       @RequestParam(value = "orgName",required = false) String orgName) {
        // Parameters pass to the service in the order start date, end date, name.
        return Result.newSuccess(orgValidConfService.getOrgListByDate(startDate,endDate,orgName));
    }

}

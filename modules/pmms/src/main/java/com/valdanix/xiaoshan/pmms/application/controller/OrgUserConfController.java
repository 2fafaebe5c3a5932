/*
 * Lets clients read and update the management staff configuration; both endpoints delegate to
 * OrgUserConfService and wrap its answer in a success Result.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.OrgUserConfService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/orgUserConf")
@Api(tags = "管理人员配置")
public class OrgUserConfController {
    @Resource
    private OrgUserConfService orgUserConfService;

    @PostMapping("/update")
    @ApiOperation("修改")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "修改管理人员配置")
    public Result<Boolean> update(@RequestBody @Validated OrgUserConfDTO request) {
        // The Boolean from updateData is passed back as is, so a false value still arrives inside
        // a success Result.
        Boolean b = orgUserConfService.updateData(request);
        return Result.newSuccess(b);
    }

    @GetMapping("/list")
    @ApiOperation("列表")
    public Result<List<OrgUserConfListDTO>> list() {
        // This endpoint takes no filter; whatever getDataList returns is the whole list sent to
        // the client.
        return Result.newSuccess(orgUserConfService.getDataList());
    }
}

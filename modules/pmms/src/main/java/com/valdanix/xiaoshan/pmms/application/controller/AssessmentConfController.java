/*
 * Serves maintenance assessment configuration under /assessmentConf at two levels: team-level
 * configuration handled by AssessmentConfService, and park/river item configuration handled by
 * ItemAssessmentConfService. Each level has a list endpoint, a save-or-modify endpoint and a
 * view-by-id endpoint. Each of these forwards its input to the matching service and wraps the
 * result in a success Result. Both write endpoints take a validated JSON body and are tagged with
 * @OperationLog for business logging in the PMMS module. Both list endpoints return a plain List,
 * not a page.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.ItemAssessmentConfSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentConfPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemAssessmentConfPage;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentConfService;
import com.valdanix.xiaoshan.pmms.application.service.ItemAssessmentConfService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/assessmentConf")
@Api(tags = "养护考核配置")
public class AssessmentConfController {

    /**
     * Backs the team-level endpoints: confList, saveAndModify and getDataById.
     */
    @Resource
    private AssessmentConfService assessmentConfService;

    /**
     * Backs the endpoints whose paths carry the park prefix.
     */
    @Resource
    private ItemAssessmentConfService itemAssessmentConfService;

    @GetMapping("/confList")
    @ApiOperation(value = "养护考核配置列表")
    public Result<List<AssessmentConfPage>> confDataList(@Valid AssessmentConfPageRequest request) {
        return Result.newSuccess(assessmentConfService.confDataList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增修改")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "修改养护考核班组配置")
    public Result<Boolean> saveAndModify(@RequestBody @Valid AssessmentConfSaveRequest request) {
        return Result.newSuccess(assessmentConfService.saveAndModify(request));
    }

    @GetMapping("/getDataById")
    @ApiOperation(value = "查看")
    public Result<AssessmentConfInfoDTO> getDataById(@RequestParam("id") Long id) {
        return Result.newSuccess(assessmentConfService.getDataById(id));
    }

    @GetMapping("/parkConfList")
    @ApiOperation(value = "公园/河道配置列表")
    public Result<List<ItemAssessmentConfPage>> parkConfList(@Valid AssessmentConfPageRequest request) {
        return Result.newSuccess(itemAssessmentConfService.parkConfDataList(request));
    }

    @PostMapping("/parkSaveAndModify")
    @ApiOperation(value = "公园/河道设置初始化修改")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "修改养护考核河道公园配置")
    public Result<Boolean> parkSaveAndModify(@RequestBody @Valid ItemAssessmentConfSaveRequest request) {
        return Result.newSuccess(itemAssessmentConfService.parkSaveAndModify(request));
    }

    @GetMapping("/getParkDataById")
    @ApiOperation(value = "公园/河道设置查看")
    public Result<ItemAssessmentConfInfoDTO> getParkDataById(@RequestParam("id") Long id) {
        return Result.newSuccess(itemAssessmentConfService.getParkDataById(id));
    }
}

/*
 * Serves patrol record forms under /patrolRecord. A client saves or edits a form from a JSON body,
 * reads it back by patrol ID and type, submits it by id, or deletes it. Every handler forwards to
 * PatrolRecordService in one call and wraps the result with Result.newSuccess.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordSaveDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 巡查记录单 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/patrolRecord")
@Api(tags = {"巡查记录单"})
public class PatrolRecordController {
    // Package-private and injected through @Resource; all four handlers delegate to it.
    @Resource
    PatrolRecordService patrolRecordService;

    @PostMapping("saveRecord")
    @ApiOperation(value = "填写编辑巡查记录单")
    public Result<Boolean> saveRecord(@RequestBody @Valid PatrolRecordSaveDTO request) {
        // @Valid applies the bean constraints declared on PatrolRecordSaveDTO to the JSON body
        // before the service sees it. One endpoint covers both filling in and editing a form.
        return Result.newSuccess(patrolRecordService.saveRecord(request));
    }

    @GetMapping("getRecordByPatrolId")
    @ApiOperation(value = "根据巡查ID获取巡查单数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "patrolId", value = "巡查ID")
            , @ApiImplicitParam(name = "type", value = "类型  1：河道 2：公园绿化 3：泵闸站")
    })
    public Result<RecordInfoDTO> getRecordByPatrolId(@RequestParam("patrolId") Long patrolId, @RequestParam("type") Integer type) {
        // Both parameters are required. type selects the record kind: 1 river channel, 2 park
        // greening, 3 pump and sluice station.
        return Result.newSuccess(patrolRecordService.getRecordByPatrolId(patrolId, type));
    }

    @PutMapping("submitRecord")
    @ApiOperation(value = "提交巡查单")
    public Result<Boolean> saveRecord(@Param("id") Long id) {
        // This handler shares its Java name with the save handler; Spring tells them apart by the
        // PUT method and the submitRecord path. The id goes to the service's submitRecord.
        return Result.newSuccess(patrolRecordService.submitRecord(id));
    }

    @DeleteMapping("delRecord")
    @ApiOperation(value = "删除巡查单")
    public Result<Boolean> delRecord(@RequestParam @NotNull(message  = "巡查记录单ID不可为空") Long id) {
        // @RequestParam defaults to required, so a request without id is rejected by Spring before
        // delRecord is reached.
        return Result.newSuccess(patrolRecordService.delRecord(id));
    }
}

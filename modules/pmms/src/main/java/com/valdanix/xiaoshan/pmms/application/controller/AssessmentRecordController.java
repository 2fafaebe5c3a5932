/*
 * Handles assessment records under /assessmentRecord. It serves dropdown data for choosing a team,
 * a patrol object or a past team leader, along with list and paged queries of records and their
 * details. It also covers create-or-edit, batch delete, lookup by record id or event id, and an
 * Excel export. Apart from export, each handler passes its bound arguments to
 * AssessmentRecordService and wraps the return value in a success Result. Export draws its rows
 * from the same service call as /recordDetailList and writes to the servlet response instead of
 * returning a Result. Only the create-or-edit endpoint is tagged with @OperationLog.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordListRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordSave;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserSel;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentRecordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 考核记录
 */
@RestController
@RequestMapping("/assessmentRecord")
@Api(tags = "考核记录")
public class AssessmentRecordController {

    /**
     * Shared by every endpoint here, including the export.
     */
    @Resource
    AssessmentRecordService assessmentRecordService;

    @GetMapping("selList")
    @ApiOperation(value = "考核班组下拉框")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startDate", value = "开始时间"),
            @ApiImplicitParam(name = "endDate", value = "结束时间"),
    })
    public Result<List<OrgValidInfo>> selList(@RequestParam("startDate") String startDate,
                                              @RequestParam("endDate") String endDate) {
        return Result.newSuccess(assessmentRecordService.selList(startDate, endDate));
    }

    @GetMapping("getPatrolObj")
    @ApiOperation(value = "巡查对象下拉框")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "type", value = "1:河道  2:公园 3:泵闸站 4：路灯 5：净水设施 6：水电 7：桥梁 8：古建筑 9：其他")
    )
    public Result<List<PatrolObj>> getPatrolObj(@RequestParam("type") Integer type) {
        return Result.newSuccess(assessmentRecordService.getPatrolObj(type));
    }


    @GetMapping("getHisUser")
    @ApiOperation(value = "查询历史的班组负责人")
    public Result<List<OrgUserSel>> getHisUser(@RequestParam(value = "orgId", required = false) Long orgId) {
        return Result.newSuccess(assessmentRecordService.getHisUser(orgId));
    }

    @GetMapping("/recordList")
    @ApiOperation(value = "查询考核记录列表")
    public Result<List<AssessmentRecordPageDTO>> recordList(AssessmentRecordPageRequest request) {
        return Result.newSuccess(assessmentRecordService.recordList(request));
    }

    @GetMapping("/recordDetailList")
    @ApiOperation(value = "查看考核记录明细列表")
    public Result<List<AssessmentRecordDetailList>> recordDetailList(AssessmentRecordExcelRequest request) {
        return Result.newSuccess(assessmentRecordService.recordDetailList(request));
    }

    @GetMapping("/recordDetailListPage")
    @ApiOperation(value = "APP-查询考核记录列表")
    public Result<Page<AssessmentRecordDetailList>> recordDetailListPage(@Valid AssessmentRecordListRequest request) {
        return Result.newSuccess(assessmentRecordService.recordDetailListPage(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation(value = "新增和编辑")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action = "编辑考核记录")
    public Result<Boolean> saveAndModify(@RequestBody AssessmentRecordSave request) {
        return Result.newSuccess(assessmentRecordService.saveAndModify(request));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation(value = "批量删除")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids")
    )
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(assessmentRecordService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation(value = "根据id查询考核信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "id")
    )
    public Result<AssessmentRecordDetailDTO> findOneById(Long id) {
        return Result.newSuccess(assessmentRecordService.findOneById(id));
    }

    /**
     * Deprecated export: writes the detail list as an Excel file straight to the servlet response.
     */
    @GetMapping("/export")
    @ApiOperation(value = "导出")
    @Deprecated
    public void export(HttpServletResponse response, @Valid AssessmentRecordExcelRequest request) {
        List<AssessmentRecordDetailList> list = assessmentRecordService.recordDetailList(request);
        // For start time A and end time B the title becomes A-B plus a fixed suffix; ExportParams
        // uses it as both the sheet title and the sheet name.
        String title = request.getStartTime() + "-" + request.getEndTime() + "考核表";
        ExportParams exportParams = new ExportParams(title, title);
        try {
            // Headers are set before anything is written, because they cannot change once the
            // response output has been committed.
            response.setHeader("Content-Type", "application/vnd.ms-excel");
            // Spaces are removed first because URLEncoder would turn them into plus signs. The
            // UTF-8 encoding keeps non-ASCII title characters intact in the header, and .xls
            // matches the content type and easypoi's default HSSF format.
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(title.replaceAll(" ", ""), "UTF-8") + ".xls");
            response.setCharacterEncoding("UTF-8");
            //easypoi导出
            Workbook workbook = ExcelExportUtil.exportExcel(exportParams, AssessmentRecordDetailList.class, list);
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            // Any IOException, whether from encoding the file name or writing the workbook, is
            // rethrown as the module's EXPORT_FAILED error.
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        }
    }

    @GetMapping("/findOneByEventId")
    @ApiOperation(value = "根据事件id查询考核信息")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "eventId", value = "eventId")
    )
    public Result<AssessmentRecordDetailDTO> findOneByEventId(@NotNull Long eventId) {
        return Result.newSuccess(assessmentRecordService.findOneByEventId(eventId));
    }
}

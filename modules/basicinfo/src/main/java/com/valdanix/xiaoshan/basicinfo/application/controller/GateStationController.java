/*
 * Serves gate station records under /gateStation: a paged list, one combined save endpoint for
 * create and edit, single and batch delete, lookup by id and a select list of stations. Each
 * method passes its input straight to GateStationService and wraps the return value in a success
 * Result, so any rejection is left to the service or to the validation annotations. The GET
 * endpoints bind their request DTOs and ids from query parameters. The save endpoint reads a JSON
 * body checked with @Valid.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.gate.GateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.gate.GateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.SelectDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gateStation")
@Api(tags = "闸站")
public class GateStationController {
    @Resource
    private GateStationService gateStationService;

    /**
     * 查询分页列表
     *
     * @param request
     * @return
     */
    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<GateStationPageDTO>> page(GateStationPageRequest request) {
        return Result.newSuccess(gateStationService.selectPageList(request));
    }

    /**
     * 新增和编辑
     *
     * @param request
     * @return
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<GateStationSaveRequest> saveAndModify(@RequestBody @Valid GateStationSaveRequest request) {
        // Creation and editing share this one endpoint, so choosing between them is left to the
        // service; whatever request object it returns is sent back as the response data.
        return Result.newSuccess(gateStationService.saveAndModify(request));
    }

    /**
     * 单笔删除
     *
     * @return
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({@ApiImplicitParam(name = ("entityId"), value = "entityId")})
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long entityId) {
        // Deletes one station named by the entityId query parameter. The service's boolean is
        // wrapped as data, so a false outcome still arrives inside a success Result.
        return Result.newSuccess(gateStationService.remove(entityId));
    }

    /**
     * 批量删除
     *
     * @return
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({@ApiImplicitParam(name = ("ids"))})
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        // Overloads remove under a different route. Spring converts a comma-separated path segment
        // such as "4,9" into the List<Long> [4, 9] before the service deletes them together.
        return Result.newSuccess(gateStationService.deleteBatches(ids));
    }

    /**
     * 根据ID查询泵闸站信息
     *
     * @param entityId
     * @return
     */
    @GetMapping("/findOneById")
    @ApiOperation("根据id查询泵闸站信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "entityId", value = "entityId")})
    public Result<GateStationDetailDTO> findOneById(Long entityId) {
        // entityId has no binding annotation, so Spring reads it from the query string and passes
        // null when it is absent.
        return Result.newSuccess(gateStationService.findOneById(entityId));
    }

    @GetMapping("/findSelect")
    @ApiOperation("闸站下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        // Returns SelectDTO entries for a station drop-down, built entirely by the service.
        return Result.newSuccess(gateStationService.findSelect());
    }
}

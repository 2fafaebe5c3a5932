/*
 * Exposes HTTP endpoints under /pumpGateStation for paging, saving, deleting and looking up
 * pump-gate stations and their pumps and gates, plus several select lists filtered by river or by
 * function. Nearly every handler passes its parameters to PumpGateStationService and wraps the
 * return value in a success Result. The find endpoint differs: it builds a MyBatis-Plus query
 * itself, runs it through the service's list method and maps the entities to SelectDTO id and name
 * pairs.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation.PumpGateStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.SelectDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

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
@RequestMapping("/pumpGateStation")
@Api(tags = "泵闸站")
public class PumpGateStationController {
    @Resource
    private PumpGateStationService pumpGateStationService;

    /**
     * 查询分页列表
     * @param request
     * @return
     */
    @GetMapping(value = "/page")
    @ApiOperation(value = "查询分页列表")
    public Result<Page<PumpGateStationPageDTO>> page(PumpGateStationPageRequest request) {
        // The request fields are bound from query parameters because the argument carries no
        // annotation.
        return Result.newSuccess(pumpGateStationService.selectPageList(request));
    }


    /**
     * 新增和编辑
     * @param request
     * @return
     */
    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<PumpGateStationSaveRequest> saveAndModify(@RequestBody @Valid PumpGateStationSaveRequest request) {
        // @Valid triggers bean validation on the body before the method runs, so a request
        // breaking its constraints never reaches saveAndModify; one endpoint serves both create
        // and edit, with the choice left to the service.
        return Result.newSuccess(pumpGateStationService.saveAndModify(request));
    }

    /**
     * 按照主键id删除
     * @param entityId
     * @return
     */
    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "entityId")
    })
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long entityId) {
        // @RequestParam is required by default, so a call without entityId is rejected by Spring
        // before this line runs.
        return Result.newSuccess(pumpGateStationService.remove(entityId));
    }

    /**
     * 批量删除
     * @param ids
     * @return
     */
    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids")
    })
    public Result<Boolean> remove(@PathVariable(value = "ids") List<Long> ids) {
        return Result.newSuccess(pumpGateStationService.deleteBatches(ids));
    }

    /**
     * 根据Id查询详情
     * @param entityId
     * @return
     */
    @GetMapping("/findOneById")
    @ApiOperation("根据id查询泵闸站信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "entityId")
    })
    public Result<PumpGateStationDetailDTO> findOneById(Long entityId) {
        // An unannotated Long is bound from the entityId query parameter and is null when that
        // parameter is absent; the null is passed on to the service unchanged.
        return Result.newSuccess(pumpGateStationService.findOneById(entityId));
    }


    /**
     * 查询泵闸站列表
     *
     * @return 泵闸站列表
     */
    @GetMapping("/findListAll")
    @ApiOperation("查询所有泵闸站列表")
    public Result<List<PumpGateStation>> findListAll() {
        // Returns the station entities themselves rather than a DTO.
        return Result.newSuccess(pumpGateStationService.findListAll());
    }

    /**
     * 泵闸站下拉列表
     * @return 泵闸站下拉列表
     */
    @GetMapping("/findSelect")
    @ApiOperation("泵闸站下拉列表")
    public Result<List<SelectDTO>> findSelect() {
        List<SelectDTO> pumpStations = pumpGateStationService.findSelect();
        return Result.newSuccess(pumpStations);
    }

    @GetMapping("/findPumpByEntityId")
    @ApiOperation("根据泵闸站ID查询泵站信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站ID")
    })
    public Result<List<Pump>> findPumpByEntityId(Long entityId) {
        // Pumps and gates are fetched through separate endpoints keyed by the same station id.
        return Result.newSuccess(pumpGateStationService.findPumpByEntityId(entityId));
    }

    @GetMapping("/findGateByEntityId")
    @ApiOperation("根据泵闸站ID查询闸门信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "泵闸站ID")
    })
    public Result<List<Gate>> findGateByEntityId(Long entityId) {
        return Result.newSuccess(pumpGateStationService.findGateByEntityId(entityId));
    }

    @GetMapping("/findAllByRiverId")
    @ApiOperation("根据河道Id查询所有泵闸站")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "riverId", value = "河道ID")
    })
    public Result<List<SelectDTO>> findAllByRiverId(@NotNull Long riverId) {
        return Result.newSuccess(pumpGateStationService.findAllByRiverId(riverId));
    }

    @GetMapping("/findStationByFunction")
    @ApiOperation("根据功能查询泵闸站下拉")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "functions", value = "功能 1:排涝；2：引配水；3：排涝、引配水")
    })
    public Result<List<PumpGateSel>> findStationByFunction(@RequestParam(value = "functions",required = false)  List<String> functions) {
        return Result.newSuccess(pumpGateStationService.findStationByFunction(functions));
    }

    @GetMapping("/find")
    @ApiOperation("根据河道Id和功能查询所有泵闸站")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "riverId", value = "河道ID"),
            @ApiImplicitParam(name = "function", value = "功能 1:排涝；2：引配水；3：排涝、引配水"),
    })
    public Result<List<SelectDTO>> find(@RequestParam(value = "riverId") @NotNull Long riverId,
                                        @RequestParam(value = "function") @NotNull String function) {
        // The two conditions are joined with AND and compared for exact equality, so function=1
        // does not match a station stored with function 3, even though the parameter doc gives 3
        // as covering both uses.
        List<PumpGateStation> list = pumpGateStationService.list(new LambdaQueryWrapper<PumpGateStation>()
                .eq(PumpGateStation::getRiverId, riverId)
                .eq(PumpGateStation::getFunction, function));
        // Each matching entity becomes a SelectDTO carrying its entityId as id and its name; no
        // match gives an empty list inside a success Result.
        List<SelectDTO> result = list.stream().map(x -> {
            SelectDTO s = new SelectDTO();
            s.setId(x.getEntityId());
            s.setName(x.getName());
            return s;
        }).collect(Collectors.toList());
        return Result.newSuccess(result);
    }

    @GetMapping("/encirclementStation")
    @ApiOperation("排涝包围圈泵闸站下拉")
    public Result<List<PumpGateSel>> encirclementStation() {
        return Result.newSuccess(pumpGateStationService.encirclementStation());
    }


}

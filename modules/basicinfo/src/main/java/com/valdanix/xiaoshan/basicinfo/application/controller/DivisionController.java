/*
 * Publishes administrative division endpoints under /division: tree, level and id lookups, paged
 * listings of towns/streets and communities, combined add-or-edit and batch-delete operations for
 * both tiers, and an overview summary. Every method forwards its bound parameters straight to
 * DivisionService and wraps the return value in a success Result, so all checks and errors come
 * from the service or from Spring's parameter binding.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunityReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunitySaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownPageReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownSaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionCommunityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionOverviewsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownAreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 行政区划 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/division")
@Api(tags = "行政区划(镇街)")
public class DivisionController {

    private static final Logger log = LoggerFactory.getLogger(DivisionController.class);

    @Resource
    private DivisionService divisionService;

    @GetMapping("tree")
    @ApiOperation("获取行政区划树")
    public Result<List<DivisionDTO>> tree() {
        return Result.newSuccess(divisionService.tree());
    }

    @GetMapping("listByLevel")
    @ApiOperation("根据等级获取行政区划")
    @ApiImplicitParam(name = "type", value = "等级 1：街道 2：社区 3：网格")
    public Result<List<DivisionDetailDTO>> listByLevel(Integer type) {
        // type has no @RequestParam, so an absent value arrives as null and is passed to the
        // service unchanged.
        return Result.newSuccess(divisionService.listByLevel(type));
    }

    @GetMapping("getTreeById")
    @ApiOperation("查询某一级下的所有级别信息")
    public Result<DivisionDTO> getTreeById(Integer id) {
        // The id is bound as Integer here, while findById and the other id parameters in this
        // class use Long.
        return Result.newSuccess(divisionService.getTreeById(id));
    }

    @GetMapping("/townStreetPage")
    @ApiOperation("镇街分页")
    public Result<Page<DivisionTownPageDTO>> townStreetPage(DivisionTownPageReqDTO reqDTO) {
        // Query parameters fill DivisionTownPageReqDTO by property name; communityPage binds
        // DivisionCommunityReqDTO the same way.
        return Result.newSuccess(divisionService.townStreetPage(reqDTO));
    }

    @GetMapping("/communityPage")
    @ApiOperation("社区分页")
    public Result<Page<DivisionCommunityPageDTO>> communityPage(DivisionCommunityReqDTO reqDTO) {
        return Result.newSuccess(divisionService.communityPage(reqDTO));
    }

    @GetMapping("/getAreaIdByTownId")
    @ApiOperation("根据镇街获取片区")
    public Result<List<DivisionTownAreaDTO>> getAreaIdByTownId(@RequestParam List<Long> townIds) {
        // @RequestParam makes townIds required; Spring fills the list from repeated parameters or
        // a comma-separated value, e.g. townIds=1,2 gives [1, 2], and a missing parameter is
        // rejected before the method runs.
        return Result.newSuccess(divisionService.getAreaIdByTownId(townIds));
    }

    @PostMapping("/townSaveAndModify")
    @ApiOperation("镇街：新增和编辑")
    public Result<DivisionTownSaveAndModifyDTO> townSaveAndModify(@RequestBody DivisionTownSaveAndModifyDTO reqDTO) {
        // One endpoint covers both insert and edit; telling them apart is left to the service, and
        // its returned DTO is echoed back.
        DivisionTownSaveAndModifyDTO r = divisionService.townSaveAndModify(reqDTO);
        return Result.newSuccess(r);
    }

    @PostMapping("/communitySaveAndModify")
    @ApiOperation("社区：新增和编辑")
    public Result<DivisionCommunitySaveAndModifyDTO> communitySaveAndModify(@RequestBody DivisionCommunitySaveAndModifyDTO reqDTO) {
        DivisionCommunitySaveAndModifyDTO r = divisionService.communitySaveAndModify(reqDTO);
        return Result.newSuccess(r);
    }

    @GetMapping("/townDeletes")
    @ApiOperation("镇街:批量删除")
    public Result<Boolean> townDeletes(@RequestParam List<Long> townIds) {
        // Batch deletion is exposed as GET, with the ids bound the same way as getAreaIdByTownId's
        // townIds.
        return Result.newSuccess(divisionService.townDeletes(townIds));
    }

    @GetMapping("/comunityDeletes")
    @ApiOperation("社区：批量删除")
    public Result<Boolean> comunityDeletes(@RequestParam List<Long> communityIds) {
        return Result.newSuccess(divisionService.communityDeletes(communityIds));
    }

    @GetMapping("/findCommunitiesByTownId")
    @ApiOperation("查询某一镇街下的所有社区信息")
    public Result<List<DivisionCommunityPageDTO>> findCommunitiesByTownId(@RequestParam Long townId) {
        // townId is required; a missing or non-numeric value fails binding instead of reaching the
        // service.
        return Result.newSuccess(divisionService.findCommunitiesByTownId(townId));
    }

    @GetMapping("/divisionOverview")
    @ApiOperation("区域总览")
    public Result<DivisionOverviewsDTO> divisionOverview() {
        return Result.newSuccess(divisionService.divisionOverview());
    }

    @GetMapping("findById")
    @ApiOperation("根据ID查询详情")
    @ApiImplicitParam(name = "id")
    public Result<DivisionDetailDTO> listById(Long id) {
        // Mapped to findById although the Java method is listById; clients must use the mapping
        // path.
        return Result.newSuccess(divisionService.listById(id));
    }


}

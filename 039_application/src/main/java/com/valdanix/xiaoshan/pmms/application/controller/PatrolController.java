/*
 * Exposes the patrol module under /patrol. Almost every handler binds its inputs, passes them
 * unchanged to the injected PatrolService and wraps the return value with Result.newSuccess. The
 * endpoints cover starting and ending patrols, moving from one item to the next, reporting GPS
 * points, querying records, web paging and deletion, and organisation dropdowns. Only getOrg does
 * work of its own, filtering the service's list. The controller keeps no state apart from the
 * service reference.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MileageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NearByItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolPage;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordDetailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolRecordList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 河道 公园绿化 泵闸站巡查
 **/
@RestController
@RequestMapping("/patrol")
@Api(tags = "河道 公园绿化 泵闸站巡查")
public class PatrolController {
    @Resource
    PatrolService patrolService;

    @GetMapping("getItemList")
    @ApiOperation("获取河道/公园绿化/泵闸站/设施/桥梁/古建筑 巡查查询列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化 3：泵闸站 4：净水设施 5：桥梁 6：古建筑"),
            @ApiImplicitParam(name = "orgId", value = "登录用户一级机构ID"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度")
    })
    public Result<ItemListDTO> getItemList(@RequestParam("type") Integer type,
                                           @RequestParam("orgId") Long orgId,
                                           @RequestParam("longitude") String longitude,
                                           @RequestParam("latitude") String latitude){
        return Result.newSuccess(patrolService.getItemList(type,orgId,longitude,latitude));
    }

    /**
     * Takes the same inputs as getItemList but returns a plain list of items rather than an
     * ItemListDTO wrapper.
     */
    @GetMapping("startPatrolItemList")
    @ApiOperation("获取河道/公园绿化附件200m主体查询列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化"),
            @ApiImplicitParam(name = "orgId", value = "登录用户一级机构ID"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度")
    })
    public Result<List<ItemDTO>> startPatrolItemList(@RequestParam("type") Integer type,
                                                     @RequestParam("orgId") Long orgId,
                                                     @RequestParam("longitude") String longitude,
                                                     @RequestParam("latitude") String latitude){
        return Result.newSuccess(patrolService.startPatrolItemList(type,orgId,longitude,latitude));
    }

    @PostMapping("startPatrol")
    @ApiOperation("单条主体开始巡查")
    @RequiredLog(value = "开始河道巡查", module = "河道巡查模块", operatorType = "新增")
    public Result<PatrolResponse> startPatrol(@RequestBody @Valid StartPatrolDTO request){
        return Result.newSuccess(patrolService.startPatrol(request));
    }

    /**
     * Paired with startPatrol. The body is a PatrolEndDTO and is validated the same way, and the
     * result is the service's Boolean.
     */
    @PostMapping("endPatrol")
    @ApiOperation("单条主体结束巡查")
    @RequiredLog(value = "结束河道巡查", module = "河道巡查模块", operatorType = "修改")
    public Result<Boolean> endPatrol(@RequestBody @Valid PatrolEndDTO record){
        return Result.newSuccess(patrolService.endPatrol(record));
    }

    @PostMapping("startAreaPatrol")
    @ApiOperation("开始区域巡查")
    public Result<PatrolResponse> startAreaPatrol(@RequestBody @Valid StartPatrolDTO request){
        return Result.newSuccess(patrolService.startAreaPatrol(request));
    }

    @PostMapping("endAreaPatrol")
    @ApiOperation("结束区域巡查")
    public Result<Boolean> endAreaPatrol(@RequestBody @Valid PatrolEndDTO request){
        return Result.newSuccess(patrolService.endAreaPatrol(request));
    }

    /**
     * Combines ending one item and starting another in a single request, and returns a
     * PatrolResponse like startPatrol.
     */
    @PostMapping("changeItemPatrol")
    @ApiOperation("单条切换主体结束-开始")
    public Result<PatrolResponse> changeItemPatrol(@RequestBody @Valid PatrolChangeDTO request){
        return Result.newSuccess(patrolService.changeItemPatrol(request));
    }

    /**
     * Same parameter set as getItemList, but yields NearByItemListDTO entries.
     */
    @GetMapping("getNearByItemList")
    @ApiOperation("获取周边范围主体")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化"),
            @ApiImplicitParam(name = "orgId", value = "登录用户一级机构ID"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度")
    })
    public Result<List<NearByItemListDTO>> getNearByItemList(@RequestParam("type") Integer type,
                                                             @RequestParam("orgId") Long orgId,
                                                             @RequestParam("longitude") String longitude,
                                                             @RequestParam("latitude") String latitude){
        return Result.newSuccess(patrolService.getNearByItemList(type,orgId,longitude,latitude));
    }

    @ApiOperation("实时点位信息")
    @PostMapping("/addLocation")
    public Result<MileageDTO> addLocation(@RequestBody @Validated GpsDataDTO request){
        MileageDTO result=patrolService.addLocation(request);
        return Result.newSuccess(result);
    }

    /**
     * patrolId is a required query parameter, and the service picks which point counts as latest.
     */
    @ApiOperation("获取最新点位")
    @GetMapping("/getRealPoint")
    public Result<PointsData> getRealPoint(@RequestParam("patrolId") Long patrolId){
        PointsData result=patrolService.getRealPoint(patrolId);
        return Result.newSuccess(result);
    }

    @GetMapping("getIfExistRecord")
    @ApiOperation("判断是否有事件上报和巡查记录单")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "巡查ID")
    )
    public Result<RecordExistDTO> getIfExistRecord(@RequestParam("id") Long id){
        return Result.newSuccess(patrolService.getIfExistRecord(id));
    }

    @GetMapping("getPatrolRecord")
    @ApiOperation("巡查记录")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "巡查ID")
    )
    public Result<PatrolRecordDetail> getPatrolRecord(Long id){
        return Result.newSuccess(patrolService.getPatrolRecord(id));
    }

    @GetMapping("patrolRecordList")
    @ApiOperation("巡查记录-我的-全部")
    public Result<Page<PatrolRecordList>> patrolRecordList(@Valid PatrolRecordRequest request){
        return Result.newSuccess(patrolService.patrolRecordList(request));
    }

    @GetMapping("page")
    @ApiOperation("web-河道 公园绿化 泵闸站巡查分页列表")
    public Result<Page<PatrolPage>> page(@Valid PatrolPageRequest request){
        return Result.newSuccess(patrolService.selectPageList(request));
    }

    @GetMapping("list")
    @ApiOperation("web-河道 公园绿化 泵闸站巡查列表")
    public Result<List<PatrolPage>> list(@Valid PatrolPageRequest request){
        return Result.newSuccess(patrolService.selectList(request));
    }

    @GetMapping("getPatrolRecordDetail")
    @ApiOperation("web-巡查记录详情")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "巡查ID")
    )
    public Result<PatrolRecordDetailInfo> getPatrolRecordDetail(@RequestParam @NotNull(message = "主键ID不可为空") Long id){
        return Result.newSuccess(patrolService.getPatrolRecordDetail(id));
    }

    @DeleteMapping("deletePatrol")
    @ApiOperation("web-删除巡查记录")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "巡查ID")
    )
    public Result<Boolean> deletePatrol(@RequestParam @NotNull(message = "主键ID不可为空")Long id){
        return Result.newSuccess(patrolService.deletePatrol(id));
    }

    @DeleteMapping("deleteBatchPatrol/{ids}")
    @ApiOperation("web-批量删除巡查记录")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "ids", value = "巡查ID")
    )
    public Result<Boolean> deleteBatchPatrol(@PathVariable("ids")  List<Long> ids){
        return Result.newSuccess(patrolService.deleteBatchPatrol(ids));
    }

    @GetMapping("getPatrolOrg")
    @ApiOperation("巡查单位下拉框")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "type", value = "1河道2公园绿化3泵闸站")
    )
    public Result<List<OrgSelDTO>> getPatrolOrg(@RequestParam("type") Integer type){
        return Result.newSuccess(patrolService.getPatrolOrg(type));
    }

    @GetMapping("getIfHadExistPatrol")
    @ApiOperation("判断是否有正在巡查的项目")
    public Result<PatrollingResponse> getIfHadExistPatrol(){
        return Result.newSuccess(patrolService.getIfHadExistPatrol());
    }

    @GetMapping("getOrg")
    @ApiOperation("查询巡查单位下拉选")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessType", value = "1~18", required = true),
            @ApiImplicitParam(name = "exclusive", value = "1 不包含管理单位 ")
    })
    public Result<List<OrgSelDTO>> getOrg(Integer businessType,Integer exclusive){
        List<OrgSelDTO> res =patrolService.getOrg(businessType);
        // The null check must come first, because comparing a null Integer with the int literal
        // would throw on unboxing. Any value other than 1 leaves the list unfiltered.
        if (exclusive!=null && exclusive==1){
            // An organisation's type is matched as a colon-delimited list of codes, and any entry
            // containing the manager code wrapped in colons is dropped. The surrounding colons
            // keep the match exact: if the code were 1, ":12:" would not match ":1:". A type of
            // ":3:1:" would be removed.
            res=res.stream().filter(x->!x.getType().contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":"))
                    .collect(Collectors.toList());
        }
        // Returns the filtered list when exclusive is 1, and otherwise the service's list as it
        // came back.
        return Result.newSuccess(res);
    }
}

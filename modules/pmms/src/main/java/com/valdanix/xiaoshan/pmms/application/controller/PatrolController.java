/*
 * Exposes the patrol HTTP API under /patrol: looking up patrol items near a location, starting,
 * switching and ending single-item and area patrols, uploading GPS points, querying and deleting
 * patrol records, filling organisation dropdowns, and reading trails. Nearly every handler hands
 * its bound and validated input straight to PatrolService and wraps the return value in
 * Result.newSuccess. The exceptions are endAreaPatrol, which chains PatrolService and
 * AreaPatrolService in a fixed order, and getOrg, which can filter the service's list before
 * returning it. The two injected services are the only state the handlers share.
 */
package com.valdanix.xiaoshan.pmms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalvefen.xiaoshan.pmms.api.dto.request.GpsDataDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AutoStartNewPatrolDTO;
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
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrollingResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PointsData;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordExistDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.enums.LogModelEnum;
import com.valdanix.xiaoshan.common.enums.LogTypeEnum;
import com.valdanix.xiaoshan.logging.api.aop.OperationLog;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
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
import com.valdanix.xiaoshan.auth.api.aop.annotation.RequiredLog;

/**
 * 河道 公园绿化 泵闸站巡查
 *
 */
@RestController
@RequestMapping("/patrol")
@Api(tags = "河道 公园绿化 泵闸站巡查")
public class PatrolController {
     @Resource
    private PatrolService patrolService;

    /**
     * Only endAreaPatrol uses this service, to refresh the aggregated area-patrol data once the
     * patrol itself has ended.
     */
    @Resource
    private AreaPatrolService areaPatrolService;

    /**
     * The type code picks the item category, using the codes listed below. Longitude and latitude
     * arrive as strings and are passed on unparsed, so any numeric checking is left to the
     * service.
     */
    @GetMapping("getItemList")
    @ApiOperation("获取河道/公园绿化/泵闸站/设施/桥梁/古建筑 巡查查询列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化 3：泵闸站 4：净水设施 5：桥梁 6：古建筑 7污水提升井 8污水管网"),
            @ApiImplicitParam(name = "orgId", value = "登录用户一级机构ID"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度"),
            @ApiImplicitParam(name = "businessType", value = "巡查类型"),
    })
    public Result<ItemListDTO> getItemList(@RequestParam("type") Integer type, @RequestParam("longitude") String longitude,
                                           @RequestParam("latitude") String latitude, @RequestParam("businessType") Integer businessType) {
        return  Result.newSuccess(patrolService.getItemList(type,longitude,latitude,businessType));
    }

    /**
     * Takes the same location inputs as getItemList but no businessType. The operation label
     * limits it to river and park items within 200 m.
     */
    @GetMapping("getTwoHundredItem")
    @ApiOperation("获取河道/公园绿化附件200m主体查询列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度"),
    })
    public Result<List<ItemDTO>> getTwoHundredItem(@RequestParam("type") Integer type, @RequestParam("longitude") String longitude,
                                           @RequestParam("latitude") String latitude) {
        return  Result.newSuccess(patrolService.getTwoHundredItem(type,longitude,latitude));
    }

    @PostMapping("startPatrol")
    @ApiOperation("单条主体开始巡查")
    public Result<PatrolResponse> startPatrol(@RequestBody @Valid StartPatrolDTO request) {
        return  Result.newSuccess(patrolService.startPatrol(request));
    }

    @PostMapping("endPatrol")
    @ApiOperation("单条主体结束巡查")
    public Result<Boolean> endPatrol(@RequestBody @Valid PatrolEndDTO record) {
        return  Result.newSuccess(patrolService.endPatrol(record));
    }

    @PostMapping("startAreaPatrol")
    @ApiOperation("开始区域巡查")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action="开始区域巡查")
    public Result<PatrolResponse> startAreaPatrol(@RequestBody @Valid StartPatrolDTO request) {
        return  Result.newSuccess(patrolService.startAreaPatrol(request));
    }

    @PostMapping("endAreaPatrol")
    @ApiOperation("结束区域巡查")
    @OperationLog(type = LogTypeEnum.BUSINESS, businessModel = LogModelEnum.PMMS, action="结束区域巡查")
    public Result<Boolean> endAreaPatrol(@RequestBody @Valid PatrolEndDTO request) {

        // Ending comes first; the area data is updated only if ending returned true. The response
        // carries the second call's result when both run. For example, end true and update false
        // gives false. End false gives false without calling the update.
        boolean flag = patrolService.endAreaPatrol(request);
        if (flag){
            flag = areaPatrolService.updAreaPatrolData(request.getAreaPatrolId());
        }
        return  Result.newSuccess(flag);
    }

    /**
     * Ends the current item's patrol and starts the next in a single request, so the client does
     * not need separate endPatrol and startPatrol calls.
     */
    @PostMapping("changeItemPatrol")
    @ApiOperation("单条切换主体结束-开始")
    public Result<PatrolResponse> changeItemPatrol(@RequestBody @Valid PatrolChangeDTO request) {
        return  Result.newSuccess(patrolService.changeItemPatrol(request));
    }

    @GetMapping("getNearByItemList")
    @ApiOperation("获取周边范围主体")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1:河道 2：公园绿化"),
            @ApiImplicitParam(name = "longitude", value = "当前位置的经度"),
            @ApiImplicitParam(name = "latitude", value = "当前位置的纬度"),
    })
    public Result<List<NearByItemListDTO>> getNearByItemList(@RequestParam("type") Integer type, @RequestParam("longitude") String longitude,
                                                            @RequestParam("latitude") String latitude) {
        return  Result.newSuccess(patrolService.getNearByItemList(type,longitude,latitude));
    }

    @ApiOperation("实时点位信息")
    @PostMapping("/addLocation")
    public Result<MileageDTO> addLocation(@RequestBody @Validated GpsDataDTO request) {
        MileageDTO result = patrolService.addLocation(request);
        return Result.newSuccess(result);
    }

    @ApiOperation("获取最新点位")
    @GetMapping("/getRealPoint")
    public Result<PointsData> getRealPoint(@RequestParam("patrolId") Long patrolId) {
        PointsData result = patrolService.getRealPoint(patrolId);
        return Result.newSuccess(result);
    }

    @GetMapping("getIfExistRecord")
    @ApiOperation("判断是否有事件上报和巡查记录单")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID")
    })
    public Result<RecordExistDTO> getIfExistRecord(@RequestParam("id") Long id) {
        return  Result.newSuccess(patrolService.getIfExistRecord(id));
    }

    @GetMapping("getPatrolRecord")
    @ApiOperation("巡查记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID")
    })
    public Result<PatrolRecordDetail> getPatrolRecord(Long id) {

        return  Result.newSuccess(patrolService.getPatrolRecord(id));
    }

    @GetMapping("patrolRecordList")
    @ApiOperation("巡查记录-我的-全部")
    public Result<Page<PatrolRecordList>> patrolRecordList(@Valid PatrolRecordRequest request) {
        return  Result.newSuccess(patrolService.patrolRecordList(request));
    }

    @GetMapping("page")
    @ApiOperation("web-河道 公园绿化 泵闸站巡查分页列表")
    public Result<Page<PatrolPage>> page(@Valid PatrolPageRequest request) {
        return  Result.newSuccess(patrolService.selectPageList(request));
    }

    @ApiOperation("web-巡查记录详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID")
    })
    @GetMapping("getPatrolRecordDetail")
    public Result<PatrolRecordDetailInfo> getPatrolRecordDetail(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return  Result.newSuccess(patrolService.getPatrolRecordDetail(id));
    }

    @ApiOperation("web-删除巡查记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "巡查ID")
    })
    @DeleteMapping("deletePatrol")
    public Result<Boolean> deletePatrol(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return  Result.newSuccess(patrolService.deletePatrol(id));
    }

    @ApiOperation("web-批量删除巡查记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "巡查ID")
    })
    @DeleteMapping("deleteBatchPatrol/{ids}")
    public Result<Boolean> deleteBatchPatrol(@PathVariable("ids") List<Long> ids) {
        return  Result.newSuccess(patrolService.deleteBatchPatrol(ids));
    }

    @ApiOperation("巡查单位下拉框")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "1河道2公园绿化3泵闸站")
    })
    @GetMapping("getPatrolOrg")
    public Result<List<OrgSelDTO>> getPatrolOrg(@RequestParam("type") Integer type) {
        return  Result.newSuccess(patrolService.getPatrolOrg(type));
    }

    @GetMapping("getIfHadExistPatrol")
    @ApiOperation("判断是否有正在巡查的项目")
    public Result<PatrollingResponse> getIfHadExistPatrol() {
        return Result.newSuccess(patrolService.getIfHadExistPatrol());
    }

    @GetMapping("getOrg")
    @ApiOperation("查询巡查单位下拉选")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessType", value = "1~18 19污水提升井巡查 20污水管网巡查",required = true),
            @ApiImplicitParam(name = "exclusive", value = "1 不包含管理单位 ")
    })
    public Result<List<OrgSelDTO>> getOrg(Integer businessType,Integer exclusive) {
        // The service is always called with false here. businessType and exclusive have no
        // @RequestParam, so both are optional and may be null.
        List<OrgSelDTO> res = patrolService.getOrg(businessType,false);
        // Checking for null before comparing avoids an unboxing NullPointerException. Any value
        // other than 1 leaves the list unfiltered.
        if (exclusive != null && exclusive == 1){
            // Each org's type string is matched as a colon-delimited list. With a manager code M,
            // ":2:M:" is dropped, while a string holding M without colons on both sides is kept.
            res = res.stream().filter(x->!x.getType().contains(":"+OrgTypeEnum.ORG_MANAGER.getType()+":")).collect(Collectors.toList());
        }
        return Result.newSuccess(res);
    }

    @GetMapping("analysisTrail")
    @ApiOperation("统计分析-查看轨迹")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "businessType", value = "养护取maintainBusinessType，巡查取patrolBusinessType"),
            @ApiImplicitParam(name = "dataTime", value = "日期 时间格式为yyyy-MM-dd"),
            @ApiImplicitParam(name = "itemId", value = "对象ID"),
            @ApiImplicitParam(name = "orgId", value = "部门ID")
    })
    public Result<List<PatrolTrailDetail>> analysisTrail(@RequestParam("businessType") Integer businessType,
                                                         @RequestParam("dataTime") String dataTime,
                                                         @RequestParam("itemId") Long itemId,
                                                         @RequestParam("orgId") Long orgId) {
        return  Result.newSuccess(patrolService.analysisTrail(businessType, dataTime, itemId,orgId));
    }

    @GetMapping("trailByAreaPatrolId")
    @ApiOperation("统计分析-查询轨迹")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "areaPatrolId", value = "区域巡查ID")
    })
    public Result<List<AreaPatrolTrailDetail>> trailByAreaPatrolId(@RequestParam("areaPatrolId") Long areaPatrolId) {
        return  Result.newSuccess(patrolService.trailByAreaPatrolId(areaPatrolId));
    }

    @PostMapping("autoStartNewPatrol")
    @ApiOperation("自动开启新的巡查")
    public Result<PatrolResponse> autoStartNewPatrol(@RequestBody @Valid AutoStartNewPatrolDTO request) {
        PatrolResponse response = patrolService.autoStartNewPatrol(request);
        return Result.newSuccess(response);
    }


    /**
     * Unlike getTwoHundredItem, this also takes the user's top-level orgId, and all four
     * parameters are required.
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

    @GetMapping("list")
    @ApiOperation("web-河道 公园绿化 泵闸站巡查列表")
    public Result<List<PatrolPage>> list(@Valid PatrolPageRequest request){
        return Result.newSuccess(patrolService.selectList(request));
    }
}

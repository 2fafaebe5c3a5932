/*
 * Exposes warning configuration for hydrology stations: paged listings of rain, water-level and
 * flow stations with their warning parameters and publish information, water-level warning detail
 * by station and level, and add, batch delete, activate and save-or-update of water-level warning
 * settings. All of these delegate to the warning service and wrap its answer in a success Result.
 * One method instead builds its list locally from an enum.
 */
package com.valdanix.xiaoshan.hms.application.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.BatchDeleteRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigActivateRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningConfigSaveRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HyWarningConfigParamTypeDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigParamDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningDTO;
import com.valdanix.xiaoshan.hms.api.enums.HydWarningParamCodeEnum;
import com.valdanix.xiaoshan.hms.application.service.HydrologyStationWarningService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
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
@RequestMapping("/hydrologyWarningStation")
@Api(tags = "水文监测站预警管理")
public class HydrologyStationWarningController
{

    @Resource
    private HydrologyStationWarningService hydrologyStationWarningService;

    @GetMapping("/rainPage")
    @ApiOperation(value = "雨量分页(带预警参数和预警发布信息)）")
    public Result<Page<HydrologyStationWarningDTO>> rainPage(HydrologyStationWarningRequestDTO requestDTO)
    {
        // The three page endpoints bind the request object from query parameters rather than a
        // JSON body, and apply no validation before handing it to the matching service method.
        return Result.newSuccess(hydrologyStationWarningService.rainPage(requestDTO));
    }

    @GetMapping("/waterPage")
    @ApiOperation(value = "水位分页(带预警参数和预警发布信息)）")
    public Result<Page<HydrologyStationWarningDTO>> waterPage(HydrologyStationWarningRequestDTO requestDTO)
    {
    	return Result.newSuccess(hydrologyStationWarningService.waterPage(requestDTO));
    }

    @GetMapping("/flowPage")
    @ApiOperation(value = "流量分页(带预警参数和预警发布信息)）")
    public Result<Page<HydrologyStationWarningDTO>> flowPage(HydrologyStationWarningRequestDTO requestDTO)
    {
    	return Result.newSuccess(hydrologyStationWarningService.flowPage(requestDTO));
    }
    
   
    @GetMapping("/waterDetail")
    @ApiOperation(value = "水位详情")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "entityId", value = "站点id"),
        @ApiImplicitParam(name = "warningMsgLevel", value = "等级：" + " 默认为1  @values 1.提醒 2.准备 3.立即 ")
    })
    public 	Result<HydrologyStationWarningConfigDTO> waterDetailWarningConfig(@RequestParam Long entityId,@RequestParam(value = "warningMsgLevel", required = false) Integer warningMsgLevel)
    {
    	// warningMsgLevel is optional; when absent it reaches the service as null, so any default
    	// level is left to the service.
    	return Result.newSuccess(hydrologyStationWarningService.waterDetailWarningConfig(entityId, warningMsgLevel));
    }
    
    @PostMapping("/addWarningConfig")
    @ApiOperation(value = "水位预警指标配置新增")
    public Result<Boolean> addWarningConfig(@RequestBody HydrologyStationWarningConfigParamDTO req) {
        // Unlike the delete and activate endpoints, this body carries no @Valid, so no
        // bean-validation constraints are checked before the service sees it; the same holds for
        // saveOrUpdateWarningConfig.
        return Result.newSuccess(
            hydrologyStationWarningService.addWarningConfig(req));
    }
    
    @PostMapping("/batchDeleteWarningConfig")
    @ApiOperation(value = "水位批量删除预警指标配置")
    public Result<Boolean> batchDeleteWarningConfig(@RequestBody @Valid BatchDeleteRequest req) {
        // @Valid makes Spring reject a body that breaks its constraints with a client error before
        // the service is called.
        return Result.newSuccess(
            hydrologyStationWarningService.batchDeleteWarningConfig(req));
    }
    
    @PostMapping("/activateWarningConfig")
    @ApiOperation(value = "水位启用预警指标配置")
    public Result<Boolean> activateWarningConfig(@RequestBody @Valid DataWarningConfigActivateRequest req) {
        return Result.newSuccess(
            hydrologyStationWarningService.activateWarningConfig(req));
    }
    
    @PostMapping("/saveOrUpdateWarningConfig")
    @ApiOperation(value = "水位预警指标配置保存")
    public Result<Boolean> saveOrUpdateWarningConfig(@RequestBody HydrologyStationWarningConfigSaveRequest req) {
        return Result.newSuccess(
            hydrologyStationWarningService.saveOrUpdateWarningConfig(req));
    }
    
    @ApiOperation(value = "根据设备类型选择参数类型列表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "type", value = "类型：1雨量、2水位、3流量", required = true),
    })
    public Result<List<HyWarningConfigParamTypeDTO>> listWarningConfigParamType(@RequestParam Integer type) {
        // Builds the list locally: types collects the codes allowed for the requested type, then
        // the enum is scanned in declaration order and each constant whose code is in that set
        // becomes one DTO.
        List<HyWarningConfigParamTypeDTO> dtos = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // Only type 2 (water level) enables a code, and only WL_WARNING; type 1, type 3 or any
        // other value leaves types empty and the method returns an empty list. For type 2 the
        // result is a single entry with that constant's code and name.
        if (type == 2) {
            types.add(HydWarningParamCodeEnum.WL_WARNING.getCode());
        }
        for (HydWarningParamCodeEnum i : HydWarningParamCodeEnum.values()) {
            if (types.contains(i.getCode())) {
                HyWarningConfigParamTypeDTO dto = new HyWarningConfigParamTypeDTO();
                dto.setCode(i.getCode());
                dto.setName(i.getName());
                dtos.add(dto);
            }
        }
        return Result.newSuccess(dtos);
    }
    
   
    
}

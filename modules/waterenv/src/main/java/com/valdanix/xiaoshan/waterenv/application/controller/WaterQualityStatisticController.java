/*
 * Serves the water-quality statistics screens over HTTP GET under /waterQualityStatistic: each
 * handler passes its query parameters to WaterQualityStatisticService and wraps the answer in a
 * Result. Most month-based handlers first read the logged-in staff member through SecurityUtils
 * and take that member's area id. The id stays null when no member is resolved or the member has
 * no area. Handlers differ on a null answer from the service: some turn it into a failed Result,
 * while the others wrap whatever comes back as a success. The controller holds no state besides
 * the injected service.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.AreaRankDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.DynamicEvolutionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.ExcessiveFactorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.TextDescriptionDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.ExceedingSurfaceDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceBelongAreaDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurFaceDetailsDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RealWaterQualityDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.RiverRenderingDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterEnvEvaluateDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityAssessDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityRiverDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualitySituationDTO;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityStatisticService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All endpoints are GET mappings relative to /waterQualityStatistic; the Swagger annotations only
 * document them and play no part in binding.
 */
@RestController
@RequestMapping("/waterQualityStatistic")
@Api(tags = "水质统计服务")
public class WaterQualityStatisticController {

    @Resource
    private WaterQualityStatisticService waterQualityStatisticService;

    @ApiOperation(value = "水质情况")
    @GetMapping(value = "situation")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "date",value = "月份,填写日期如 2018年1月 就写2018-01-01",required = true))
    public Result<WaterQualitySituationDTO> situation(@RequestParam("date") LocalDate date) {
        return Result.newSuccess(waterQualityStatisticService.situation(date));
    }

    @ApiOperation("水质整体评估")
    @GetMapping(value = "assess")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "date",value = "月份,填写日期如 2018年1月 就写2018-01-01",required = true))
    public Result<WaterQualityAssessDTO> assess(@RequestParam("date") LocalDate date) {
        // The user lookup may yield null, and a staff member may have no area; both cases leave
        // areaId null rather than failing the request.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // The service result is wrapped as a success as it is, even when it is null.
        return Result.newSuccess(waterQualityStatisticService.assess(date, areaId));
    }


    @ApiOperation("河道排名")
    @GetMapping(value = "riverRank")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "date",value = "月份,填写日期如 2018年1月 就写2018-01-01",required = true))
    public Result<List<WaterQualityRiverDTO>> riverRank(@RequestParam("date") LocalDate date) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        return Result.newSuccess(waterQualityStatisticService.riverRank(date,areaId));
    }


    @ApiOperation(value = "获取最新数据的时间")
    @GetMapping(value = "getLastestTime")
    public Result<Long> getLastestTime(){
        // Takes no parameters and no user area; the service's Long is returned unchanged inside a
        // success Result.
        return Result.newSuccess(waterQualityStatisticService.getLastestTime());
    }



    @ApiOperation("超标断面")
    @GetMapping(value = "/getExceedingSurface")
    public Result<List<ExceedingSurfaceDTO>> getExceedingSurface(@RequestParam("date") LocalDate date){
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        List<ExceedingSurfaceDTO> exceedingSurfaceDTOList= waterQualityStatisticService.getExceedingSurface(date,areaId);
        // A null list becomes a failed Result, but an empty list still passes this check and
        // returns as a success with no rows.
        if (exceedingSurfaceDTOList != null) {
            return Result.newSuccess(exceedingSurfaceDTOList);
        }
        return Result.newFaild();
    }

    @ApiOperation("乡镇排名")
    @GetMapping(value = "getAreaRank")
    public Result<List<AreaRankDTO>> getAreaRank(@RequestParam("date") LocalDate date){
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        List<AreaRankDTO> areaRankDTOList= waterQualityStatisticService.getAreaRank(date,areaId);
        // Same null-versus-empty rule as the exceeding-surface list: only a null list from the
        // service is reported as a failure.
        if (areaRankDTOList != null) {
            return Result.newSuccess(areaRankDTOList);
        }
        return Result.newFaild();
    }

    @ApiOperation("乡镇排名点击")
    @GetMapping(value = "getFractureSurFaceBelongArea")
    public Result<List<FractureSurFaceBelongAreaDTO>> getFractureSurFaceBelongArea(@RequestParam("date") LocalDate date, @RequestParam("areaId") Integer areaId) {
        List<FractureSurFaceBelongAreaDTO> fractureSurFaceBelongAreaDTOS = waterQualityStatisticService.getFractureSurFaceBelongArea(date, areaId);
        if (fractureSurFaceBelongAreaDTOS != null) {
            return Result.newSuccess(fractureSurFaceBelongAreaDTOS);
        }
        return Result.newFaild();
    }

    @ApiOperation("超标因子")
    @GetMapping(value = "getExcessiveFactor")
    public Result<ExcessiveFactorDTO> getExcessiveFactor(@RequestParam("date") LocalDate date) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // The user's area narrows this lookup as in the handlers above, and a null factor object
        // yields Result.newFaild().
        ExcessiveFactorDTO excessiveFactor = waterQualityStatisticService.getExcessiveFactor(date, areaId);
        if (excessiveFactor != null) {
            return Result.newSuccess(excessiveFactor);
        }
        return Result.newFaild();
    }



    @GetMapping("/waterEnvEvaluate")
    @ApiOperation("水质整体评价(水质站)")
    public Result<WaterEnvEvaluateDTO> waterEnvEvaluate(){
        // Forwards neither a date nor an area, so the station evaluation depends only on what the
        // service reads.
        return Result.newSuccess(waterQualityStatisticService.waterEnvEvaluate());
    }

    @GetMapping("/realWaterQuality")
    @ApiOperation("实时水质(水质站)")
    public Result<List<RealWaterQualityDTO>> realWaterQuality(){
        // Like the evaluation endpoint, takes no inputs and wraps the service list as a success
        // even if it is null.
        return Result.newSuccess(waterQualityStatisticService.realWaterQuality());
    }


    @ApiOperation("文字说明")
    @GetMapping(value = "getTextDescription")
    public Result<TextDescriptionDTO> getTextDescription(@RequestParam("date") LocalDate date,
                                                         @RequestParam("type") Integer type){
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // type is forwarded untouched together with the month and the user's area; its allowed
        // values are decided by the service.
        TextDescriptionDTO textDescriptionDTO= waterQualityStatisticService.getTextDescription(date,type,areaId);
        if (textDescriptionDTO != null) {
            return Result.newSuccess(textDescriptionDTO);
        }
        return Result.newFaild();
    }


    @ApiOperation("动态演变")
    @GetMapping(value = "getDynamicEvolution")
    public Result<List<DynamicEvolutionDTO>> getDynamicEvolution(@RequestParam("startTime") LocalDate startTime,
                                                                 @RequestParam("endTime") LocalDate endTime,
                                                                 @RequestParam("type") Integer type){
        // The date range and type go to the service as given, without the logged-in user's area.
        List<DynamicEvolutionDTO> dynamicEvolution= waterQualityStatisticService.getDynamicEvolution(startTime,endTime,type);
        if (dynamicEvolution != null) {
            return Result.newSuccess(dynamicEvolution);
        }
        return Result.newFaild();
    }


    @ApiOperation("专题断面弹框")
    @GetMapping(value = "getFractureSurFaceDetails")
    public Result<FractureSurFaceDetailsDTO> getFractureSurFaceDetails(@RequestParam("entityId") Long entityId){
        // entityId is a required parameter; a null details object from the service becomes a
        // failed Result.
        FractureSurFaceDetailsDTO fractureSurFaceDetails= waterQualityStatisticService.getFractureSurFaceDetails(entityId);
        if (fractureSurFaceDetails != null) {
            return Result.newSuccess(fractureSurFaceDetails);
        }
        return Result.newFaild();
    }

    @ApiOperation("区级河道排名")
    @GetMapping(value = "districtLevelRiverRank")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "date",value = "月份,填写日期如 2018年1月 就写2018-01-01",required = true))
    public Result<List<WaterQualityRiverDTO>> districtLevelRiverRank(@RequestParam("date") LocalDate date) {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }
        // Takes the same inputs as riverRank (month plus user area) but calls a separate service
        // query, and wraps its result without a null check.
        return Result.newSuccess(waterQualityStatisticService.districtLevelRiverRank(date, areaId));
    }

    @ApiOperation("动态演变渲染")
    @GetMapping(value = "RiverRendering")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startTime", value = "开始时间"),
            @ApiImplicitParam(name = "endTime", value = "结束时间")
    })
    public Result<List<RiverRenderingDTO>> riverRendering(String startTime, String endTime){
        return Result.newSuccess(waterQualityStatisticService.riverRendering(startTime, endTime));
    }
}

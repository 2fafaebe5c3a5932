/*
 * Backs the overview page with three GET endpoints. getOperation validates a comma-separated list
 * of station types and asks PandectService either for the all-station figures or for the figures
 * of the listed types. getSituation builds one SituationResDTO from several sources: the local
 * services and mappers, plus remote calls to the patrol, event and warning services. Most of those
 * sources are narrowed to the signed-in user's area when one is set. getAssetStatistics returns
 * the service's statistics, or a failure when there are none.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Lists;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OperationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SituationResDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.TreatSewageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.AssetStatisticsDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.BusinessTitleSignEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotal;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.IndicatorItemService;
import com.valdanix.xiaoshan.basicinfo.application.service.PandectService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @program: xiaoshan-cloud
 * @description: 总览页面
 */
@RestController
@RequestMapping("/pandect/")
@Api(tags = "总览页面")
public class PandectController {
    @Resource
    private PandectService pandectService;
    /**
     * These mappers are queried directly here to count rivers and parks rather than going through
     * a service.
     */
    @Resource
    private RiverMapper riverMapper;
    @Resource
    private ParkMapper parkMapper;
    @Resource
    private BusinessTotalService businessTotalService;
    /**
     * Remote clients; getSituation unwraps their responses with getRet().
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;
    @Resource
    private IndicatorItemService indicatorItemService;
    @Resource
    private PmmsFeignApi pmmsFeignApi;
    @Resource
    private EventFeignApi eventFeignApi;
    @Resource
    private HydrologyStationService hydrologyStationService;
    @Resource
    private WaterQualityStationService waterQualityStationService;


    @ApiOperation("总览-gis地图-联网率计算")
    @GetMapping("operation/{types}")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "types", value = "类型: 0所有监测站点、1泵闸站、2闸站、3水质、4雨量、5流量、6水位;多个type用,隔开"),
    })
    public Result<OperationDTO> getOperation(@PathVariable("types") String types) {
        // Accepts digits separated by commas, with an optional trailing comma. For example "1,3"
        // and "1,3," pass, while "", ",1", "1,,3" and "a" return a failure.
        if (!types.matches("[0-9]+(,[0-9]+)*,?")) {
            return Result.newFaild("参数不正确");
        }
        // String.split drops trailing empty strings, so "1,3," yields ["1","3"].
        List<String> typeList = Arrays.asList(types.split(","));
        if (typeList.isEmpty()) {
            return Result.newFaild("至少传入一个type");
        }
        // Type 0 anywhere in the list overrides the rest: "3,0" returns getAll() and the other
        // types are ignored. Matching is by exact string, so "00" does not count as 0 and goes on
        // to getOperation.
        if (typeList.contains("0")) {
            return Result.newSuccess(pandectService.getAll());
        }
        return Result.newSuccess(pandectService.getOperation(typeList));
    }

    @ApiOperation("总览-态势感知")
    @GetMapping("situation")
    public Result<SituationResDTO> getSituation() {
        //用户区域判断，根据区域只返回一个镇区域
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        // A null area is passed unchanged to the remote calls, and the river and station queries
        // below then run without any area condition.
        Integer areaId = null;
        if (staffInfoDTO != null && staffInfoDTO.getAreaId() != null) {
            areaId = staffInfoDTO.getAreaId();
        }
        // Text written into the river and park counts when their lists are empty.
        String none = "0";
        SituationResDTO situationResDTO = new SituationResDTO();

        // Business totals are read without an area filter; below, only the row with the
        // RIVER_MAINTAIN sign is used.
        List<BusinessTotal> totalList = businessTotalService.list();

        TreatSewageDTO treatSewageDTO = indicatorItemService.treatSewage(areaId);
        // quality stays unset when the service returns no sewage treatment figures.
        if (treatSewageDTO != null) {
            situationResDTO.setQuality(treatSewageDTO.getQualityComplianceRate().toString());
        }

        //巡查通过率，事件处置率
        String pass = pmmsFeignApi.getPatrolRate(areaId).getRet();
        situationResDTO.setPass(pass);
        String deal = eventFeignApi.getEventRate(areaId).getRet();
        situationResDTO.setDeal(deal);

        if (!CollectionUtils.isEmpty(totalList)) {
            // Of the title signs tested, only RIVER_MAINTAIN writes a field (cover, taken from
            // showVal), and the other branches set nothing. If several rows share that sign, the
            // last one in list order wins.
            totalList.forEach((item) -> {
                if (item.getTitleSign() == BusinessTitleSignEnum.RIVER_PROJECT_INSP.getType()) {
                } else if (item.getTitleSign() == BusinessTitleSignEnum.RIVER_MAINTAIN.getType()) {
                    situationResDTO.setCover(item.getShowVal());
                } else if (item.getTitleSign() == BusinessTitleSignEnum.EVENT_DISPOSE.getType()
                        || item.getTitleSign() == BusinessTitleSignEnum.PATROL_MILEAGE.getType()
                        || item.getTitleSign() == BusinessTitleSignEnum.EVENT_REPORT.getType()) {
                }
            });
        }

        // The mileage text from the patrol service goes into the mile field.
        String mail = pmmsFeignApi.mail(areaId).getRet();
        situationResDTO.setMile(mail);

        Integer eventNum = eventFeignApi.eventNum(areaId).getRet();
        // String.valueOf turns a null count into the text "null" rather than "0".
        situationResDTO.setEventNum(String.valueOf(eventNum));


        List<River> rivers = Lists.newArrayList();
        // Rivers are filtered by area when one is known, and the whole list is loaded only to take
        // its size.
        if (areaId != null) {
            rivers = riverMapper.selectList(
                    new LambdaQueryWrapper<River>()
                            .eq(River::getAreaId, areaId));
        } else {
            rivers = riverMapper.selectList(new LambdaQueryWrapper<>());
        }
        if (rivers.size() > 0) {
            situationResDTO.setRiverNum(String.valueOf(rivers.size()));
        } else {
            situationResDTO.setRiverNum(none);
        }
        // Parks are counted without any area condition, so every user sees the same park number.
        List<Park> parks = parkMapper.selectList(new LambdaQueryWrapper<>());
        if (parks.size() > 0) {
            situationResDTO.setParkNum(String.valueOf(parks.size()));
        } else {
            situationResDTO.setParkNum(none);
        }


        List<Long> hIds1 = Lists.newArrayList();
        List<Long> wIds1 = Lists.newArrayList();
        // Hydrology stations match the area on divisionId and water-quality stations on
        // townShipId. Only their entity ids are kept, for use by the warning filter.
        if (areaId != null) {
            //水文监测站点
            hIds1 = hydrologyStationService
                    .list(new LambdaQueryWrapper<HydrologyStation>()
                            .eq(HydrologyStation::getDivisionId, areaId)).stream()
                    .map(e -> e.getEntityId()).collect(Collectors.toList());
            wIds1 = waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>()
                    .eq(WaterQualityStation::getTownShipId, areaId))
                    .stream().map(e -> e.getEntityId()).collect(Collectors.toList());
        } else {
            hIds1 = hydrologyStationService
                    .list(new LambdaQueryWrapper<>()).stream()
                    .map(e -> e.getEntityId()).collect(Collectors.toList());
            wIds1 = waterQualityStationService.list(new LambdaQueryWrapper<>())
                    .stream().map(e -> e.getEntityId()).collect(Collectors.toList());
        }
        // Effectively final copies are needed because the lambda below cannot capture the
        // reassigned hIds1 and wIds1.
        List<Long> hIds = hIds1;
        List<Long> wIds = wIds1;
        // Fetches current warnings of every entity type, then keeps a record only when its type
        // and id agree. Type 2 must have its entity id among the water-quality ids, and types 3, 4
        // and 5 among the hydrology ids. A type 3 record whose id appears only among the
        // water-quality ids is dropped.
        List<WarningRecordDTO> warningRecordDTOS = warningRecordFeignApi.getNowWarningRecordByEntityType(null).getRet();
        warningRecordDTOS = warningRecordDTOS.stream().filter(e -> (wIds.contains(e.getEntityId()) && e.getEntityType() == 2)
                || (hIds.contains(e.getEntityId()) && (e.getEntityType() == 3 || e.getEntityType() == 4 || e.getEntityType() == 5)))
                .collect(Collectors.toList());
        if (warningRecordDTOS.size() > 0) {
            situationResDTO.setAlarmNum(String.valueOf(warningRecordDTOS.size()));
        } else {
            situationResDTO.setAlarmNum("0");
        }

        //站点
        situationResDTO.setSiteWarningRate(pandectService.getSiteWarningRate(areaId));

        return Result.newSuccess(situationResDTO);
    }

    @ApiOperation("总览-资产统计")
    @GetMapping("/getAssetStatistics")
    public Result<AssetStatisticsDTO> getAssetStatistics() {
        // A null result from the service becomes a failure with a not-found message instead of a
        // success with empty data.
        AssetStatisticsDTO assetStatisticsDTO = pandectService.getAssetStatistics();
        if (assetStatisticsDTO != null) {
            return Result.newSuccess(assetStatisticsDTO);
        }
        return Result.newFaild("未找到资产");
    }

}

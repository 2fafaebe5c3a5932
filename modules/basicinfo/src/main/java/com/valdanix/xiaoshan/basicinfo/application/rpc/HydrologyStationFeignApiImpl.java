/*
 * Serves hydrology station data and monitor items over the RPC interface. Most methods build a
 * lambda query over station rows restricted to is-deleted 0, then copy each match into a DTO,
 * either with BeanUtils.copyProperties, which copies same-named properties, or field by field. The
 * location and list calls also fetch area and river names per row through AreaService and
 * RiverService, so each returned row can cost extra queries. Lookups that find nothing yield a
 * success Result with empty or null data, not an error. updateStationOnlineState and selectById
 * hand their work to the station service.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.RiverBasicDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.HydrologyStationFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MonItmGrpMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.MonitorItemService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 水文站点 前端控制器
 * </p>
 *
 */
@Api(tags = {"水文站点rpc"})
@RestController
public class HydrologyStationFeignApiImpl implements HydrologyStationFeignApi {

    @Resource
    private HydrologyStationService hydrologyStationService;

    // Resolves the monitor items of a station's parameter-type group in getByMonitorDeviceCode.
    @Resource
    private MonItmGrpMapper monItmGrpMapper;


    @Resource
    private MonitorItemService monitorItemService;

    @Resource
    private AreaService areaService;

    @Resource
    private RiverService riverService;

    // When several non-deleted stations share the device code, only the first row returned is
    // used, and no ordering is set in the query. Monitor items are looked up only when the row has
    // a paramTypeId. Otherwise the DTO keeps whatever copyProperties gave it.
    @ApiOperation("根据设备编码查询站点")
    @Override
    public Result<HydrologyStationDetail> getByMonitorDeviceCode(String deviceCode) {
        List<HydrologyStation> hydrologyStations = hydrologyStationService.list(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getIsDeleted, 0).eq(HydrologyStation::getMonitorDeviceCode, deviceCode));
        if (hydrologyStations.isEmpty()) {
            // A Result with no data, so callers must handle null rather than an empty detail.
            return Result.newSuccess();
        }

        HydrologyStationDetail hydrologyStationDetail = new HydrologyStationDetail();
        BeanUtils.copyProperties(hydrologyStations.get(0), hydrologyStationDetail);
        if(hydrologyStations.get(0).getParamTypeId() != null) {
            hydrologyStationDetail.setMonitorItems(monItmGrpMapper.getItemByGrpId(hydrologyStations.get(0).getParamTypeId()));
        }
        return Result.newSuccess(hydrologyStationDetail);
    }

    // A null entityType returns every non-deleted monitor item across all entity types.
    @ApiOperation("查询监测项")
    @Override
    public Result<List<MonitorItemDTO>> getMonitorItemByType(Integer entityType) {
        LambdaQueryWrapper<MonitorItem> lambdaQueryWrapper = new LambdaQueryWrapper<MonitorItem>()
                .eq(MonitorItem::getIsDeleted, 0);
        if(entityType != null) {
            lambdaQueryWrapper.eq(MonitorItem::getEntityType, entityType);
        }
        return Result.newSuccess(monitorItemService.list(lambdaQueryWrapper).stream()
                .map(x -> {
                    MonitorItemDTO dto = new MonitorItemDTO();
                    BeanUtils.copyProperties(x, dto);
                    return dto;
                }).collect(Collectors.toList()));
    }

    // The Boolean result and any validation of isOnline come from the service method.
    @Override
    public Result<Boolean> updateStationOnlineState(@RequestParam("id") Long id, @RequestParam("isOnline") Integer isOnline) {
        return Result.newSuccess(hydrologyStationService.updateStationOnlineState(id, isOnline));
    }


    // Both filters are optional, and each row may trigger two more lookups, a river and an area.
    // With 50 stations that have both ids set, that is 100 extra queries. A null isOnline is
    // reported as 0.
    @Override
    public Result<List<SiteLocationDTO>> getLocationInfoByType(Integer monitorType, Integer areaId) {
        LambdaQueryWrapper<HydrologyStation> lambdaQueryWrapper = new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getIsDeleted, 0);
        if(monitorType != null) {
            lambdaQueryWrapper.eq(HydrologyStation::getMonitorType, monitorType);
        }
        if(areaId != null){
            lambdaQueryWrapper.eq(HydrologyStation::getDivisionId, areaId);
        }
        return Result.newSuccess(hydrologyStationService.list(lambdaQueryWrapper)
                .stream()
                .map(x -> {
                    SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                    siteLocationDTO.setEntityName(x.getName());
                    siteLocationDTO.setEntityId(x.getEntityId());
                    siteLocationDTO.setCode(x.getCode());
                    siteLocationDTO.setAddress(x.getMonitorAddress());
                    siteLocationDTO.setLatitude(x.getMonitorLatitude());
                    siteLocationDTO.setLongitude(x.getMonitorLongitude());
                    siteLocationDTO.setIsOnline((x.getIsOnline()==null)?0:x.getIsOnline());
                    siteLocationDTO.setRelateObjId(x.getRelateObjId());
                    if(null!=x.getRelateObjId()){
                        River byId = riverService.getById(x.getRelateObjId());
                        // A river id with no river row gives an empty name; a null river id leaves
                        // relateObjName unset.
                        siteLocationDTO.setRelateObjName(byId!=null?byId.getName():"");
                    }
                    siteLocationDTO.setDeviceCode(x.getMonitorDeviceCode());
                    siteLocationDTO.setHistoryMax(x.getHistoryMax());
                    siteLocationDTO.setHistoryMaxTime(x.getHistoryMaxTime());
                    siteLocationDTO.setMonitorType(x.getMonitorType());
                    if(null!=x.getDivisionId()){
                        // Math.toIntExact throws ArithmeticException if the division id is outside
                        // the int range. The area service is keyed by int here.
                        siteLocationDTO.setAreaId(Math.toIntExact(x.getDivisionId()));
                        Area detail = areaService.getById(Math.toIntExact(x.getDivisionId()));
                        siteLocationDTO.setAreaName(detail!=null?detail.getAreaName():"");
                    }


                    return siteLocationDTO;
                }).collect(Collectors.toList()));
    }

    // Same per-row mapping as getLocationInfoByType, without the river and area name lookups and
    // without area fields. An empty or null siteCodes list adds no code filter, so all stations of
    // the monitor type are returned.
    @Override
    public Result<List<SiteLocationDTO>> getLocationByCodeType(Integer monitorType, List<String> siteCodes) {
        LambdaQueryWrapper<HydrologyStation> lambdaQueryWrapper = new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getIsDeleted, 0);
        if(monitorType != null) {
            lambdaQueryWrapper.eq(HydrologyStation::getMonitorType, monitorType);
        }
        if (!CollectionUtils.isEmpty(siteCodes)) {
            lambdaQueryWrapper.in(HydrologyStation::getCode, siteCodes);
        }
        return Result.newSuccess(hydrologyStationService.list(lambdaQueryWrapper)
                .stream()
                .map(x -> {
                    SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
                    siteLocationDTO.setEntityName(x.getName());
                    siteLocationDTO.setEntityId(x.getEntityId());
                    siteLocationDTO.setCode(x.getCode());
                    siteLocationDTO.setAddress(x.getMonitorAddress());
                    siteLocationDTO.setLatitude(x.getMonitorLatitude());
                    siteLocationDTO.setLongitude(x.getMonitorLongitude());
                    siteLocationDTO.setIsOnline((x.getIsOnline()==null)?0:x.getIsOnline());
                    siteLocationDTO.setRelateObjId(x.getRelateObjId());
                    siteLocationDTO.setDeviceCode(x.getMonitorDeviceCode());
                    siteLocationDTO.setHistoryMax(x.getHistoryMax());
                    siteLocationDTO.setHistoryMaxTime(x.getHistoryMaxTime());
                    siteLocationDTO.setMonitorType(x.getMonitorType());
                    return siteLocationDTO;
                }).collect(Collectors.toList()));
    }

    // Unlike the other queries here, no is-deleted condition is added, so deleted stations are
    // listed too. A null areaId lists stations in every division. The river name comes from
    // findBasic rather than getById.
    @Override
    public  Result<List<HydrologyStationPageDTO>> findList(Long areaId){
        LambdaQueryWrapper<HydrologyStation> wrapper = new LambdaQueryWrapper<>();
        if(null!=areaId){
            wrapper.eq(HydrologyStation::getDivisionId,areaId);
        }
        List<HydrologyStation> list = hydrologyStationService.list(wrapper);
        List<HydrologyStationPageDTO> dtoList = new ArrayList<>();
        list.forEach(w->{
            HydrologyStationPageDTO dto = new HydrologyStationPageDTO();
            BeanUtils.copyProperties(w,dto);
            if(null!=w.getDivisionId()){
                // A division id with no area detail gets an empty name rather than null. The same
                // holds for the river lookup below.
                Area detail = areaService.getById(Math.toIntExact(w.getDivisionId()));
                dto.setDivisionName(detail!=null?detail.getAreaName():"");
            }
            if(null!=w.getRelateObjId()){
                RiverBasicDTO basic = riverService.findBasic(w.getRelateObjId());
                dto.setObjName(basic!=null?basic.getName():"");
            }
            dtoList.add(dto);
        });

        return Result.newSuccess(dtoList);
    }

    // Mapping and not-found behaviour are those of hydrologyStationService.findById.
    @Override
    public Result<HydrologyStationPageDTO> selectById(Long id) {
        return Result.newSuccess(hydrologyStationService.findById(id));
    }

    // ids are matched against the station's entity id, not its own id. monitorType arrives as a
    // String and is compared with the monitor-type column. An empty or null ids list adds no id
    // filter, so every non-deleted station of that type can come back.
    @Override
    public Result<List<HydrologyStationDetail>> getByIds(List<Long> ids,String monitorType) {
        LambdaQueryWrapper<HydrologyStation> wrapper = new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getIsDeleted, 0);
        if(CollUtil.isNotEmpty(ids)){
            wrapper.in(HydrologyStation::getEntityId,ids);
        }
        if(monitorType!=null){
            wrapper.eq(HydrologyStation::getMonitorType,monitorType);
        }
        List<HydrologyStation> hydrologyStations = hydrologyStationService.list(wrapper);
        if (hydrologyStations.isEmpty()) {
            // An empty match returns a Result with no data rather than an empty list, unlike the
            // other list methods in this class.
            return Result.newSuccess();
        }
        return Result.newSuccess(hydrologyStations.stream()
                .map(a->{
                    HydrologyStationDetail detail = new HydrologyStationDetail();
                    BeanUtils.copyProperties(a,detail);
                    return detail;
                })
                .collect(Collectors.toList()));
    }
}

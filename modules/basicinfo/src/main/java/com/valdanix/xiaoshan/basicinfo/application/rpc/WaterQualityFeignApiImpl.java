/*
 * Exposes water quality monitoring stations to other services over REST. Most methods query
 * stations through the mapper or the service with MyBatis-Plus lambda wrappers and copy entities
 * into DTOs with BeanUtils.copyProperties. They then fill derived fields: a township name from
 * AreaService, and a control level taken either from the station's own control quality or from the
 * river it belongs to. Two methods write data: one sets the online state through the service, and
 * the other loads a station, changes its warn state and saves it. queryDetailById joins a custom
 * mapper detail query with a monitor item lookup driven by a comma-separated id string.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonitorItemInfo;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationCodeDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.WaterQualityFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MonitorItemMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterQualityStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "水质-内部")
public class WaterQualityFeignApiImpl implements WaterQualityFeignApi {

    private static final Logger log = LoggerFactory.getLogger(WaterQualityFeignApiImpl.class);

    @Resource
    private RiverService riverService;

    @Resource
    private WaterQualityStationMapper waterQualityStationMapper;

    @Resource
    private WaterQualityStationService waterQualityStationService;

    @Resource
    private MonitorItemMapper monitorItemMapper;

    @Resource
    private AreaService areaService;

    @Override
    public Result<List<WaterQualityStationDTO>> findList() {
        // selectList(null) applies no condition at all, so this lists every row without the
        // deleted flag check used by findListByName.
        List<WaterQualityStation> waterQualityStation = waterQualityStationMapper.selectList(null);
        List<WaterQualityStationDTO> waterQualityStations = new ArrayList<>();
        waterQualityStation.forEach(w -> {
            WaterQualityStationDTO dto = new WaterQualityStationDTO();
            BeanUtils.copyProperties(w, dto);
            if (null != w.getTownShipId()) {
                // Runs one area query per station that has a township id. A missing area gives an
                // empty name rather than null, and a station without a township id keeps whatever
                // the property copy left.
                Area detail = areaService.getById(w.getTownShipId());
                dto.setTownShipName(detail!=null?detail.getAreaName():"");
            }
            waterQualityStations.add(dto);
            // Here the control level comes from the station's own control quality as copied into
            // the DTO, not from the river as in findListByName and getList. Setting it after add
            // still reaches the result because the list holds the same object.
            dto.setControlLevel(dto.getControlQua());
        });
        return Result.newSuccess(waterQualityStations);
    }

    @Override
    public Result<List<WaterQualityStationDTO>> findListByName(String name, Integer areaId) {
        // Returns only undeleted stations. The name is matched as a substring through LIKE, and
        // the area id filters on the township id. Each filter is skipped when its argument is
        // empty or null.
        LambdaQueryWrapper<WaterQualityStation> lambdaQueryWrapper = new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getIsDeleted, 0);
        if (StringUtils.isNotEmpty(name)) {
            lambdaQueryWrapper.like(WaterQualityStation::getSiteName, name);
        }
        if (areaId != null) {
            lambdaQueryWrapper.eq(WaterQualityStation::getTownShipId, areaId);
        }
        List<WaterQualityStation> waterQualityStation = waterQualityStationMapper.selectList(lambdaQueryWrapper);
        List<WaterQualityStationDTO> waterQualityStations = new ArrayList<>();
        waterQualityStation.forEach(w -> {
            WaterQualityStationDTO dto = new WaterQualityStationDTO();
            BeanUtils.copyProperties(w, dto);
            waterQualityStations.add(dto);
            // Runs one river query per station. When no river is found, the control level keeps
            // the value left by the property copy.
            River river = riverService.getById(dto.getBelongRiverId());
            if (null != river) {
                dto.setControlLevel(river.getControlQua());
            }
        });
        return Result.newSuccess(waterQualityStations);
    }

    @ApiOperation("根据设备编码查询站点")
    @Override
    public Result<List<WaterQualityStationDTO>> listByDeviceCode(@RequestParam("deviceCode") String deviceCode) {
        List<WaterQualityStationDTO> dtos = new ArrayList<>();
        // Matches the device code exactly with no deleted flag condition, and returns a list
        // because several stations can share one code.
        List<WaterQualityStation> stations = waterQualityStationMapper.selectList(
                new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getDeviceCode, deviceCode));
        if(!CollectionUtils.isEmpty(stations)){
            stations.forEach(t->{
                WaterQualityStationDTO dto = new WaterQualityStationDTO();
                BeanUtils.copyProperties(t,dto);
                dtos.add(dto);
            });
        }
        return Result.newSuccess(dtos);
    }

    @ApiOperation("更新站点在线状态")
    @Override
    public Result<Boolean> updateStationOnlineState(@RequestParam("id")Long id, @RequestParam("isOnline")Integer isOnline) {
        log.info("id:"+id+", isOnline:"+isOnline);
        return Result.newSuccess(waterQualityStationService.updateStationOnlineState(id, isOnline));
    }

    @Override
    public Result<WaterQualityStationDetail> queryDetailById(@RequestParam("id")Long id) {
        // The detail comes from a custom mapper query and may be null, in which case the success
        // result carries null.
        WaterQualityStationDetail dto = waterQualityStationMapper.queryDetailById(id);
        if (dto != null && StringUtils.isNotEmpty(dto.getGroupItemId())) {
            // groupItemId holds comma-separated ids, so "3,7" becomes ["3", "7"], and these
            // strings go into the IN condition as they are. The item info is attached only when at
            // least one item is found; otherwise monitorItemsInfo keeps its default.
            List<String> itemIdList = Arrays.asList(dto.getGroupItemId().split(","));
            List<MonitorItem> monitorItems = monitorItemMapper.selectList(new LambdaQueryWrapper<MonitorItem>().in(MonitorItem::getId, itemIdList));
            if (!CollectionUtils.isEmpty(monitorItems)) {
                List<MonitorItemInfo> monitorItemInfoList = new ArrayList<>();
                monitorItems.forEach(item -> {
                    MonitorItemInfo info = new MonitorItemInfo();
                    BeanUtils.copyProperties(item, info);
                    monitorItemInfoList.add(info);
                });
                dto.setMonitorItemsInfo(monitorItemInfoList);
            }
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<WaterQualityStationCodeDetail> queryDeviceCodeById(@RequestParam("id")Long id) {
        // When no station has this id, the caller gets an empty detail object rather than null.
        // The station is looked up by id, but its entityId is what gets reported.
        WaterQualityStationCodeDetail detail = new WaterQualityStationCodeDetail();
        WaterQualityStation dto = waterQualityStationService.getById(id);
        if (dto!=null) {
            detail.setEntityId(dto.getEntityId());
            detail.setDeviceCode(dto.getDeviceCode());
            detail.setSiteCode(dto.getSiteCode());
            detail.setSiteName(dto.getSiteName());
            detail.setTownShip(dto.getTownShipId());
        }
        return Result.newSuccess(detail);
    }

    @Override
    public Result<List<SiteLocationDTO>> getLocationInfoByType() {
        // Only undeleted stations are listed. A null online flag is reported as 0, and the
        // station's river id is reported as the related object id.
        return Result.newSuccess(waterQualityStationService.list(new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getIsDeleted, 0)).stream().map(x -> {
            SiteLocationDTO siteLocationDTO = new SiteLocationDTO();
            siteLocationDTO.setEntityName(x.getSiteName());
            siteLocationDTO.setEntityId(x.getEntityId());
            siteLocationDTO.setCode(x.getSiteCode());
            siteLocationDTO.setAddress(x.getAddress());
            siteLocationDTO.setIsOnline(x.getIsOnline() == null ? 0 : x.getIsOnline());
            siteLocationDTO.setLatitude(x.getLatitude());
            siteLocationDTO.setLongitude(x.getLongitude());
            siteLocationDTO.setRelateObjId(x.getBelongRiverId());
            siteLocationDTO.setSynthesizeDecide(x.getSynthesizeDecide());
            siteLocationDTO.setCollectTime(x.getCollectionTime());
            return siteLocationDTO;
        }).collect(Collectors.toList()));
    }

    @Override
    public Result<List<WaterQualityStationDTO>> findListByCode(List<String> siteCodes, List<String> deviceCodes) {
        List<WaterQualityStationDTO> resultList = new ArrayList<>();
        // Site codes and device codes are combined with AND, so when both lists are given a
        // station must match one entry in each. A null or empty list adds no condition, and with
        // both empty every undeleted station is returned.
        LambdaQueryWrapper<WaterQualityStation> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(WaterQualityStation::getIsDeleted,0);
        if(!CollectionUtils.isEmpty(siteCodes)){
            lambdaQueryWrapper.in(WaterQualityStation::getSiteCode,siteCodes);
        }
        if(!CollectionUtils.isEmpty(deviceCodes)){
            lambdaQueryWrapper.in(WaterQualityStation::getDeviceCode,deviceCodes);
        }
        List<WaterQualityStation> list = waterQualityStationService.list(lambdaQueryWrapper);
        if(!CollectionUtils.isEmpty(list)){
            list.forEach(item->{
                WaterQualityStationDTO dto = new WaterQualityStationDTO();
                BeanUtils.copyProperties(item,dto);
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<WaterQualityStationDTO>> getList(Long areaId) {
        // Without an area id every station is returned; with one, only stations in that township
        // are returned, and neither case checks the deleted flag. The method combines findList's
        // township name fill with findListByName's river control level, costing up to two extra
        // queries per station.
        LambdaQueryWrapper<WaterQualityStation> wrapper = new LambdaQueryWrapper<>();
        if (null != areaId) {
            wrapper.eq(WaterQualityStation::getTownShipId, areaId);
        }
        List<WaterQualityStation> waterQualityStation = waterQualityStationMapper.selectList(wrapper);
        List<WaterQualityStationDTO> waterQualityStations = new ArrayList<>();
        waterQualityStation.forEach(w -> {
            WaterQualityStationDTO dto = new WaterQualityStationDTO();
            BeanUtils.copyProperties(w, dto);
            if (null != w.getTownShipId()) {
                Area detail = areaService.getById(w.getTownShipId());
                dto.setTownShipName(detail!=null?detail.getAreaName():"");
            }
            waterQualityStations.add(dto);
            River river = riverService.getById(dto.getBelongRiverId());
            if (null != river) {
                dto.setControlLevel(river.getControlQua());
            }
        });
        return Result.newSuccess(waterQualityStations);
    }

    @Override
    public Result updateStationWarnState(Long id, Integer warnState) {
        // Reads the full entity, changes only warnState and writes it back with updateById. An
        // unknown id is ignored and still reports success.
        WaterQualityStation byId = waterQualityStationService.getById(id);
        if(byId!=null){
            byId.setWarnState(warnState);
            waterQualityStationService.updateById(byId);
        }
        return Result.newSuccess();
    }
}

/*
 * Manages water quality monitoring stations across three stores kept in step: the station table, a
 * GIS station row written through mapper methods, and a map layer point edited through
 * PointEditHelper. Adding or updating a station first checks that its device and site codes are
 * unique, then saves a generic entity record whose id becomes the station's entityId and keys the
 * other stores and the attached pictures. Read methods enrich mapper results with district and
 * region names from dictionaries, a yes/no label, a "longitude,latitude" string and picture lists.
 * Other methods count online, offline and warning stations, optionally narrowed to the township of
 * the current user's areaId, and end warnings through a remote warning API.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.WaterQualityStationGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.SiteSelDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineDevicesDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineStatus;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterRealType;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.StandardEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterQualityStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Strings;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service built on MyBatis-Plus ServiceImpl, so baseMapper and this.list/getById use the
 * same WaterQualityStationMapper that is also injected below as waterQualityStationMapper.
 */
@Service
public class WaterQualityStationServiceImpl extends ServiceImpl<WaterQualityStationMapper, WaterQualityStation> implements WaterQualityStationService {

    @Resource
    private DictionaryService dictionaryService;

    /**
     * Same mapper type as the inherited baseMapper; the custom GIS, list and detail queries are
     * called through this field, the generic CRUD mostly through baseMapper.
     */
    @Resource
    private WaterQualityStationMapper waterQualityStationMapper;

    /**
     * Adds, updates and deletes points on the WATER_QUALITY_STATION_POINT map layer, keyed by the
     * station's entity id.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    /**
     * Creates and renames the generic entity record; its id is the key shared by the station row,
     * the GIS row, the picture files and the map point.
     */
    @Resource
    private EntityService entityService;

    @Resource
    private CommonFileService commonFileService;

    @Resource
    private RiverService riverService;

    /**
     * Returns Dictionary entities directly, unlike dictionaryService, which returns
     * DictionaryDTOs; both are used for name lookups by dictionary value.
     */
    @Resource
    private DictionaryMapper dictionaryMapper;

    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;

    /**
     * Remote warning service; endWarnByOffLine is called for a station when its device code is
     * supplied on update and from reliveWarning.
     */
    @Resource
    private WarningRecordFeignApi warningRecordFeignApi;


    /**
     * Returns one page of stations, with display fields filled in per record after the paged query
     * has run.
     */
    @Override
    public IPage<WaterQualityStationDTO> pageList(WaterQualityStationRequestDTO requestDTO) {
        // A user who has an areaId always overrides any township filter sent by the client, so the
        // page only holds that township's stations.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            requestDTO.setTownShipId(staffInfoDTO.getAreaId());
        }
        // Page numbering and size come straight from the request; MyBatis-Plus fills the records
        // and total when the mapper runs the paged query.
        Page<WaterQualityStationDTO>iPage = new Page<>();
        iPage.setCurrent(requestDTO.getCurrent()).setSize(requestDTO.getSize());

        // The area filter arrives as a string and is copied into value as an Integer, e.g. "3"
        // becomes 3; a null or empty string leaves value as it was, and a non-numeric string
        // throws NumberFormatException.
        Integer areaValue = Strings.isNullOrEmpty(requestDTO.getArea()) ? null : Integer.parseInt(requestDTO.getArea());
        if(areaValue!=null){
            requestDTO.setValue(areaValue);
        }

        // District names come from the DISCTRICT dictionary and region names from the REGION
        // dictionary; both are keyed by the dictionary's integer value.
        List<DictionaryDTO> areaList = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.REGION.getCode());
        // Later entries overwrite earlier ones with the same value, so a repeated district value
        // keeps the last name read.
        Map<Integer, String> valueNameMap = new HashMap<>(areaList.size());
        for (DictionaryDTO areaInfo : areaList) {
            valueNameMap.put(areaInfo.getValue(), areaInfo.getName());
        }

        // The mapper receives the request with its township and value filters already set, so it
        // must run after the steps above.
        IPage<WaterQualityStationDTO> result = baseMapper.pageList(iPage, requestDTO);
        result.getRecords().forEach(x -> {
            if (x.getArea() != null) {
                x.setAreaName(valueNameMap.get(x.getArea()));
            }
        });

        // Collectors.toMap throws IllegalStateException if two REGION entries share a value;
        // regionMap stays null when the REGION dictionary is empty.
        Map<Integer, Dictionary> regionMap= null;
        if(!CollectionUtils.isEmpty(dictionaries)){
            regionMap= dictionaries.stream().collect(Collectors.toMap(Dictionary::getValue, Function.identity()));
        }
        if(result !=null && !CollectionUtils.isEmpty(result.getRecords())){
            for(WaterQualityStationDTO h:result.getRecords()){
                if(h.getRegionId() !=null && regionMap.containsKey(h.getRegionId().intValue())){
                    h.setRegionName(regionMap.get(h.getRegionId().intValue()).getName());
                }
                // Location is set only when both coordinates are non-empty, e.g. "120.26" and
                // "30.18" give "120.26,30.18"; otherwise it keeps whatever the mapper returned.
                String longitude = Strings.isNullOrEmpty(h.getLongitude()) ? "" : h.getLongitude();
                String latitude = Strings.isNullOrEmpty(h.getLatitude()) ? "" : h.getLatitude();
                if(StringUtils.isNotEmpty(longitude) && StringUtils.isNotEmpty(latitude)){
                    h.setLocation(longitude + "," + latitude);
                }

                if(h.getIsImportance() !=null){
                    // isImportance 0 is shown as "否" (no) and any other non-null value as "是"
                    // (yes).
                    h.setIsImportanceName( h.getIsImportance()==0 ?"否" : "是");
                }
                if(h.getStartUseTime() != null){
                    // Only the date part of the start time is kept for export, e.g. a start time
                    // of 9:30 on a given day becomes just that day.
                    h.setStartUseTimeExport(h.getStartUseTime().toLocalDate());
                }

                //设置图片集合
                h.setPictures(commonFileService.listFull(h.getEntityId(), FileTypeEnum.PIC.getType()));

            }
        }
        return result;
    }




    /**
     * Creates a station and its linked records in one transaction: unique-code checks, entity
     * record, station row, GIS row, pictures, then the map point when one is given.
     */
    @Override
    @Transactional
    public WaterQualityStation add(WaterQualityStationSaveRequest request) {
        WaterQualityStation waterQualityStation = new WaterQualityStation();
        BeanUtils.copyProperties(request,waterQualityStation);
        // A new station always starts offline with no warning, and these values are set before the
        // copy below so the GIS row starts the same way.
        waterQualityStation.setIsOnline(0);
        waterQualityStation.setWarnState(0);
        WaterQualityStationGisDTO  gisDTO = new WaterQualityStationGisDTO();
        BeanUtils.copyProperties(waterQualityStation,gisDTO);
        gisDTO.setAreaId(request.getTownShipId());

        // The request carries only a date; it is stored as midnight of that day, e.g. a date
        // becomes that date at 00:00:00.
        if(request.getStartUseTime() != null){
            waterQualityStation.setStartUseTime(LocalDateTime.of(request.getStartUseTime(), LocalTime.of(0,0,0)));
        }
        // Both uniqueness checks run before anything is saved, so a repeated device or site code
        // throws UnifiedException and no entity, station or GIS row is written.
        if(request.getDeviceCode() != null){
            this.validation(request.getDeviceCode(), null);
        }
        if(request.getSiteCode() != null){
            this.validationCode(request.getSiteCode(), null);
        }

        EntitySaveRequest entity = new EntitySaveRequest();
        entity.setName(request.getSiteName());
        entity.setType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        // The entity must be saved first because its generated id becomes the station's entityId
        // and the BusinessID of the map point.
        EntityDTO entityDTO = entityService.save(entity);
        waterQualityStation.setEntityId(entityDTO.getId());

        baseMapper.insert(waterQualityStation);

        gisDTO.setEntityId(entityDTO.getId());
        String loc = null;
        // A null or empty longitude or latitude leaves loc null. For example, longitude "120.26"
        // and latitude "30.18" give "POINT(120.26
        // 30.18)": longitude first, separated by a space.
        if(StringUtils.isNotEmpty(gisDTO.getLongitude()) && StringUtils.isNotEmpty(gisDTO.getLatitude())){
            loc ="POINT("+ gisDTO.getLongitude()+" "+gisDTO.getLatitude()+")";
        }
        // loc may be null here, in which case the GIS row is written without a point geometry.
        waterQualityStationMapper.addGisStation(gisDTO,loc);

        //增加照片
        List<CommonFileSaveRequest> files = new ArrayList<>();
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            request.getPicIds().forEach(t -> {
                CommonFileSaveRequest commRequest = new CommonFileSaveRequest();
                commRequest.setFileId(t);
                commRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commRequest);
            });
        }
        // batchSave is called even when picIds is null or empty, with an empty list of files.
        commonFileService.batchSave(entityDTO.getId(), files);

        // The map point is added only when hsPoint is present; its coordinates are copied from
        // hsPoint and it carries BusinessID, optional Name and SiteCode, and WarnState and
        // IsOnline, which are "0" here because of the defaults set above.
        if(request.getHsPoint() !=null ){
            List<FieldDTO> fileldList = new ArrayList<>();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(),point);
            FieldDTO dto = new FieldDTO();
            dto.setName("BusinessID");
            dto.setValue(waterQualityStation.getEntityId().toString());
            fileldList.add(dto);
            if(waterQualityStation.getSiteName() !=null){
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("Name");
                dto2.setValue(waterQualityStation.getSiteName());
                fileldList.add(dto2);
            }

            if(waterQualityStation.getSiteCode() !=null){
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("SiteCode");
                dto4.setValue(waterQualityStation.getSiteCode());
                fileldList.add(dto4);
            }


            FieldDTO dto5 = new FieldDTO();
            dto5.setName("WarnState");
            dto5.setValue(waterQualityStation.getWarnState() !=null ? waterQualityStation.getWarnState().toString() : "0");
            fileldList.add(dto5);

            FieldDTO dto6 = new FieldDTO();
            dto6.setName("IsOnline");
            dto6.setValue(waterQualityStation.getIsOnline() !=null ? waterQualityStation.getIsOnline().toString() : "0");
            fileldList.add(dto6);

            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.WATER_QUALITY_STATION_POINT.getType());
            pointEditHelper.addPoint(point);
        }
        return waterQualityStation;
    }

    /**
     * Builds the full, unpaged list used for export, with the same display fields as pageList but
     * without pictures and without the user's township override.
     */
    @Override
    public List<WaterQualityStationDTO> waterQualityStationList(WaterQualityStationExcelRequestDTO request) {
        // operate is 1 for the CURRENT_PAGE and SELECTED export types and 0 for any other; it is
        // passed with exportIds to the mapper, which chooses the rows.
        int operate = 0;
        List<WaterQualityStationDTO> resultList = new  ArrayList<>();
        // As in pageList, a numeric area string is copied into value and a non-numeric one throws
        // NumberFormatException.
        Integer areaValue = Strings.isNullOrEmpty(request.getArea()) ? null : Integer.parseInt(request.getArea());
        if(areaValue!=null){
            request.setValue(areaValue);
        }
        if(request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()){
            operate = 1;
        }
        List<WaterQualityStationDTO> list= waterQualityStationMapper.waterQualityStationList(operate,request.getExportIds(),request);
        List<Dictionary> areaList = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.REGION.getCode());
        // Both maps stay null when their dictionary is empty, and toMap throws
        // IllegalStateException on a repeated dictionary value.
        Map<Integer, Dictionary> areaMap = null;
        if(!CollectionUtils.isEmpty(areaList)){
            areaMap = areaList.stream().collect(Collectors.toMap(Dictionary::getValue, Function.identity()));
        }
        Map<Integer, Dictionary> regionMap= null;
        if(!CollectionUtils.isEmpty(dictionaries)){
            regionMap= dictionaries.stream().collect(Collectors.toMap(Dictionary::getValue, Function.identity()));
        }
        if(list.size()>0){
            for (WaterQualityStationDTO h:list) {
                if(h.getRegionId() !=null && regionMap.containsKey(h.getRegionId().intValue())){
                    h.setRegionName(regionMap.get(h.getRegionId().intValue()).getName());
                }
                // Area names here come from the DISCTRICT dictionary entities, looked up by the
                // record's area value.
                if(h.getArea() !=null && areaMap.containsKey(h.getArea().intValue())){
                    h.setAreaName(areaMap.get(h.getArea().intValue()).getName());
                }
                String longitude = Strings.isNullOrEmpty(h.getLongitude()) ? "" : h.getLongitude();
                String latitude = Strings.isNullOrEmpty(h.getLatitude()) ? "" : h.getLatitude();
                if(StringUtils.isNotEmpty(longitude) && StringUtils.isNotEmpty(latitude)){
                    h.setLocation(longitude + "," + latitude);
                }

                if(h.getIsImportance() !=null){
                    h.setIsImportanceName( h.getIsImportance()==0 ?"否" : "是");
                }
                if(h.getStartUseTime() != null){
                    h.setStartUseTimeExport(h.getStartUseTime().toLocalDate());
                }
                resultList.add(h);
            }
        }
        return resultList;
    }

    /**
     * Updates a station and its linked records in one transaction; the station must already exist
     * under request.entityId.
     */
    @Override
    @Transactional
    public WaterQualityStation update(WaterQualityStationSaveRequest request) {
        boolean relive = false;
        // The station is read before any change so that its stored online and warning state can be
        // carried over to the GIS row.
        WaterQualityStation station = this.getById(request.getEntityId());
        if(station ==null){
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        // Uniqueness checks pass the station's own id, so keeping the same site or device code
        // does not count as a repeat.
        if(request.getSiteCode() != null){
            validationCode(request.getSiteCode(), request.getEntityId());
        }
        if(request.getDeviceCode() != null){
            validation(request.getDeviceCode(), request.getEntityId());
            // Any non-null device code, changed or not, marks the station so that its warnings are
            // ended after all updates are done.
            relive = true;
        }

        WaterQualityStation waterQualityStation = new WaterQualityStation();
        BeanUtils.copyProperties(request,waterQualityStation);
        WaterQualityStationGisDTO  gisDTO = new WaterQualityStationGisDTO();
        BeanUtils.copyProperties(waterQualityStation,gisDTO);
        // The request does not carry online and warning state, so the GIS row keeps the values
        // stored on the station.
        gisDTO.setIsOnline(station.getIsOnline());
        gisDTO.setWarnState(station.getWarnState());
        gisDTO.setAreaId(request.getTownShipId());

        EntitySaveRequest entity = new EntitySaveRequest();
        entity.setId(request.getEntityId());
        entity.setName(request.getSiteName());
        entity.setType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
        entityService.update(entity);
        if(request.getStartUseTime() != null){
            waterQualityStation.setStartUseTime(LocalDateTime.of(request.getStartUseTime(), LocalTime.of(0,0,0)));
        }

        //请求中为空的字段显式置空
        LambdaUpdateWrapper<WaterQualityStation> updateWrapper = new LambdaUpdateWrapper<>();
        if(request.getBelongRiverId() == null){
            updateWrapper.set(WaterQualityStation::getBelongRiverId,null);
        }
        if(request.getManagerOrgId() == null){
            updateWrapper.set(WaterQualityStation::getManagerOrgId,null);
        }
        if(request.getConstructOrgId() == null){
            updateWrapper.set(WaterQualityStation::getConstructOrgId,null);
        }
        if(request.getRegionId() == null){
            updateWrapper.set(WaterQualityStation::getRegionId,null);
        }
        if(request.getDivisionId() == null){
            updateWrapper.set(WaterQualityStation::getDivisionId,null);
        }
        if(request.getIsImportance() == null){
            updateWrapper.set(WaterQualityStation::getIsImportance,null);
        }
        if(request.getOrderField() == null){
            updateWrapper.set(WaterQualityStation::getOrderField,null);
        }
        if(request.getTownShipId() == null){
            updateWrapper.set(WaterQualityStation::getTownShipId,null);
        }

        // The row is matched by entityId, the same value that getById used above.
        updateWrapper.eq(WaterQualityStation::getEntityId,entity.getId());
        baseMapper.update(waterQualityStation, updateWrapper);

        String loc = null;
        // As in add, a null or empty longitude or latitude leaves loc null.
        if(StringUtils.isNotEmpty(gisDTO.getLongitude()) && StringUtils.isNotEmpty(gisDTO.getLatitude())){
            loc ="POINT("+ gisDTO.getLongitude()+" "+gisDTO.getLatitude()+")";
        }
        // As in add, loc may be null and the GIS row is updated without a point geometry.
        waterQualityStationMapper.updateGisStation(gisDTO,loc);


        //增加照片
        List<CommonFileSaveRequest> files = new ArrayList<>();
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            request.getPicIds().forEach(t -> {
                CommonFileSaveRequest commonFileSaveRequest = new CommonFileSaveRequest();
                commonFileSaveRequest.setFileId(t);
                commonFileSaveRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commonFileSaveRequest);
            });
        }
        // batchSave runs even with an empty list, the same as in add.
        commonFileService.batchSave(request.getEntityId(), files);


        // The map point is updated only when hsPoint has both x and y; in every other case the
        // station's point is deleted from the layer.
        if (request.getHsPoint() != null && request.getHsPoint().getX() != null && request.getHsPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto1 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto1.setName("BusinessID");
            dto1.setValue(request.getEntityId().toString());
            fileldList.add(dto1);

            if(waterQualityStation.getSiteName() !=null){
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("Name");
                dto2.setValue(waterQualityStation.getSiteName());
                fileldList.add(dto2);
            }

            if(waterQualityStation.getSiteCode() !=null){
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("SiteCode");
                dto4.setValue(waterQualityStation.getSiteCode());
                fileldList.add(dto4);
            }

            // The updated point takes its X and Y from the request's longitude and latitude and
            // carries BusinessID, Name and SiteCode but not WarnState or IsOnline.
            GisPoint2D gisPoint2D = new GisPoint2D();
            gisPoint2D.setLayerName(LayerEnum.WATER_QUALITY_STATION_POINT.getType());
            gisPoint2D.setX(request.getLongitude());
            gisPoint2D.setY(request.getLatitude());
            gisPoint2D.setFieldDTOS(fileldList);

            pointEditHelper.updatePoint(request.getEntityId(), gisPoint2D);
        }else{
            pointEditHelper.deletePoint(request.getEntityId(),LayerEnum.WATER_QUALITY_STATION_POINT.getType());
        }

        // Warnings are ended last, after the station, GIS row, pictures and map point have all
        // been written.
        if (relive) {
            warningRecordFeignApi.endWarnByOffLine(waterQualityStation.getEntityId(), EntityTypeEnum.WATER_QUALITY_STATION.getType());
        }

        return waterQualityStation;
    }

    /**
     * Lists stations for the current user's area by copying each mapper DTO into a
     * WaterQualityStation; an empty or null result gives an empty list.
     */
    @Override
    public List<WaterQualityStation> findStationList() {
        StaffInfoDTO userDetails = SecurityUtils.getUserDetails();
        // getUserDetails is dereferenced here without a null check, so this method expects a
        // signed-in user; a null areaId is passed to the mapper as is.
        Integer areaId = userDetails.getAreaId();
        List<WaterQualityStationDTO> all = baseMapper.findAll(areaId);
        List<WaterQualityStation> retList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(all)) {
            all.stream().forEach(w -> {
                WaterQualityStation dto = new WaterQualityStation();
                BeanUtils.copyProperties(w, dto);
                retList.add(dto);
            });
        }
        return retList;
    }


    /**
     * Counts the stations matching the township filter, how many of them are online and offline,
     * the network rate, and the number of online stations in warning; the six level counts stay 0
     * in this method.
     */
    @Override
    public StatisticOnlineDevicesDTO statistic() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();

        StatisticOnlineDevicesDTO statisticOnlineDevicesDTO = new StatisticOnlineDevicesDTO();
        statisticOnlineDevicesDTO.setFirstLevelNum(0);
        statisticOnlineDevicesDTO.setSecondLevelNum(0);
        statisticOnlineDevicesDTO.setThirdLevelNum(0);
        statisticOnlineDevicesDTO.setForthLevelNum(0);
        statisticOnlineDevicesDTO.setFifthLevelNum(0);
        statisticOnlineDevicesDTO.setSixthLevelNum(0);
        // Two wrappers are needed because eq adds to the wrapper it is called on: the online count
        // adds isOnline = 1 to wrapper, so the total must be counted first and the offline count
        // needs a wrapper without that condition.
        LambdaQueryWrapper<WaterQualityStation> wrapper = new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsDeleted, 0);
        LambdaQueryWrapper<WaterQualityStation> offLineWrapper = new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsDeleted, 0);

        // 加上镇街过滤
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            wrapper.eq(WaterQualityStation::getTownShipId, staffInfoDTO.getAreaId());
            offLineWrapper.eq(WaterQualityStation::getTownShipId, staffInfoDTO.getAreaId());
        }

        // MyBatis-Plus selectCount returns Integer here; a null count leaves the matching field
        // unset.
        Integer total = waterQualityStationMapper.selectCount(wrapper);
        if (total != null) {
            statisticOnlineDevicesDTO.setTotalStations(total);
        }
        Integer onLine = waterQualityStationMapper.selectCount(wrapper.eq(WaterQualityStation::getIsOnline, 1));
        if (onLine != null) {
            statisticOnlineDevicesDTO.setOnLineNum(onLine);
        }
        Integer offLine = waterQualityStationMapper.selectCount(offLineWrapper.eq(WaterQualityStation::getIsOnline, 0));
        if (offLine != null) {
            statisticOnlineDevicesDTO.setOffLineNum(offLine);
        }
        if (onLine != null && total != null) {
            // No rate is set when there are no stations, which also avoids dividing by zero.
            if (!total.equals(0)) {
                // The rate is onLine / total * 100 in float, e.g. 3 online of 4 gives "75.0",
                // which DoubleUtils.fixStringNumber formats with 0 as its second argument before
                // "%" is added.
                statisticOnlineDevicesDTO.setNetworkRate(DoubleUtils.fixStringNumber(String.valueOf(onLine / Float.parseFloat(String.valueOf(total)) * 100), 0) + "%");
            }
        }
        // This count uses a fresh wrapper with only isOnline = 1 and warnState = 1, so neither the
        // deletion flag nor the township filter above applies to it.
        int count = waterQualityStationMapper.selectCount(new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsOnline, 1).eq(WaterQualityStation::getWarnState, 1));
        statisticOnlineDevicesDTO.setWarningNum(count);
        return statisticOnlineDevicesDTO;
    }



    /**
     * Loads one station by entityId, throwing UnifiedException when the id is null or no station
     * is found, and adds region name, importance label, the river's control level and pictures.
     */
    @Override
    public WaterQualityStationDTO detail(Long entityId) {
        if(entityId == null){
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_ID_NULL);
        }
        WaterQualityStationDTO dto = waterQualityStationMapper.detail(entityId);
        if(dto ==null){
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_SITE_NOT_EXIST);
        }

        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.REGION.getCode());
        Map<Integer, Dictionary> regionMap= null;
        if(!CollectionUtils.isEmpty(dictionaries)){
            // regionMap stays null when the REGION dictionary is empty, and toMap throws
            // IllegalStateException on a repeated value.
            regionMap= dictionaries.stream().collect(Collectors.toMap(Dictionary::getValue, Function.identity()));
        }
        if(dto.getRegionId() !=null && regionMap.containsKey(dto.getRegionId().intValue())){
            dto.setRegionName(regionMap.get(dto.getRegionId().intValue()).getName());
        }
        if(dto.getIsImportance() !=null){
            dto.setIsImportanceName( dto.getIsImportance()==0 ?"否" : "是");
        }
        // The river is looked up by the station's belongRiverId; when no river is found
        // controlLevel is left unset.
        River river = riverService.getById(dto.getBelongRiverId());
        if(null !=river){
            dto.setControlLevel(river.getControlQua());
        }

        //设置图片集合
        dto.setPictures(commonFileService.listFull(entityId, FileTypeEnum.PIC.getType()));

        return dto;
    }

    /**
     * Sets a station's online flag and copies it to the GIS row; returns true when the station
     * exists and false when no row has that id.
     */
    @Override
    public Boolean updateStationOnlineState(Long id, Integer isOnline) {
        boolean flag = false;
        WaterQualityStation station = baseMapper.selectById(id);
        if (station != null) {
            // Going offline also clears the warning state, so an offline station never keeps
            // warnState 1; going online leaves warnState as it was.
            if(isOnline == 0){
                station.setWarnState(0);
            }
            station.setIsOnline(isOnline);
            baseMapper.updateById(station);
            // The GIS row is updated from the same station object after the table row, so both
            // hold the same online and warning values.
            waterQualityStationMapper.updateGisOnline(station);
            flag = true;
        }
        return flag;
    }


    /**
     * Builds a map marker status for every station row, with no deletion or area filter since
     * selectList is given null.
     */
    @Override
    public List<WaterRealType> realDataTypeDetail() {
        List<WaterRealType> list = new ArrayList<WaterRealType>();
        List<WaterQualityStation> stationList = waterQualityStationMapper.selectList(null);
        if (!CollectionUtils.isEmpty(stationList)) {
            for (WaterQualityStation item : stationList) {
                WaterRealType type = new WaterRealType();
                type.setEntityId(item.getEntityId());
                type.setName(item.getSiteName());
                type.setLongitude(item.getLongitude());
                type.setLatitude(item.getLatitude());
                //在线状态为空或者是离线的情况
                if (item.getIsOnline() == null || item.getIsOnline() == 0) {
                    type.setType(0);
                    type.setTypeName("离线");
                } else {
                    //在线的情况
                    if(item.getSynthesizeDecide() !=null){
                        type.setType(item.getSynthesizeDecide());
                        type.setTypeName(StandardEnum.getStandardValue(item.getSynthesizeDecide().longValue()));
                    }
                }
                list.add(type);
            }
        }
        return list;
    }

    /**
     * The area filter applies to townShipId.
     */
    public List<WaterRealType> realDataTypeDetail(Integer areaId) {
        List<WaterRealType> list = new ArrayList<WaterRealType>();
        LambdaQueryWrapper<WaterQualityStation> wrapper = new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsDeleted, 0);
        if(null != areaId){
            wrapper.eq(WaterQualityStation::getTownShipId,areaId);
        }
        List<WaterQualityStation> stationList = waterQualityStationMapper.selectList(wrapper);
        if (!CollectionUtils.isEmpty(stationList)) {
            for (WaterQualityStation item : stationList) {
                WaterRealType type = new WaterRealType();
                type.setEntityId(item.getEntityId());
                type.setName(item.getSiteName());
                type.setLongitude(item.getLongitude());
                type.setLatitude(item.getLatitude());
                //在线状态为空或者是离线的情况
                if (item.getIsOnline() == null || item.getIsOnline() == 0) {
                    type.setType(0);
                    type.setTypeName("离线");
                } else {
                    //在线的情况
                    if(item.getSynthesizeDecide() !=null){
                        type.setType(item.getSynthesizeDecide());
                        type.setTypeName(StandardEnum.getStandardValue(item.getSynthesizeDecide().longValue()));
                    }
                }
                list.add(type);
            }
        }
        return list;
    }

    /**
     * Counts stations per marker type for the current user's township, or for all townships when
     * the user has no areaId; counts with no matching stations stay 0.
     */
    @Override
    public StatisticOnlineStatus onLineStatistic() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        Integer areaId = null;
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            areaId = staffInfoDTO.getAreaId();
        }

        StatisticOnlineStatus status = new StatisticOnlineStatus();
        status.setOffLineNum(0);
        status.setFirstLevelNum(0);
        status.setSecondLevelNum(0);
        status.setThirdLevelNum(0);
        status.setForthLevelNum(0);
        status.setFifthLevelNum(0);
        status.setSixthLevelNum(0);
        // Marker types come from realDataTypeDetail, so offline stations are type 0 and online
        // ones carry their synthesizeDecide value.
        List<WaterRealType> list = this.realDataTypeDetail(areaId);
        if(!CollectionUtils.isEmpty(list)){
            // Online stations without synthesizeDecide have no type and are not counted.
            // Types outside 0 to 5 are all counted as sixth level.
            Map<Integer,List<WaterRealType>> map = list.stream().filter(t -> t.getType() != null).collect(Collectors.groupingBy(WaterRealType::getType));
            // Example: types [0, 0, 2, 7, null] give offLineNum 2, secondLevelNum 1 and
            // sixthLevelNum 1, with the null type dropped by the filter above.
            map.forEach((k,v) -> {
                if(k == 0){
                    status.setOffLineNum(v.size());
                }else if(k == 1){
                    status.setFirstLevelNum(v.size());
                }else if(k == 2){
                    status.setSecondLevelNum(v.size());
                }else if(k == 3){
                    status.setThirdLevelNum(v.size());
                }else if(k == 4){
                    status.setForthLevelNum(v.size());
                }else if(k == 5){
                    status.setFifthLevelNum(v.size());
                }else {
                    status.setSixthLevelNum(v.size());
                }
            });
        }
        return  status;
    }

    /**
     * Builds one selection list from undeleted water quality stations followed by undeleted river
     * fracture surfaces, both narrowed to the user's township when an areaId is set.
     */
    @Override
    public List<SiteSelDTO> querySiteSel() {
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        List<SiteSelDTO> list = new ArrayList<>();
        LambdaQueryWrapper<WaterQualityStation> wrapper = new LambdaQueryWrapper<WaterQualityStation>()
                .eq(WaterQualityStation::getIsDeleted, 0);


        LambdaQueryWrapper<RiverFractureSurface> wrapper1 =  new LambdaQueryWrapper<RiverFractureSurface>()
                .eq(RiverFractureSurface::getDeleted,0);

        // 加上镇街过滤
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            wrapper.eq(WaterQualityStation::getTownShipId, staffInfoDTO.getAreaId());
            // Fracture surfaces are filtered on their own areaId column, while stations are
            // filtered on townShipId.
            wrapper1.eq(RiverFractureSurface::getAreaId,staffInfoDTO.getAreaId());
        }


        List<WaterQualityStation> stationList = this.list(wrapper);
        if(!CollectionUtils.isEmpty(stationList)) {
            stationList.forEach(s -> {
                SiteSelDTO sel = new SiteSelDTO();
                sel.setEntityId(s.getEntityId());
                sel.setSiteName(s.getSiteName());
                sel.setSiteCode(s.getSiteCode());
                sel.setDeviceCode(s.getDeviceCode());
                // entityType tells the two kinds apart in the merged list; only station entries
                // carry deviceCode and paramTypeId.
                sel.setEntityType(EntityTypeEnum.WATER_QUALITY_STATION.getType());
                sel.setParamTypeId(s.getParamTypeId());
                list.add(sel);
            });
        }

        List<RiverFractureSurface> surfaceList = riverFractureSurfaceService.list(wrapper1);
        if(!CollectionUtils.isEmpty(surfaceList)) {
            surfaceList.forEach(s -> {
                SiteSelDTO sel = new SiteSelDTO();
                sel.setEntityId(s.getEntityId());
                sel.setSiteName(s.getName());
                sel.setSiteCode(s.getCode());
                // Surface entries map name and code onto siteName and siteCode and leave
                // deviceCode and paramTypeId unset.
                sel.setEntityType(EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType());
                list.add(sel);
            });
        }
        return list;
    }

    /**
     * Deletes the GIS row for each id in order with one mapper call per id; ids must not be null,
     * and an empty list does nothing.
     */
    @Override
    public void deleteGis(List<Long> ids) {
        ids.forEach(item-> {
            waterQualityStationMapper.deleteGis(item);
        });
    }

    /**
     * Ends the warnings of each listed station through the remote warning API, one call per id;
     * ids must not be null.
     */
    @Override
    public void reliveWarning(List<Long> ids) {
        ids.forEach(item-> {
            warningRecordFeignApi.endWarnByOffLine(item, EntityTypeEnum.WATER_QUALITY_STATION.getType());
        });
    }

    //修改时排除自身及已删除的记录
    private void validation(String deviceCode, Long id){
       int i = 0;
       if(id == null){
           i = waterQualityStationMapper.selectCount(new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getDeviceCode,deviceCode));
       }else{
           List<WaterQualityStation> waterQualityStation = waterQualityStationMapper.selectList(new LambdaQueryWrapper<WaterQualityStation>()
                   .eq(WaterQualityStation::getDeviceCode,deviceCode)
                   .eq(WaterQualityStation::getIsDeleted,0)
                   .ne(WaterQualityStation::getEntityId,id));
           // Any matching row means a repeat; for example, a device code used by another undeleted
           // station throws, while one used only by this station passes.
           if(waterQualityStation.size()>0){
               i = 1;
           }
       }
       if(i>0){
           throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_DEVICECODE_REPEAT);
       }
    }

    //修改时排除自身及已删除的记录
    private void validationCode(String siteCode, Long id){
        int i = 0;
        if(id == null){
            i = waterQualityStationMapper.selectCount(new LambdaQueryWrapper<WaterQualityStation>().eq(WaterQualityStation::getSiteCode,siteCode));
        }else{
            List<WaterQualityStation> waterQualityStation = waterQualityStationMapper.selectList(new LambdaQueryWrapper<WaterQualityStation>()
                    .eq(WaterQualityStation::getSiteCode,siteCode)
                    .eq(WaterQualityStation::getIsDeleted,0)
                    .ne(WaterQualityStation::getEntityId,id));
            // A site code shared with any other undeleted station throws; the updated station's
            // own row is excluded by the ne condition.
            if(waterQualityStation.size()>0){
                i = 1;
            }
        }
        if(i>0){
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_CODE_REPEAT);
        }
    }
}

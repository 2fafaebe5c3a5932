/*
 * Manages hydrology monitoring stations and keeps several stores in step: the station table, a
 * separate GIS station table written with a WKT point, and a map layer edited through
 * PointEditHelper. A generic entity record ties them together, and its id keys the station, its
 * pictures and its map point. Creating or editing a station first rejects duplicates among
 * non-deleted rows, then writes the entity, the station row, the GIS row and the picture links,
 * and finally the map point. Listing and export read rows through the mapper and fill display
 * fields from a region dictionary and the monitor-type enum. Online-state changes rewrite both the
 * row and the map point's attributes.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.HydrologyStationGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.FileTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.HydrologyMonitorTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.AreaMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.HydrologyStationService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Extends MyBatis-Plus ServiceImpl, so getById and the inherited baseMapper work on the
 * HydrologyStation table.
 */
@Service
public class HydrologyStationServiceImpl extends ServiceImpl<HydrologyStationMapper, HydrologyStation>
        implements HydrologyStationService {

    private static Logger logger = LoggerFactory.getLogger(HydrologyStationServiceImpl.class);

    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Resource
    private EntityService entityService;

    @Resource
    private CommonFileService commonFileService;

    @Resource
    private PointEditHelper pointEditHelper;

    @Resource
    private DictionaryMapper dictionaryMapper;
    @Resource
    private AreaMapper areaMapper;

    @Override
    public IPage<HydrologyStationPageDTO> pageList(HydrologyStationRequestDTO requestDTO) {
        //获取当前登录人信息
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        //如果当前登录人有区划id，则只能查询当前区划下的站点
        if (null != staffInfoDTO && null != staffInfoDTO.getAreaId()) {
            // The area id passes through intValue before widening to long, so an area id of 330109
            // becomes 330109L.
            requestDTO.setDivisionId((long) staffInfoDTO.getAreaId().intValue());
        }
        // The page position and size come straight from the request; the mapper's pageList fills
        // in the records and the total.
        Page<HydrologyStationPageDTO> iPage = new Page<>();
        iPage.setCurrent(requestDTO.getCurrent()).setSize(requestDTO.getSize());
        IPage<HydrologyStationPageDTO> result = baseMapper.pageList(iPage, requestDTO);

        // The region dictionary is loaded once per call and indexed value to name, so each record
        // needs a map lookup rather than a query. A region id missing from the dictionary gives a
        // null name.
        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.REGION.getCode());
        Map<Integer, String> regionMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(dictionaries)) {
            for (Dictionary d : dictionaries) {
                regionMap.put(d.getValue(), d.getName());
            }
        }
        if(result != null && !CollectionUtils.isEmpty(result.getRecords())) {
            for (HydrologyStationPageDTO h : result.getRecords()) {
                if(h.getRegionId() != null) {
                    h.setRegionName(regionMap.get(h.getRegionId().intValue()));
                }
                // Missing coordinates become empty strings, so location always has the form
                // "lng,lat". For example, 120.1 and 30.2 give "120.1,30.2", a missing latitude
                // gives "120.1," and both missing give ",".
                String longitude = Strings.isNullOrEmpty(h.getMonitorLongitude()) ? "" : h.getMonitorLongitude();
                String latitude = Strings.isNullOrEmpty(h.getMonitorLatitude()) ? "" : h.getMonitorLatitude();
                h.setLocation(longitude + "," + latitude);

                // Zero maps to 否 (no) and any other non-null value maps to 是 (yes); a null flag
                // leaves the name unset.
                if(h.getIsImportance() != null) {
                    h.setIsImportanceName(h.getIsImportance().intValue() == 0 ? "否" : "是");
                }
                // Only the date part is kept for the export column.
                if(h.getStartUseTime() != null) {
                    h.setStartUseTimeExport(h.getStartUseTime().toLocalDate());
                }

                // The stored type string is matched against the three enum types; a type that
                // matches none leaves monitorTypeName null.
                if (StringUtils.isNotEmpty(h.getMonitorType())) {
                    if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.ONE.getValue());
                    } else if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.TWO.getValue());
                    } else if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.THREE.getValue());
                    }
                }
                // Pictures are fetched with one service call per record, keyed by that record's
                // entity id.
                h.setPictures(commonFileService.listFull(h.getEntityId(), FileTypeEnum.PIC.getType()));
            }
        }
        return result;
    }

    @Override
    @Transactional
    public HydrologyStation add(HydrologyStationSaveRequest request) {
        //检查站点编码 是否重复
        List<HydrologyStation> checkList = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getCode, request.getCode())
                .eq(HydrologyStation::getIsDeleted, 0)
        );
        if (checkList != null && !checkList.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_CODE_REPEAT);
        }
        //检查关联设备编码 是否重复
        List<HydrologyStation> checkList2 = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorDeviceCode, request.getMonitorDeviceCode())
                .eq(HydrologyStation::getIsDeleted, 0)
        );
        if (checkList2 != null && !checkList2.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_DEVICECODE_REPEAT);
        }
        //检查监测站名称 是否重复
        List<HydrologyStation> checkList3 = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getName, request.getName())
                .eq(HydrologyStation::getIsDeleted, 0)
        );
        if (checkList3 != null && !checkList3.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_NAME_REPEAT);
        }

        HydrologyStation hydrologyStation = new HydrologyStation();
        HydrologyStationGisDTO gisDTO = new HydrologyStationGisDTO();
        // Both targets are filled from the same request, so the station row and the GIS row start
        // with matching same-named properties.
        BeanUtils.copyProperties(request,hydrologyStation);
        BeanUtils.copyProperties(request,gisDTO);

        // The division id becomes the GIS area id. Math.toIntExact needs it non-null and within
        // int range; otherwise this throws before anything is written.
        gisDTO.setAreaId(Math.toIntExact(request.getDivisionId()));
        //是否在线  0 不在线 1 在线
        hydrologyStation.setIsOnline(0);
        //预警状态初始为0
        hydrologyStation.setWarnState(0);

        gisDTO.setIsOnline(0);
        gisDTO.setWarnState(0);

        //启用时间只要年月日
        if (request.getStartUseTime()!=null){
            // The start date is stored as midnight of the given day, so the time part is always
            // 00:00:00.
            hydrologyStation.setStartUseTime(LocalDateTime.of(request.getStartUseTime(), LocalTime.of(0, 0,0)));
        }

        // The entity takes the station name and a type derived from the monitor type; an empty or
        // unmatched monitor type leaves the entity type unset.
        EntitySaveRequest entitySaveRequest=new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        //监测类型：水位站、流量站、雨量站
        String monitorType = request.getMonitorType();
        if (StringUtils.isNotEmpty(monitorType)){
            if (monitorType.equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                entitySaveRequest.setType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            } else if (monitorType.equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                entitySaveRequest.setType(EntityTypeEnum.FLOW_STATION.getType());
            } else if (monitorType.equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                entitySaveRequest.setType(EntityTypeEnum.RAINFALL_STATION.getType());
            }
        }
        // The entity must be saved before the station insert, because the station row stores the
        // entity's generated id.
        EntityDTO entityDTO = entityService.save(entitySaveRequest);
        hydrologyStation.setEntityId(entityDTO.getId());

        int i = baseMapper.insert(hydrologyStation);
        // A zero insert count is turned into an error, so the GIS row, pictures and map point are
        // never written for a station row that does not exist.
        if (i==0){
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAIL_ADD);
        }

        gisDTO.setEntityId(entityDTO.getId());
        //WKT格式的点位
        String loc=null;
        // Both coordinates must be non-null here. If either is empty, loc stays null and
        // addGisStation receives no geometry. For example, longitude 120.26 and latitude 30.18
        // give POINT(120.26 30.18), with x before y as WKT orders them.
        if (!gisDTO.getMonitorLongitude().isEmpty()&&!gisDTO.getMonitorLatitude().isEmpty()){
            loc="POINT("+gisDTO.getMonitorLongitude()+" "+gisDTO.getMonitorLatitude()+")";
        }
        hydrologyStationMapper.addGisStation(gisDTO,loc);

        // Each picture id becomes a PIC-typed file link. batchSave is called even with an empty
        // list, and a false result aborts with an error.
        List<CommonFileSaveRequest> files = new ArrayList<>();
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            request.getPicIds().forEach(t -> {
                //存入公共文件表中
                CommonFileSaveRequest commonFileSaveRequest = new CommonFileSaveRequest();
                commonFileSaveRequest.setFileId(t);
                commonFileSaveRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commonFileSaveRequest);
            });
        }

        boolean result = commonFileService.batchSave(entityDTO.getId(), files);
        if(!result){
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_FAIL_ADD_PIC);
        }

        //将该站点的点位信息 存入地图相关的数据表中
        if (request.getHsPoint()!=null){
            List<FieldDTO> fileldList = new ArrayList<>();
            GisPoint2D point = new GisPoint2D();
            //设置经纬度
            BeanUtils.copyProperties(request.getHsPoint(), point);
            FieldDTO dto = new FieldDTO();
            // BusinessID carries the entity id and links the map feature back to this station;
            // update and updateStationOnlineState rebuild the same attribute names.
            dto.setName("BusinessID");
            dto.setValue(entityDTO.getId().toString());
            fileldList.add(dto);

            if(hydrologyStation.getCode() !=null){
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("SiteCode");
                dto2.setValue(hydrologyStation.getCode());
                fileldList.add(dto2);
            }
            if(hydrologyStation.getMonitorType() !=null){
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("MonitorType");
                dto3.setValue(hydrologyStation.getMonitorType());
                fileldList.add(dto3);
            }
            if(hydrologyStation.getName() !=null){
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("Name");
                dto4.setValue(hydrologyStation.getName());
                fileldList.add(dto4);
            }
            // WarnState and IsOnline are always sent, with "0" as the fallback; here they hold the
            // values set above, so both are "0".
            FieldDTO dto5 = new FieldDTO();
            dto5.setName("WarnState");
            dto5.setValue(hydrologyStation.getWarnState()!=null?hydrologyStation.getWarnState().toString():"0");
            fileldList.add(dto5);
            FieldDTO dto6 = new FieldDTO();
            dto6.setName("IsOnline");
            dto6.setValue(hydrologyStation.getIsOnline()!=null?hydrologyStation.getIsOnline().toString():"0");
            fileldList.add(dto6);

            point.setFieldDTOS(fileldList);
            // The feature goes onto the hydrology point layer, the same layer that update and
            // delete target.
            point.setLayerName(LayerEnum.HYDROLOGY_POINT.getType());
            pointEditHelper.addPoint(point);
        }
        return hydrologyStation;
    }

    @Override
    @Transactional
    public HydrologyStation update(HydrologyStationSaveRequest request) {
        // The request's entityId is used as the key for getById.
        HydrologyStation station = this.getById(request.getEntityId());
        if (station == null) {
            throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_NOT_EXIST);
        }
        //检查站点编码 是否重复
        List<HydrologyStation> checkList = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getCode, request.getCode())
                .eq(HydrologyStation::getIsDeleted, 0)
                .ne(HydrologyStation::getEntityId, request.getEntityId())
        );
        if (checkList != null && !checkList.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_CODE_REPEAT);
        }
        //检查关联设备编码 是否重复
        List<HydrologyStation> checkList2 = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getMonitorDeviceCode, request.getMonitorDeviceCode())
                .eq(HydrologyStation::getIsDeleted, 0)
                .ne(HydrologyStation::getEntityId, request.getEntityId())
        );
        if (checkList2 != null && !checkList2.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_DEVICECODE_REPEAT);
        }
        //检查监测站名称 是否重复
        List<HydrologyStation> checkList3 = baseMapper.selectList(new LambdaQueryWrapper<HydrologyStation>().eq(HydrologyStation::getName, request.getName())
                .eq(HydrologyStation::getIsDeleted, 0)
                .ne(HydrologyStation::getEntityId, request.getEntityId())
        );
        if (checkList3 != null && !checkList3.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_NAME_REPEAT);
        }

        HydrologyStation hydrologyStation = new HydrologyStation();
        // The station is built fresh from the request, so any field the request leaves null is
        // null in this object too.
        BeanUtils.copyProperties(request, hydrologyStation);

        HydrologyStationGisDTO gisDTO = new HydrologyStationGisDTO();
        BeanUtils.copyProperties(request, gisDTO);
        gisDTO.setAreaId(Math.toIntExact(request.getDivisionId()));
        // The GIS row takes its online and warning state from the stored station, so editing does
        // not reset them.
        gisDTO.setIsOnline(station.getIsOnline());
        gisDTO.setWarnState(station.getWarnState());
        //启用时间只要年月日
        if (request.getStartUseTime() != null) {
            hydrologyStation.setStartUseTime(LocalDateTime.of(request.getStartUseTime(), LocalTime.of(0, 0, 0)));
        }
        // Only the entity's name and type are rewritten, matched by its id; the type follows the
        // same monitor-type mapping as in add.
        Entity entity = new Entity();
        entity.setId(request.getEntityId());
        entity.setName(request.getName());
        //监测类型：水位站、流量站、雨量站
        String monitorType = request.getMonitorType();
        if (StringUtils.isNotEmpty(monitorType)) {
            if (monitorType.equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                entity.setType(EntityTypeEnum.WATER_LEVEL_STATION.getType());
            } else if (monitorType.equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                entity.setType(EntityTypeEnum.FLOW_STATION.getType());
            } else if (monitorType.equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                entity.setType(EntityTypeEnum.RAINFALL_STATION.getType());
            }
        }
        entityService.updateById(entity);

        //WKT格式的点位
        String loc=null;
        // This builds the same WKT point as in add and has the same non-null requirement on both
        // coordinates.
        if (!gisDTO.getMonitorLongitude().isEmpty()&&!gisDTO.getMonitorLatitude().isEmpty()){
            loc="POINT("+gisDTO.getMonitorLongitude()+" "+gisDTO.getMonitorLatitude()+")";
        }
        hydrologyStationMapper.updateGisStation(gisDTO,loc);

        //保存图片附件
        List<CommonFileSaveRequest> files = new ArrayList<>();
        if (!CollectionUtils.isEmpty(request.getPicIds())) {
            request.getPicIds().forEach(t -> {
                //存入公共文件表中
                CommonFileSaveRequest commonFileSaveRequest = new CommonFileSaveRequest();
                commonFileSaveRequest.setFileId(t);
                commonFileSaveRequest.setType(FileTypeEnum.PIC.getType());
                files.add(commonFileSaveRequest);
            });
        }

        commonFileService.batchSave(request.getEntityId(), files);

        //update该条数据之前,先将为null的字段显式置空
        LambdaUpdateWrapper<HydrologyStation> updateWrapper = new LambdaUpdateWrapper<>();
        if(hydrologyStation.getManagerOrgId() == null) {
            updateWrapper.set(HydrologyStation::getManagerOrgId, null);
        }
        if(hydrologyStation.getConstructOrgId() == null) {
            updateWrapper.set(HydrologyStation::getConstructOrgId,null);
        }
        if(hydrologyStation.getRegionId() == null) {
            updateWrapper.set(HydrologyStation::getRegionId,null);
        }
        if(hydrologyStation.getDivisionId() == null) {
            updateWrapper.set(HydrologyStation::getDivisionId,null);
        }
        if(hydrologyStation.getOrderField() == null) {
            updateWrapper.set(HydrologyStation::getOrderField,null);
        }
        if(hydrologyStation.getRelateObjId() == null) {
            updateWrapper.set(HydrologyStation::getRelateObjId,null);
        }
        if(hydrologyStation.getParamTypeId() == null) {
            updateWrapper.set(HydrologyStation::getParamTypeId,null);
        }

        // Rows are matched by entityId, which is the same key the duplicate checks exclude.
        updateWrapper.eq(HydrologyStation::getEntityId, entity.getId());
        baseMapper.update(hydrologyStation, updateWrapper);
        //更新该站点的点位信息 存入地图相关的数据表中
        if (request.getHsPoint() != null && request.getHsPoint().getX()!=null && request.getHsPoint().getY()!=null) {

            // A map feature is kept only when the request's point has both x and y; otherwise the
            // else branch removes it from the layer. The attribute set here has no WarnState or
            // IsOnline entries.
            List<FieldDTO> fileldList = new ArrayList<>();
            GisPoint2D point = new GisPoint2D();
            //设置经纬度
            BeanUtils.copyProperties(request.getHsPoint(), point);
            FieldDTO dto = new FieldDTO();
            dto.setName("BusinessID");
            dto.setValue(request.getEntityId().toString());
            fileldList.add(dto);

            if(hydrologyStation.getCode() !=null){
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("SiteCode");
                dto2.setValue(hydrologyStation.getCode());
                fileldList.add(dto2);
            }
            if(hydrologyStation.getMonitorType() !=null){
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("MonitorType");
                dto3.setValue(hydrologyStation.getMonitorType());
                fileldList.add(dto3);
            }
            if(hydrologyStation.getName() !=null){
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("Name");
                dto4.setValue(hydrologyStation.getName());
                fileldList.add(dto4);
            }

            // The coordinates sent for the feature are the request's monitor longitude and
            // latitude.
            GisPoint2D gisPoint2D = new GisPoint2D();
            gisPoint2D.setLayerName(LayerEnum.HYDROLOGY_POINT.getType());
            gisPoint2D.setX(request.getMonitorLongitude());
            gisPoint2D.setY(request.getMonitorLatitude());
            gisPoint2D.setFieldDTOS(fileldList);
            pointEditHelper.updatePoint(request.getEntityId(), gisPoint2D);
        } else {
            // A missing point, or one lacking x or y, deletes the station's feature from the
            // hydrology layer.
            pointEditHelper.deletePoint(request.getEntityId(), LayerEnum.HYDROLOGY_POINT.getType());
        }
        return hydrologyStation;
    }

    @Override
    public List<HydrologyStationPageDTO> queryList(HydrologyStationExcelRequestDTO request) {

        //所有数据
        int operate = 0;
        List<HydrologyStationPageDTO> resultList = new ArrayList<>();

        //当前页
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType()) {
            operate = 1;
        }
        //已勾选
        if (request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }

        // Rows come back without paging, so one call may return every matching station.
        List<HydrologyStationPageDTO> list = hydrologyStationMapper.queryList(operate, request.getExportIds(), request);

        // This is the same region name map as in pageList, built once per export.
        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.REGION.getCode());
        Map<Integer, String> regionMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(dictionaries)) {
            for (Dictionary d : dictionaries) {
                regionMap.put(d.getValue(), d.getName());
            }
        }
        // Each row gets the same display fields as in pageList, except pictures, and is appended
        // to the result in mapper order. An empty query result gives an empty list.
        if (list.size() > 0) {
            for (HydrologyStationPageDTO h : list) {
                if(h.getRegionId() != null) {
                    h.setRegionName(regionMap.get(h.getRegionId().intValue()));
                }
                // This uses the same "lng,lat" rule as pageList, with an empty string for each
                // missing coordinate.
                String longitude = Strings.isNullOrEmpty(h.getMonitorLongitude()) ? "" : h.getMonitorLongitude();
                String latitude = Strings.isNullOrEmpty(h.getMonitorLatitude()) ? "" : h.getMonitorLatitude();
                h.setLocation(longitude + "," + latitude);

                if(h.getIsImportance() != null) {
                    // Zero gives 否 and any other non-null value gives 是.
                    h.setIsImportanceName(h.getIsImportance().intValue() == 0 ? "否" : "是");
                }
                if(h.getStartUseTime() != null) {
                    h.setStartUseTimeExport(h.getStartUseTime().toLocalDate());
                }

                // An unmatched monitor type leaves monitorTypeName null in the export.
                if (StringUtils.isNotEmpty(h.getMonitorType())) {
                    if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.ONE.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.ONE.getValue());
                    } else if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.TWO.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.TWO.getValue());
                    } else if (h.getMonitorType().equals(HydrologyMonitorTypeEnum.THREE.getType())) {
                        h.setMonitorTypeName(HydrologyMonitorTypeEnum.THREE.getValue());
                    }
                }
                resultList.add(h);
            }
        }


        return resultList;
    }

    @Override
    public HydrologyStationPageDTO findById(Long id) {
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.HYDROLOGY_ID_NOT_NULL);
        }
        HydrologyStationPageDTO dto = hydrologyStationMapper.detail(id);
        dto.setPicIds(commonFileService.listFull(id, FileTypeEnum.PIC.getType()));
        return dto;
    }

    @Override
    @Transactional
    public Boolean updateStationOnlineState(Long id, Integer isOnline) {
        Boolean flag = false;
        HydrologyStation station = baseMapper.selectById(id);
        if (station != null) {
            //如果是下线 预警状态也应该修改成：0
            if (isOnline == 0) {
                station.setWarnState(0);
            }
            station.setIsOnline(isOnline);
            // The row is updated before the map, so a failed map update throws after the row
            // write, inside the transaction.
            baseMapper.updateById(station);

            List<FieldDTO> fileldList = new ArrayList<>();
            GisPoint2D point = new GisPoint2D();
            //设置经纬度
            point.setX(station.getMonitorLongitude());
            point.setY(station.getMonitorLatitude());
            FieldDTO dto = new FieldDTO();
            dto.setName("BusinessID");
            dto.setValue(id.toString());
            fileldList.add(dto);
            if(station.getCode() !=null){
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("SiteCode");
                dto2.setValue(station.getCode());
                fileldList.add(dto2);
            }
            if(station.getMonitorType() !=null){
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("MonitorType");
                dto3.setValue(station.getMonitorType());
                fileldList.add(dto3);
            }
            if(station.getName() !=null){
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("Name");
                dto4.setValue(station.getName());
                fileldList.add(dto4);
            }
            FieldDTO dto5 = new FieldDTO();
            dto5.setName("WarnState");
            // The WarnState attribute is sent as "0" regardless of the row's warning state.
            dto5.setValue("0");
            fileldList.add(dto5);
            FieldDTO dto6 = new FieldDTO();
            dto6.setName("IsOnline");
            // IsOnline reflects the value just set, with "0" when it is null.
            dto6.setValue(station.getIsOnline()!=null?station.getIsOnline().toString():"0");
            fileldList.add(dto6);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.HYDROLOGY_POINT.getType());
            // A false return from the map update becomes an error instead of a false result.
            if (!pointEditHelper.updatePoint(id, point)) {
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_SAVE_LAYER);
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public List<AreaDTO> getAreaByLevel() {
        //查询区级区划
        LambdaQueryWrapper<Area> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Area::getAreaLevel, 2);
        List<Area> areaList = areaMapper.selectList(queryWrapper);
        List<AreaDTO> areaDTOList = new ArrayList<>();
        areaList.forEach(x -> {
            AreaDTO areaDTO = new AreaDTO();
            BeanUtils.copyProperties(x, areaDTO);
            areaDTOList.add(areaDTO);
        });
        return areaDTOList;
    }

    @Override
    public void deleteGis(List<Long> idList) {
        // Calls the mapper's deleteGis once per id, in list order; station rows are not touched
        // here.
        idList.forEach(item -> hydrologyStationMapper.deleteGis(item));
    }

    @Override
    public List<HydrologyStationPageDTO> getWaterList() {
        List<HydrologyStationPageDTO> dtoList = new ArrayList<>();
        List<HydrologyStation> waterList = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType, 1)
                .eq(HydrologyStation::getIsDeleted, 0));
        waterList.stream().forEach(x -> {
            HydrologyStationPageDTO dto = new HydrologyStationPageDTO();
            dto.setEntityId(x.getEntityId());
            dto.setName(x.getName());
            dto.setMonitorLongitude(x.getMonitorLongitude());
            dto.setMonitorLatitude(x.getMonitorLatitude());
            dtoList.add(dto);
        });
        return dtoList;
    }

    @Override
    public List<HydrologyStationPageDTO> getFlowList() {
        List<HydrologyStationPageDTO> dtoList = new ArrayList<>();
        List<HydrologyStation> waterList = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType, 2)
                .eq(HydrologyStation::getIsDeleted, 0));
        waterList.stream().forEach(x -> {
            HydrologyStationPageDTO dto = new HydrologyStationPageDTO();
            dto.setEntityId(x.getEntityId());
            dto.setName(x.getName());
            dto.setMonitorLongitude(x.getMonitorLongitude());
            dto.setMonitorLatitude(x.getMonitorLatitude());
            dtoList.add(dto);
        });
        return dtoList;
    }

    @Override
    public List<HydrologyStationPageDTO> getRainList() {
        List<HydrologyStationPageDTO> dtoList = new ArrayList<>();
        List<HydrologyStation> waterList = hydrologyStationMapper.selectList(new LambdaQueryWrapper<HydrologyStation>()
                .eq(HydrologyStation::getMonitorType, 3)
                .eq(HydrologyStation::getIsDeleted, 0));
        waterList.stream().forEach(x -> {
            HydrologyStationPageDTO dto = new HydrologyStationPageDTO();
            dto.setEntityId(x.getEntityId());
            dto.setName(x.getName());
            dto.setMonitorLongitude(x.getMonitorLongitude());
            dto.setMonitorLatitude(x.getMonitorLatitude());
            dtoList.add(dto);
        });
        return dtoList;
    }
}

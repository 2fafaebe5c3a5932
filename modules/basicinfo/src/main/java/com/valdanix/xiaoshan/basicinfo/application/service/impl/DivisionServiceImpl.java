/*
 * Manages administrative divisions stored in one table: towns have elementType 1, and communities
 * have elementType 2 with belongTo holding their town's id. Reads build trees or pages of
 * divisions. Pages and details are enriched with district names from the dictionary, with
 * office-picture details fetched from the remote file service, and with population and area totals
 * summed from communities when a town lacks its own. Town and community saves first insert or
 * update the row, then add, update or delete the matching polygon on the GIS division layer
 * through RegionHelper. A failed layer call throws.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunityReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunitySaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownPageReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownSaveAndModifyDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionCommunityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionOverviewDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionOverviewsDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownAreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DivisionMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.RegionHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionFileService;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends MyBatis-Plus ServiceImpl, but every division query here goes through the injected
 * divisionMapper rather than inherited helpers.
 */
@Service
public class DivisionServiceImpl extends ServiceImpl<DivisionMapper, Division> implements DivisionService {


    /**
     * Mapper for the single division table holding both towns and communities; it also supplies
     * the custom paged queries townPage and communityPage.
     */
    @Resource
    private DivisionMapper divisionMapper;

    /**
     * Adds, updates and deletes division polygons on the GIS layer; each call returns a boolean
     * success flag that the save and delete methods turn into exceptions.
     */
    @Resource
    private RegionHelper regionHelper;

    @Resource
    private DivisionFileService divisionFileService;

    /**
     * Used only to load district dictionary entries, whose value matches a division's areaId, so
     * area names can be filled in.
     */
    @Resource
    private DictionaryMapper dictionaryMapper;

    /**
     * Remote file service; details() resolves officePic ids into file records, and an rc of 0 is
     * treated as success.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;


    /***
     * 区划树形查询
     * @return
     */
    @Override
    public List<DivisionDTO> tree() {
        // Builds the whole forest from one unfiltered select. Roots are rows whose belongTo is
        // null or 0, and children are found by rescanning the full list for each node. Example:
        // rows 5 (belongTo 0), 7 (belongTo 5) and 9 (belongTo 7) give 5 → 7 → 9. An empty table
        // returns an empty list.
        List<DivisionDTO> ds = new ArrayList<>();
        List<Division> l = divisionMapper.selectList(new LambdaQueryWrapper<>());
        if (!CollectionUtils.isEmpty(l)) {
            l.forEach(t -> {
                if (t.getBelongTo() == null || t.getBelongTo() == 0L) {
                    DivisionDTO d = new DivisionDTO();
                    d.setId(t.getId());
                    d.setName(t.getName());
                    d.setChild(new ArrayList<>());
                    getDivisionRecursion(d, l);
                    ds.add(d);
                }
            });
        }
        return ds;
    }

    /**
     * Returns every division whose elementType equals type, with fields copied by matching
     * property names. No match gives an empty list, not an exception.
     */
    @Override
    public List<DivisionDetailDTO> listByLevel(Integer type) {
        List<Division> divisions = divisionMapper.selectList(new LambdaQueryWrapper<Division>().eq(Division::getElementType,type));
        List<DivisionDetailDTO> dtos= new ArrayList<>();
        if(CollUtil.isNotEmpty(divisions)){
            divisions.forEach(a->{
                DivisionDetailDTO b = new DivisionDetailDTO();
                BeanUtils.copyProperties(a,b);
                dtos.add(b);
            });
        }
        return dtos;
    }

    /**
     * Fills d's child list in place, depth-first. Each level rescans all of l, so no further
     * queries run, but the work grows with rows times nodes.
     */
    private void getDivisionRecursion(DivisionDTO d, List<Division> l) {
        List<DivisionDTO> child = d.getChild();
        l.forEach(t -> {
            // belongTo is compared with equals, so only a parent id of the same boxed type
            // matches. Rows with a null belongTo are skipped here because tree() treats them as
            // roots.
            if (t.getBelongTo() != null && t.getBelongTo().equals(d.getId())) {
                DivisionDTO dt = new DivisionDTO();
                dt.setId(t.getId());
                dt.setName(t.getName());
                dt.setChild(new ArrayList<>());
                getDivisionRecursion(dt, l);
                child.add(dt);
            }
        });
    }

    /**
     * Unlike tree(), this issues one query per node through recursionDivision. A null id throws
     * DIVISION_ID_NULL, while an unknown id returns null rather than throwing.
     */
    @Override
    public DivisionDTO getTreeById(Integer id) {
        if (id == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_ID_NULL);
        }
        Division division = divisionMapper.selectOne(new LambdaQueryWrapper<Division>()
                .eq(Division::getId, id));
        DivisionDTO divisionDTO = null;
        if (division != null) {
            divisionDTO = new DivisionDTO();
            divisionDTO.setId(division.getId());
            divisionDTO.setName(division.getName());
            divisionDTO.setChild(recursionDivision(id));//递归调用
        }
        return divisionDTO;
    }


    /**
     * Selects the direct children of id and recurses into each one, so a subtree of n nodes costs
     * n+1 queries. A leaf yields an empty list.
     */
    private List<DivisionDTO> recursionDivision(Integer id) {
        List<Division> divisions = divisionMapper.selectList(new LambdaQueryWrapper<Division>()
                .eq(Division::getBelongTo, id));
        List<DivisionDTO> divisionDTOS = new ArrayList<>();
        if (!CollectionUtils.isEmpty(divisions)) {
            for (Division division : divisions) {
                DivisionDTO divisionDTO = new DivisionDTO();
                divisionDTO.setId(division.getId());
                divisionDTO.setName(division.getName());
                // Division ids are Long but this helper takes Integer, hence intValue(); ids above
                // Integer.MAX_VALUE would wrap.
                divisionDTO.setChild(recursionDivision(division.getId().intValue()));

                divisionDTOS.add(divisionDTO);
            }
        }

        return divisionDTOS;

    }




    /***
     * 乡镇街道分页查询
     * @param reqDTO
     * @return
     */
    @Override
    public Page<DivisionTownPageDTO> townStreetPage(DivisionTownPageReqDTO reqDTO) {

        // The page carries only current and size; the mapper's townPage fills records and total
        // using reqDTO's filters.
        Page<DivisionTownPageDTO> page = new Page<>();
        page.setCurrent(reqDTO.getCurrent());
        page.setSize(reqDTO.getSize());

        Page<DivisionTownPageDTO> divisionTownPageDTOPage = divisionMapper.townPage(page, reqDTO);
        // An empty page throws TOWN_RECORD_NULL instead of returning zero records, so a caller
        // paging past the end gets an error.
        if (divisionTownPageDTOPage == null || CollectionUtils.isEmpty(divisionTownPageDTOPage.getRecords())) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_RECORD_NULL);
        }
        System.out.println("查询记录：" + JSON.toJSONString(divisionTownPageDTOPage.getRecords()));
        //通过fileId获取文件详情
        List<String> files = divisionTownPageDTOPage.getRecords().stream().filter(t -> t.getOfficePic() != null).map(t -> t.getOfficePic()).collect(Collectors.toList());
        // All pictures on the page are resolved in one remote call. When rc is not 0 the map stays
        // empty, and records simply get no officePicDetail. Collectors.toMap throws
        // IllegalStateException if two returned records share an id.
        Map<String, FileRecordDto> fileRecordMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(files)) {
            Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(files);
            if (0 == fileResult.getRc()) {
                List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                fileRecordMap.putAll(
                        fileRecordDtos.stream()
                                .collect(Collectors.toMap(FileRecordDto::getId, e -> e))
                );
            }
        }


        //获取区数据字典
        List<Dictionary> dictionaries = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        // The district dictionary is keyed by its value so each town's areaId can be looked up
        // directly; duplicate values would make toMap throw.
        Map<Integer, Dictionary> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(dictionaries)) {
            map.putAll(dictionaries.stream().collect(Collectors.toMap(Dictionary::getValue, d -> d)));
        }
        //获取无measureArea 或 population 的镇
        List<Long> objectIds = divisionTownPageDTOPage.getRecords().stream().filter(t -> t.getPopulation() == null || t.getMeasureArea() == null).map(d -> d.getId()).collect(Collectors.toList());
        // Only towns missing population or area trigger a query. It fetches their communities in
        // one IN query and groups them by belongTo, which is the town id.
        List<Division> communities = new ArrayList<>();
        Map<Long, List<Division>> cMap = new HashMap<>();
        if (CollUtil.isNotEmpty(objectIds)) {
            communities = divisionMapper.selectList(new LambdaQueryWrapper<Division>().eq(Division::getElementType, 2).in(Division::getBelongTo, objectIds));
            cMap.putAll(communities.stream().collect(Collectors.groupingBy(Division::getBelongTo)));
        }
        // Stored town values win; only a null field is replaced by the sum over the town's
        // communities, skipping communities whose value is null. Example: areas 1.5, null and 2.0
        // give 3.5. A town with no communities keeps null.
        divisionTownPageDTOPage.getRecords().forEach(t -> {
            if (t.getMeasureArea() == null) {
                List<Division> mlist = cMap.get(t.getId());
                if (CollUtil.isNotEmpty(mlist)) {
                    // If a town has communities but none of them has a value, sum() yields 0.0
                    // rather than leaving the field null.
                    t.setMeasureArea(mlist.stream().filter(e -> e.getMeasureArea() != null).mapToDouble(c -> c.getMeasureArea()).sum());
                }
            }
            if (t.getPopulation() == null) {
                List<Division> mlist = cMap.get(t.getId());
                if (CollUtil.isNotEmpty(mlist)) {
                    t.setPopulation(mlist.stream().filter(e -> e.getPopulation() != null).mapToDouble(c -> c.getPopulation()).sum());
                }
            }
            //补充区
            if (t.getAreaId() != null && map.get(t.getAreaId()) != null) {
                // The area name is set only when areaId has a matching district entry; otherwise
                // areaName stays as the mapper returned it.
                t.setAreaName(map.get(t.getAreaId()).getName());
            }
            //补充附件详情
            if (t.getOfficePic() != null) {
                // Only pictures the file service returned get details; an id it did not return
                // leaves officePicDetail unset.
                FileRecordDto tmpFile = fileRecordMap.get(t.getOfficePic());
                if (tmpFile != null) {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileName(tmpFile.getFileName());
                    dto.setSuffix(tmpFile.getSuffix());
                    dto.setFileSize(tmpFile.getFileSize());
                    // The picture URL is a plain concatenation of the file record's master URL and
                    // fid, with no separator added.
                    dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                    t.setOfficePicDetail(dto);
                }
            }


        });
        return divisionTownPageDTOPage;
    }


    /***
     * 社区分页查询
     * @param reqDTO
     * @return
     */
    @Override
    public Page<DivisionCommunityPageDTO> communityPage(DivisionCommunityReqDTO reqDTO) {
        // Follows the same paging pattern as townStreetPage but adds no enrichment; an empty
        // result also throws TOWN_RECORD_NULL.
        Page<DivisionCommunityPageDTO> page = new Page<>();
        page.setCurrent(reqDTO.getCurrent());
        page.setSize(reqDTO.getSize());

        Page<DivisionCommunityPageDTO> divisionCommunityPageDTOPage = divisionMapper.communityPage(page, reqDTO);
        if (divisionCommunityPageDTOPage == null || CollectionUtils.isEmpty(divisionCommunityPageDTOPage.getRecords())) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_RECORD_NULL);
        }
        return divisionCommunityPageDTOPage;
    }


    /***
     * 根据镇id 获取区id
     * @param townIds
     * @return
     */
    @Override
    public List<DivisionTownAreaDTO> getAreaIdByTownId(List<Long> townIds) {
        // Null or empty input throws DIVISION_ID_NULL. Ids that are missing or not towns are
        // dropped silently, and if none remain, DIVISION_INFO_NULL is thrown.
        if (CollectionUtils.isEmpty(townIds)) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_ID_NULL);
        }
        List<Division> divisions = divisionMapper.selectList(new LambdaQueryWrapper<Division>().in(Division::getId, townIds).eq(Division::getElementType, 1));
        if (CollectionUtils.isEmpty(divisions)) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_INFO_NULL);
        }
        List<DivisionTownAreaDTO> returnList = new ArrayList<>();
        //获取所有区数据字典
        List<Dictionary> listResult = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.DISCTRICT.getCode());
        for (Division division : divisions) {
            DivisionTownAreaDTO divisionTownAreaDTO = new DivisionTownAreaDTO();
            BeanUtils.copyProperties(division, divisionTownAreaDTO);
            // The dictionary is rebuilt into a value-keyed map for each town. A town whose areaId
            // has no entry keeps areaName unset but is still returned.
            if (!CollectionUtils.isEmpty(listResult)) {
                //转Map
                Map<Integer, Dictionary> map = listResult.stream().collect(Collectors.toMap(Dictionary::getValue, t -> t));
                if (division.getAreaId() != null && map.get(division.getAreaId()) != null) {
                    divisionTownAreaDTO.setAreaName(map.get(division.getAreaId()).getName());
                }
            }
            returnList.add(divisionTownAreaDTO);
        }
        return returnList;
    }


    @Override
    @Transactional
    public DivisionTownSaveAndModifyDTO townSaveAndModify(DivisionTownSaveAndModifyDTO reqDTO) {
        // Insert and edit share one entity built from the request. The name comes from townName,
        // and elementType is forced to 1, so this path only ever saves towns.
        Division division = new Division();
        //点图层是否成功标识
        boolean layerResult = true;

        BeanUtils.copyProperties(reqDTO, division);
        division.setName(reqDTO.getTownName());
        division.setElementType(1);

        //新增
        if (reqDTO.getId() == null) {
            // The insert fills the generated id into division. It is copied back to reqDTO because
            // addRegion writes it as the layer's BusinessID, and the caller receives it in the
            // returned DTO.
            divisionMapper.insert(division);
            reqDTO.setId(division.getId());
            // On insert, a region is added whenever a point list exists, even an empty one. On
            // edit, an empty list instead deletes the region.
            if (reqDTO.getRegion() != null && reqDTO.getRegion().getPointList() != null) {
                layerResult = addRegion(reqDTO, 1);
            }

        } else {
            //编辑

            LambdaUpdateWrapper<Division> updateWrapper = new LambdaUpdateWrapper();
            // An update by entity leaves null fields out of the SET clause. These explicit sets
            // are what let an edit clear population, area or order; any other null field keeps its
            // stored value.
            if (reqDTO.getPopulation() == null) {
                updateWrapper.set(Division::getPopulation, null);
            }
            if (reqDTO.getMeasureArea() == null) {
                updateWrapper.set(Division::getMeasureArea, null);
            }
            if (reqDTO.getOrderField() == null) {
                updateWrapper.set(Division::getOrderField, null);
            }
            updateWrapper.eq(Division::getId, reqDTO.getId());
            divisionMapper.update(division, updateWrapper);

            // With points, the town's existing polygon is updated; with none, any polygon carrying
            // this id is removed from the layer.
            if (reqDTO.getRegion() != null && reqDTO.getRegion().getPointList() != null && reqDTO.getRegion().getPointList().size() > 0) {
                layerResult = addRegion(reqDTO, 2);
            } else {
                //如果选取的点为空，则删除已存在
                layerResult = delLayerData(reqDTO.getId());
            }
        }
        // A layer failure raises DIVISION_FAIL_LAYER. Since it is an unchecked exception inside
        // @Transactional, the row insert or update above is rolled back.
        if (!layerResult) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_FAIL_LAYER);
        }
        return reqDTO;
    }

    @Override
    @Transactional
    public DivisionCommunitySaveAndModifyDTO communitySaveAndModify(DivisionCommunitySaveAndModifyDTO reqDTO) {
        // Mirrors townSaveAndModify for communities. elementType is 2, the name comes from
        // communityName, and belongTo is set from townId. That link is what tree building, town
        // totals and findCommunitiesByTownId rely on.
        Division division = new Division();
        GisRegion2D region2D = new GisRegion2D();

        //点图层是否成功标识
        boolean result = true;

        BeanUtils.copyProperties(reqDTO, division);
        division.setName(reqDTO.getCommunityName());
        division.setElementType(2);
        division.setBelongTo(reqDTO.getTownId());

        //新增
        if (reqDTO.getId() == null) {
            divisionMapper.insert(division);
            reqDTO.setId(division.getId());

            // A new community without points is saved with no layer region and counts as a
            // success.
            if (reqDTO.getRegion() == null || reqDTO.getRegion().getPointList() == null || reqDTO.getRegion().getPointList().size() <= 0) {
                result = true;

            } else {
                // Layer attributes: BusinessID ties the polygon to the row id, and ElementType "2"
                // marks it as a community; Color and Name come from the request.
                List<FieldDTO> fieldDTOList = new ArrayList<>();
                FieldDTO dto = new FieldDTO();
                dto.setName("BusinessID");
                dto.setValue(reqDTO.getId().toString());
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("Color");
                dto2.setValue(reqDTO.getColor());
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("Name");
                dto3.setValue(reqDTO.getCommunityName());
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("ElementType");
                dto4.setValue("2");
                fieldDTOList.add(dto);
                fieldDTOList.add(dto2);
                fieldDTOList.add(dto3);
                fieldDTOList.add(dto4);

                // The smId of the region and of each point is carried over as the GIS id; the
                // other point fields are copied by matching property names.
                region2D.setId(reqDTO.getRegion().getSmId());
                region2D.setFieldDTOS(fieldDTOList);
                region2D.setLayerName(LayerEnum.DIVISION_REGION.getType());

                List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                reqDTO.getRegion().getPointList().forEach(i -> {
                    GisPoint2D gisPoint2D = new GisPoint2D();
                    BeanUtils.copyProperties(i, gisPoint2D);
                    gisPoint2D.setId(i.getSmId());
                    gisPoint2DList.add(gisPoint2D);
                });

                region2D.setPointList(gisPoint2DList);
                // A false return from the helper is raised below as TOWN_FAIL_LAYER, rolling back
                // the inserted row.
                result = regionHelper.addRegion(region2D);
            }
        } else {
            //编辑

            LambdaUpdateWrapper<Division> updateWrapper = new LambdaUpdateWrapper();
            // Same rule as for towns: a null in the request clears the stored population, area or
            // order, which would otherwise be kept.
            if (reqDTO.getPopulation() == null) {
                updateWrapper.set(Division::getPopulation, null);
            }
            if (reqDTO.getMeasureArea() == null) {
                updateWrapper.set(Division::getMeasureArea, null);
            }
            if (reqDTO.getOrderField() == null) {
                updateWrapper.set(Division::getOrderField, null);
            }
            updateWrapper.eq(Division::getId, reqDTO.getId());
            divisionMapper.update(division, updateWrapper);

            // With points, the existing polygon for this row id is updated; without them, it is
            // deleted from the layer.
            if (reqDTO.getRegion() != null && reqDTO.getRegion().getPointList() != null && reqDTO.getRegion().getPointList().size() > 0) {
                List<FieldDTO> fieldDTOList = new ArrayList<>();
                FieldDTO dto = new FieldDTO();
                dto.setName("BusinessID");
                dto.setValue(reqDTO.getId().toString());
                FieldDTO dto2 = new FieldDTO();
                dto2.setName("Color");
                dto2.setValue(reqDTO.getColor());
                FieldDTO dto3 = new FieldDTO();
                dto3.setName("Name");
                dto3.setValue(reqDTO.getCommunityName());
                FieldDTO dto4 = new FieldDTO();
                dto4.setName("ElementType");
                dto4.setValue("2");
                fieldDTOList.add(dto);
                fieldDTOList.add(dto2);
                fieldDTOList.add(dto3);
                fieldDTOList.add(dto4);

                region2D.setId(reqDTO.getRegion().getSmId());
                region2D.setFieldDTOS(fieldDTOList);
                region2D.setLayerName(LayerEnum.DIVISION_REGION.getType());

                List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                reqDTO.getRegion().getPointList().forEach(i -> {
                    GisPoint2D gisPoint2D = new GisPoint2D();
                    BeanUtils.copyProperties(i, gisPoint2D);
                    gisPoint2D.setId(i.getSmId());
                    gisPoint2DList.add(gisPoint2D);
                });

                region2D.setPointList(gisPoint2DList);
                result = regionHelper.updateRegion(region2D, division.getId());
            } else {
                //如果选取的点为空，则删除已存在
                result = regionHelper.deleteRegion(division.getId(), LayerEnum.DIVISION_REGION.getType());
            }
        }
        // Any layer failure throws TOWN_FAIL_LAYER, which rolls back the row change made in this
        // call.
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_FAIL_LAYER);
        }
        return reqDTO;
    }

    @Override
    public Boolean townDeletes(List<Long> townIds) {
        // Empty input throws TOWN_DEL_ITEM_NULL. Rows are removed in one batch first; regions are
        // then deleted one id at a time. The first failure throws TOWN_FAIL_DEL_LAYER, leaving the
        // regions of later ids in place.
        if (CollectionUtils.isEmpty(townIds)) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_DEL_ITEM_NULL);
        }
        // The town rows and their regions on the map layer are deleted; their communities are
        // left as they are.
        int i = divisionMapper.deleteBatchIds(townIds);

        townIds.forEach(item -> {
            //删除图层对应的点
            boolean layerResult = delLayerData(item);
            if (!layerResult) {
                throw new UnifiedException(UnifiedExceptionEnum.TOWN_FAIL_DEL_LAYER);
            }
        });
        // Returns true when at least one row was deleted, even if some of the ids did not exist.
        return i > 0 ? true : false;
    }

    @Override
    public Boolean communityDeletes(List<Long> communityIds) {
        // Same order as townDeletes: the batch row delete comes first, then a per-id region delete
        // that stops at the first failure.
        if (CollectionUtils.isEmpty(communityIds)) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_DEL_ITEM_NULL);

        }
        int i = divisionMapper.deleteBatchIds(communityIds);

        communityIds.forEach(item -> {
            //删除图层对应的点
            boolean layerResult = regionHelper.deleteRegion(item, LayerEnum.DIVISION_REGION.getType());
            if (!layerResult) {
                throw new UnifiedException(UnifiedExceptionEnum.TOWN_FAIL_DEL_LAYER);
            }
        });

        // Returns true when at least one community row was removed.
        return i > 0 ? true : false;
    }

    /***
     * 获取乡镇对应的社区信息
     * @param townId
     * @return
     */
    @Override
    public List<DivisionCommunityPageDTO> findCommunitiesByTownId(Long townId) {
        // A null townId throws DIVISION_ID_NULL. A town without communities throws
        // DIVISION_INFO_NULL rather than returning an empty list.
        if (townId == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_ID_NULL);
        }
        List<Division> divisions = divisionMapper.selectList(new LambdaQueryWrapper<Division>().
                eq(Division::getBelongTo, townId).eq(Division::getElementType, 2));
        if (CollectionUtils.isEmpty(divisions)) {
            throw new UnifiedException(UnifiedExceptionEnum.DIVISION_INFO_NULL);
        }

        List<DivisionCommunityPageDTO> returnList = new ArrayList<>();
        // The entity's name and belongTo map onto communityName and townId, because those DTO
        // property names differ and are not copied by name.
        divisions.forEach(t -> {
            DivisionCommunityPageDTO divisionCommunityPageDTO = new DivisionCommunityPageDTO();
            BeanUtils.copyProperties(t, divisionCommunityPageDTO);
            divisionCommunityPageDTO.setCommunityName(t.getName());
            divisionCommunityPageDTO.setTownId(t.getBelongTo());
            returnList.add(divisionCommunityPageDTO);
        });
        return returnList;
    }


    /***
     * 乡镇概览
     * @return
     */
    @Override
    public DivisionOverviewsDTO divisionOverview() {
        DivisionOverviewsDTO divisionOverviewsDTO = new DivisionOverviewsDTO();
        // The overview covers all towns; if there are none, TOWN_INFO_NULL is thrown.
        List<Division> divisionList = divisionMapper.selectList(new LambdaQueryWrapper<Division>().eq(Division::getElementType, 1));
        if (CollectionUtils.isEmpty(divisionList)) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_INFO_NULL);
        }

        // The count comes from a second query with the same filter, so it normally equals the list
        // size; divisionsNum is left unset only if the count is null.
        Integer integer = divisionMapper.selectCount(new LambdaQueryWrapper<Division>().eq(Division::getElementType, 1));

        List<DivisionOverviewDTO> returnList = new ArrayList<>();
        divisionList.forEach(t -> {
            DivisionOverviewDTO divisionOverviewDTO = new DivisionOverviewDTO();
            divisionOverviewDTO.setTownId(t.getId());
            divisionOverviewDTO.setTownName(t.getName());
            divisionOverviewDTO.setPopulation(t.getPopulation());
            divisionOverviewDTO.setMeasureArea(t.getMeasureArea());
            divisionOverviewDTO.setColor(t.getColor());
            returnList.add(divisionOverviewDTO);
        });
        if (integer != null) {
            divisionOverviewsDTO.setDivisionsNum(integer);
        }
        divisionOverviewsDTO.setList(returnList);
        return divisionOverviewsDTO;
    }


    @Override
    public DivisionDetailDTO listById(Long id) {
        DivisionDetailDTO divisionDetailDTO = new DivisionDetailDTO();
        // Looks up any division, town or community, by primary key; a missing id throws
        // TOWN_RECORD_NULL.
        Division division = divisionMapper.selectById(id);
        if (division == null) {
            throw new UnifiedException(UnifiedExceptionEnum.TOWN_RECORD_NULL);
        }
        BeanUtils.copyProperties(division, divisionDetailDTO);

        if (division.getOfficePic() != null) {
            List<String> files = new ArrayList<>();
            files.add(division.getOfficePic());
            Map<String, FileRecordDto> fileRecordMap = new HashMap<>();
            // files holds exactly one id here, so this check always passes. A non-zero rc leaves
            // officePicDetail unset.
            if (!org.springframework.util.CollectionUtils.isEmpty(files)) {
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(files);
                if (0 == fileResult.getRc()) {
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    fileRecordMap.putAll(
                            fileRecordDtos.stream()
                                    .collect(Collectors.toMap(FileRecordDto::getId, e -> e))
                    );
                }
            }
            FileRecordDto tmpFile = fileRecordMap.get(division.getOfficePic());
            if (tmpFile != null) {
                CommonFileDTO dto = new CommonFileDTO();
                dto.setFileName(tmpFile.getFileName());
                dto.setSuffix(tmpFile.getSuffix());
                dto.setFileSize(tmpFile.getFileSize());
                // Uses the same URL rule as the town page, but stores the URL as fileUrl on a
                // CommonFileDTO instead of picurl.
                dto.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                divisionDetailDTO.setOfficePicDetail(dto);
            }
        }
        return divisionDetailDTO;

    }

    /***
     * 删除
     * @param businessId
     * @return
     */
    public boolean delLayerData(Long businessId) {
        // Removes whatever polygon on the division layer carries this business id. Town edits
        // without points and town deletes call it.
        return regionHelper.deleteRegion(businessId, LayerEnum.DIVISION_REGION.getType());
    }


    //operate 操作符 1新增 2编辑
    public boolean addRegion(DivisionTownSaveAndModifyDTO reqDTO, Integer operate) {
        // Builds the town polygon with attributes BusinessID, Color, Name and ElementType "1".
        // reqDTO's id, region and point list must already be non-null.
        List<FieldDTO> fieldDTOList = new ArrayList<>();
        GisRegion2D region2D = new GisRegion2D();
        FieldDTO dto = new FieldDTO();
        dto.setName("BusinessID");
        dto.setValue(reqDTO.getId().toString());
        FieldDTO dto2 = new FieldDTO();
        dto2.setName("Color");
        dto2.setValue(reqDTO.getColor());
        FieldDTO dto3 = new FieldDTO();
        dto3.setName("Name");
        dto3.setValue(reqDTO.getTownName());
        FieldDTO dto4 = new FieldDTO();
        dto4.setName("ElementType");
        dto4.setValue("1");
        fieldDTOList.add(dto);
        fieldDTOList.add(dto2);
        fieldDTOList.add(dto3);
        fieldDTOList.add(dto4);

        region2D.setId(reqDTO.getRegion().getSmId());
        region2D.setFieldDTOS(fieldDTOList);
        region2D.setLayerName(LayerEnum.DIVISION_REGION.getType());

        List<GisPoint2D> gisPoint2DList = new ArrayList<>();
        reqDTO.getRegion().getPointList().forEach(i -> {
            GisPoint2D gisPoint2D = new GisPoint2D();
            BeanUtils.copyProperties(i, gisPoint2D);
            gisPoint2D.setId(i.getSmId());
            gisPoint2DList.add(gisPoint2D);
        });

        region2D.setPointList(gisPoint2DList);

        boolean result = false;
        // operate 1 adds the polygon; any other value updates the polygon keyed by the row id. A
        // null operate throws NullPointerException on unboxing.
        if (operate == 1) {
            result = regionHelper.addRegion(region2D);
        } else {
            result = regionHelper.updateRegion(region2D, reqDTO.getId());
        }

        return result;
    }
}

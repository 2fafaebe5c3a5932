/*
 * Provides create, update, delete, query, export and Excel import for walk roads on top of the
 * MyBatis-Plus generic service. Each write validates lengths and ranges, checks that the code is
 * unique and that the parent park exists, and maps the material to a dictionary id. It then saves
 * the road row, its picture links in a separate table, and its geometry as features in a GIS line
 * layer through LineEditHelper. Reads join each road in memory with park names and material
 * entries loaded once per call, and fetch picture file details from a remote file service for each
 * road. Layer features point back to their road through a BusinessID attribute holding the road
 * id.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WalkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WalkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WalkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WalkRoadImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoad;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoadPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WalkRoadMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WalkRoadPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.WalkRoadPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.WalkRoadService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisLine2D;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.dto.superMap.Line;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 游步道表 服务实现类
 * </p>
 *
 */
@Service
public class WalkRoadServiceImpl extends ServiceImpl<WalkRoadMapper, WalkRoad> implements WalkRoadService {
    @Resource
    private WalkRoadMapper walkRoadMapper;

    /**
     * Used to check the parent park by entity id on save, and listed in full to map entity ids to
     * names on read or names to entity ids on import.
     */
    @Resource
    private ParkService parkService;

    /**
     * Writes and deletes features on the walk-road line layer; add and update treat a false return
     * from addLine as failure.
     */
    @Resource
    private LineEditHelper lineEditHelper;

    /**
     * The service and the mapper below both reach the road-to-picture link table: the service does
     * batch saves, removes and lists, while the mapper reads every link in add and deletes by road
     * ids in del.
     */
    @Resource
    private WalkRoadPicService walkRoadPicService;

    @Resource
    private WalkRoadPicMapper walkRoadPicMapper;

    /**
     * Remote client that turns linked picture ids into stored file records for picList.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    /**
     * Source of the WALK_ROAD_MATERIAL dictionary: entries are matched by value on save, by name
     * on import and by id on read and export.
     */
    @Resource
    private DictionaryService dictionaryService;

    /**
     * Creates a road. The code must be at most 20 characters, the remark at most 200 and the
     * address at most 50. Length and width are both required and must lie in 0 to 1000 inclusive,
     * so 1000.0 passes and 1000.5 fails. Returns false only when the insert itself reports
     * failure. A duplicate picture or a failed line write throws, and the transaction rolls back
     * the new row.
     */
    @Transactional
    @Override
    public boolean add(WalkRoadSaveRequest request) {
        if (request.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
        if (request.getRemark() != null && request.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");
        if (request.getLength() == null || request.getWidth() == null) throw new UnifiedException("长度和宽度不能为空");
        if (request.getLength() < 0 || request.getLength() > 1000.0) throw new UnifiedException("长度范围必须在0-1000");
        if (request.getWidth() < 0 || request.getWidth() > 1000.0) throw new UnifiedException("宽度范围必须在0-1000");
        // Any existing road with this code rejects the add, unless its id equals the id carried in
        // the request.
        WalkRoad sameCode = getOne(new LambdaQueryWrapper<WalkRoad>()
                .eq(WalkRoad::getCode, request.getCode()));
        if (sameCode != null && !sameCode.getId().equals(request.getId()))
            throw new UnifiedException("游步道编号重复");
        // The park is matched on its entity id, which is the value parentParkId holds, not on its
        // primary key.
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId()));
        if (park == null) throw new UnifiedException("所属公园不存在");
        WalkRoad walkRoad = new WalkRoad();
        // copyProperties only copies same-named properties, so the address (addr on the request)
        // and the material (a value, not an id) are set separately below.
        BeanUtils.copyProperties(request, walkRoad);
        if (request.getAddr() != null) {
            if (request.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
            walkRoad.setAddress(request.getAddr());
        }

        // The request names the material by its dictionary value, and the id of the first entry
        // with that value is stored. An unknown value is ignored without error.
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode())
                    .stream().filter(v->v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty())  walkRoad.setMaterialDicId(dic.get(0).getId());
        }

        List<Line> lineList = request.getLines();
        // The flag records only whether the request carried lines. It is set to 1 even if every
        // line has no points and nothing is written to the layer.
        if (lineList != null && !lineList.isEmpty()) walkRoad.setIsLineExist(1);
        else walkRoad.setIsLineExist(0);

        boolean result = save(walkRoad);
        if (!result) return false;
        else {
            // The new row is read back by code to obtain its generated id, which the picture links
            // and the BusinessID attribute need.
            WalkRoad wr = getOne(new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getCode, request.getCode()));
            // Every existing link is loaded and keyed by picture id, keeping the first on
            // duplicates, so a picture already linked to any road is refused.
            Map<String, WalkRoadPic> parkRoadPics = walkRoadPicMapper.selectList(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(WalkRoadPic::getPicId, v -> v, (v1, v2) -> v1));
            if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
                // Blank ids are dropped. One id that is already linked aborts the whole add.
                walkRoadPicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c))
                        .map(id -> {
                            if (parkRoadPics.containsKey(id)) throw new UnifiedException("图片id: " + id + " 已存在");
                            else {
                                WalkRoadPic prc = new WalkRoadPic();
                                prc.setPicId(id);
                                prc.setWalkRoadId(wr.getId());
                                return prc;
                            }
                        }).collect(Collectors.toList()));
            }

            // A one-element array lets the lambda below write the result; it stays false once any
            // addLine call fails.
            boolean[] result1 = {true};
            if(null != lineList && lineList.size() > 0){
                //新增线图层数据
                lineList.forEach(line -> {
                    // A line with a null or empty point list is skipped and does not change the
                    // result.
                    if(null != line.getPointList() && line.getPointList().size() > 0){
                        // Each line becomes one layer feature with two attributes, BusinessID (the
                        // road id) and Name (the road code). Its id is the smId supplied by the
                        // client.
                        GisLine2D line2D = new GisLine2D();
                        List<FieldDTO> fieldDTOList = new ArrayList<>();
                        FieldDTO dto = new FieldDTO();
                        dto.setName("BusinessID");
                        dto.setValue(wr.getId().toString());
                        FieldDTO dto2 = new FieldDTO();
                        dto2.setName("Name");
                        dto2.setValue(wr.getCode());
                        fieldDTOList.add(dto);
                        fieldDTOList.add(dto2);
                        line2D.setId(line.getSmId());
                        line2D.setFieldDTOS(fieldDTOList);
                        line2D.setLayerName(LayerEnum.WALK_ROAD_LINE.getType());
                        List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                        // Each point copies its same-named properties and uses its own smId as its
                        // id.
                        line.getPointList().forEach(i ->{
                            GisPoint2D gisPoint2D = new GisPoint2D();
                            BeanUtils.copyProperties(i,gisPoint2D);
                            gisPoint2D.setId(i.getSmId());
                            gisPoint2DList.add(gisPoint2D);
                        });
                        line2D.setPointList(gisPoint2DList);
                        line2D.setId(line.getSmId());
                        // &= always evaluates addLine, so lines after a failed one are still
                        // written; the flag then stays false.
                        result1[0] &= lineEditHelper.addLine(line2D);
                    }
                });
            }
            // Throwing here, instead of returning false, makes the transaction roll back the road
            // row and its picture links.
            if(!result1[0]){
                throw new UnifiedException("新建线图层失败!");
            }

            // Only reached when every addLine call succeeded, so this is always true.
            return result1[0];

        }
    }

    /**
     * Updates a road that exists and is not deleted. Unlike add, length and width may be null, and
     * each is range-checked only when present, while the id is required. A code may stay on its
     * own road, but a code held by another road is refused. Returns false only when updateById
     * fails, before any picture or line change is made.
     */
    @Transactional
    @Override
    public boolean update(WalkRoadSaveRequest request) {
        if (request.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
        if (request.getRemark() != null && request.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");
        if (request.getId() == null) throw new UnifiedException("游步道编号不能为空");
        if (request.getLength() != null && (request.getLength() < 0.0 || request.getLength() > 1000.0)) throw new UnifiedException("长度范围必须在0-1000");
        if (request.getWidth() != null && (request.getWidth() < 0.0 || request.getWidth() > 1000.0)) throw new UnifiedException("宽度范围必须在0-1000");

        // The loaded row is the object that receives the request values and is then saved.
        WalkRoad wr = getOne(new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getId, request.getId()).eq(WalkRoad::getIsDeleted, 0));
        if (wr == null) throw new UnifiedException("游步道不存在");

        WalkRoad sameCode = getOne(new LambdaQueryWrapper<WalkRoad>()
                .eq(WalkRoad::getCode, request.getCode()));
        if (sameCode != null && !sameCode.getId().equals(request.getId()))
            throw new UnifiedException("游步道编码已存在");
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId()));
        if (park == null) throw new UnifiedException("所属公园不存在");
        WalkRoad copy = new WalkRoad();
        // Spring's copyProperties also copies null values onto the loaded row. Whether updateById
        // then writes those nulls depends on the MyBatis-Plus field strategy.
        BeanUtils.copyProperties(request, wr);
        if (request.getAddr() != null) {
            if (request.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
            wr.setAddress(request.getAddr());
        }

        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode())
                    .stream().filter(v->v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            // As in add, a material value with no dictionary match leaves the stored material id
            // as it is after the copy.
            if (!dic.isEmpty())  wr.setMaterialDicId(dic.get(0).getId());
        }

        List<Line> lineList = request.getLines();
        if (lineList != null && !lineList.isEmpty()) wr.setIsLineExist(1);
        else wr.setIsLineExist(0);

        boolean result = updateById(wr);
        if (!result) return false;
        else {

            // Picture links are replaced as a whole: the road's current links are removed, then
            // the request's ids are saved. Unlike add, there is no check that a picture is already
            // linked to another road.
            walkRoadPicService.remove(new LambdaQueryWrapper<WalkRoadPic>().eq(WalkRoadPic::getIsDeleted, 0)
                    .eq(WalkRoadPic::getWalkRoadId, request.getId()));
            // A null or empty picIds list leaves the road with no pictures.
            if (request.getPicIds() != null && !request.getPicIds().isEmpty())
                walkRoadPicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c)).map(v -> {
                    WalkRoadPic pic = new WalkRoadPic();
                    pic.setPicId(v);
                    pic.setIsDeleted(0);
                    pic.setWalkRoadId(request.getId());
                    return pic;
                }).collect(Collectors.toList()));

            // Both branches below first delete the road's existing layer features by road id. When
            // the request carries lines, the features are then rebuilt the same way as in add, so
            // an empty or absent lines list clears the geometry.
            boolean[] result1 = {true};
            //线图层数据
            if(null != lineList && lineList.size() > 0){
                //删除原有线图层数据
                lineEditHelper.deleteLine(request.getId(), LayerEnum.WALK_ROAD_LINE.getType());
                //新增线图层数据
                lineList.forEach(line -> {
                    if(null != line.getPointList() && line.getPointList().size() > 0){
                        GisLine2D line2D = new GisLine2D();
                        List<FieldDTO> fieldDTOList = new ArrayList<>();
                        FieldDTO dto = new FieldDTO();
                        dto.setName("BusinessID");
                        dto.setValue(wr.getId().toString());
                        FieldDTO dto2 = new FieldDTO();
                        dto2.setName("Name");
                        dto2.setValue(wr.getCode());
                        fieldDTOList.add(dto);
                        fieldDTOList.add(dto2);
                        line2D.setId(line.getSmId());
                        line2D.setFieldDTOS(fieldDTOList);
                        line2D.setLayerName(LayerEnum.WALK_ROAD_LINE.getType());
                        List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                        line.getPointList().forEach(i ->{
                            GisPoint2D gisPoint2D = new GisPoint2D();
                            BeanUtils.copyProperties(i,gisPoint2D);
                            gisPoint2D.setId(i.getSmId());
                            gisPoint2DList.add(gisPoint2D);
                        });
                        line2D.setPointList(gisPoint2DList);
                        line2D.setId(line.getSmId());
                        // As in add, &= keeps calling addLine after a failure.
                        result1[0] &= lineEditHelper.addLine(line2D);
                    }
                });
            }else {
                //删除原有线图层数据
                lineEditHelper.deleteLine(request.getId(), LayerEnum.WALK_ROAD_LINE.getType());
            }
            // As in add, any failed line fails the update. Any GIS changes made before the
            // throw stay in place.
            if(!result1[0]){
                throw new UnifiedException("修改游步道信息失败");
            }

            // Always true when reached.
            return result1[0];

        }

    }

    /**
     * Picture links are deleted before the roads. With an empty id list, the IN clause and the
     * batch delete receive nothing to match, and the outcome depends on MyBatis-Plus. The roads'
     * line-layer features are deleted with them.
     */
    @Transactional
    @Override
    public boolean del(List<Long> ids) {
        walkRoadPicMapper.delete(new LambdaQueryWrapper<WalkRoadPic>().in(WalkRoadPic::getWalkRoadId, ids));
        // The number of deleted rows drives both the layer cleanup and the return value. When it
        // is 0, the layer is left alone and false is returned.
        int i = baseMapper.deleteBatchIds(ids);
        // A failed layer delete throws, so the transaction rolls back the row and link deletions.
        if (i > 0 && !lineEditHelper.deleteLines(LayerEnum.WALK_ROAD_LINE.getType(), ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        return i > 0;
    }

    /**
     * Returns non-deleted roads, every one of them when no id is given. Each road gets its park
     * name, material name and value, address and pictures. Parks and the dictionary are fetched
     * once for the whole list, but picList runs once per road, doing a road lookup, a link query
     * and possibly a remote call each time.
     */
    @Override
    public List<WalkRoadDTO> detail(WalkRoadSearchReqDTO request) {
        LambdaQueryWrapper<WalkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getIsDeleted,0);
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(WalkRoad::getId, request.getId());
        }
        List<WalkRoad> list = baseMapper.selectList(lambdaQueryWrapper);


        List<WalkRoadDTO> res = new ArrayList<>();

        if (!list.isEmpty()) {
            // Keyed by park entity id. A road whose park is deleted or missing gets a null park
            // name; when entity ids repeat, the first name wins.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));

            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));


            for (WalkRoad datum : list) {
                WalkRoadDTO walkRoadDTO = new WalkRoadDTO();
                BeanUtils.copyProperties(datum, walkRoadDTO);
                walkRoadDTO.setParkName(map.get(datum.getParentParkId()));

                // A material id that is null or not in the dictionary leaves the material name and
                // value unset.
                DictionaryDTO dic = dicMap.get(walkRoadDTO.getMaterialDicId());
                if(dic!=null){
                    walkRoadDTO.setMaterialDicName(dic.getName());
                    walkRoadDTO.setMaterialDic(dic.getValue());
                }

                walkRoadDTO.setPictures(picList(walkRoadDTO.getId()));
                // The entity's address field appears as addr on the DTO.
                walkRoadDTO.setAddr(datum.getAddress());
                res.add(walkRoadDTO);
            }
        }
        return res;
    }

    /**
     * Pages non-deleted roads, with a partial match on code and exact matches on id and park id.
     * The result page copies current, size and total from the entity page and holds the converted
     * records.
     */
    @Override
    public Page<WalkRoadDTO> page(WalkRoadSearchReqDTO request) {
        Page<WalkRoad> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<WalkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getIsDeleted,0);
        if (!StringUtils.isEmpty(request.getCode())) {
            // like wraps the term on both sides, so "12" matches the code "A120".
            lambdaQueryWrapper.like(WalkRoad::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(WalkRoad::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(WalkRoad::getParentParkId, request.getParkId());
        }
        baseMapper.selectPage(page, lambdaQueryWrapper);

        Page<WalkRoadDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());

        List<WalkRoadDTO> list = new ArrayList<>();

        if (!page.getRecords().isEmpty()) {
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));

            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));

            for (int i = 0; i < page.getRecords().size(); i++) {
                WalkRoadDTO walkRoadDTO = new WalkRoadDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), walkRoadDTO);
                // No is the position within this page, starting at 1, so the first row of page 2
                // is also numbered 1.
                walkRoadDTO.setNo(i + 1);
                walkRoadDTO.setParkName(map.get(walkRoadDTO.getParentParkId()));
                DictionaryDTO dic = dicMap.get(walkRoadDTO.getMaterialDicId());
                if(dic!=null){
                    walkRoadDTO.setMaterialDicName(dic.getName());
                    walkRoadDTO.setMaterialDic(dic.getValue());
                }


                // As in detail, the pictures cost extra queries and possibly a remote call for
                // each row on the page.
                walkRoadDTO.setPictures(picList(walkRoadDTO.getId()));
                walkRoadDTO.setAddr(page.getRecords().get(i).getAddress());

                list.add(walkRoadDTO);
            }
        }
        res.setRecords(list);

        return res;
    }

    /**
     * Throws if the road is missing or deleted. All linked picture ids are resolved in one call to
     * the file service. An empty link list, or a null or empty reply, gives an empty list.
     */
    @Override
    public List<BusinessFileDTO> picList(Long walkRoadId) {
        if (getOne(new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getId, walkRoadId)
                .eq(WalkRoad::getIsDeleted, 0)) == null) throw new UnifiedException("游步道信息不存在");
        List<BusinessFileDTO> res = new ArrayList<>();
        List<String> ids = walkRoadPicService.list(new LambdaQueryWrapper<WalkRoadPic>().eq(WalkRoadPic::getIsDeleted, 0)
                .eq(WalkRoadPic::getWalkRoadId, walkRoadId)).stream().map(v -> v.getPicId()).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if (fds.getRet() != null && !fds.getRet().isEmpty())
                res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The URL is the record's master URL followed directly by its fid, so base
                    // "B/" and fid "F" give "B/F".
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Picks rows by export type. The current-page and selected types take exactly the given ids.
     * Any other type filters by exact code and park id, or exports every non-deleted road when
     * neither is set. Rows are numbered from 1 in query order, and the material is given by name
     * only.
     */
    @Override
    public List<WalkRoadExportVo> exportList(WalkRoadExportRequest request) {
        LambdaQueryWrapper<WalkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getIsDeleted,0);
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            //当前页数据导出和选中导出
            lambdaQueryWrapper.in(WalkRoad::getId, request.getExportIds());
        } else {
            if (!StringUtils.isEmpty(request.getCode())) {
                // Unlike page, the code must match exactly here.
                lambdaQueryWrapper.eq(WalkRoad::getCode, request.getCode());
            }
            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(WalkRoad::getParentParkId, request.getParentParkId());
            }
        }
        List<WalkRoad> list = baseMapper.selectList(lambdaQueryWrapper);
        List<WalkRoadExportVo> walkRoadExportVos = new ArrayList<>();
        if (!list.isEmpty()) {
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0)).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Long, String> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));
            for (int i = 0; i < list.size(); i++) {
                WalkRoadExportVo vo = new WalkRoadExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
                // A missing material id, or one not in the dictionary, leaves the material name
                // empty in the export.
                if (list.get(i).getMaterialDicId() != null && dicMap.get(list.get(i).getMaterialDicId()) != null)
                    vo.setMaterialDicName(dicMap.get(list.get(i).getMaterialDicId()));
                walkRoadExportVos.add(vo);
            }
        }
        return walkRoadExportVos;
    }

    /**
     * Reads rows from an uploaded Excel file and saves them by code. Each row needs a code, park
     * name, length and width, and must meet the same limits as add. The park and the material are
     * given by name and mapped to ids, and an unknown name aborts the whole import. A code that
     * matches an existing non-deleted road takes that road's id, so saveOrUpdateBatch updates that
     * road; other codes are inserted.
     */
    @Transactional
    @Override
    public boolean importData(MultipartFile file) {
        List<WalkRoadImportVo> vos = new ArrayList<>();
        // Stays true when the file yields no rows; otherwise it holds the batch result.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            vos = ExcelUtil.getInputList(inputStream, WalkRoadImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // Maps names to entity ids; when two parks share a name, the first one listed
                // wins.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0")).stream()
                        .collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WALK_ROAD_MATERIAL.getCode()).stream()
                        .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));
                List<WalkRoad> walkRoads = baseMapper.selectList(new LambdaQueryWrapper<WalkRoad>().eq(WalkRoad::getIsDeleted, 0));
                Map<String, WalkRoad> bsMap = walkRoads.stream()
                        .collect(Collectors.toMap(WalkRoad::getCode, v -> v, (v1, v2) -> v1));
                // Keyed by code, so a later row with the same code replaces an earlier one, and
                // only the last such row is saved.
                Map<String, WalkRoad> importBs = new HashMap<>();
                for (WalkRoadImportVo t : vos) {
                    if (StringUtils.isEmpty(t.getCode())) throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    if (StringUtils.isEmpty(t.getParkName())) throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    if (t.getLength() == null) throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_LENGTH_NULL);
                    if (t.getWidth() == null) throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_WIDTH_NULL);
                    if (t.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
                    if (t.getRemark() != null && t.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");
                    if (t.getLength() < 0.0 || t.getLength() > 1000.0) throw new UnifiedException("长度范围必须在0-1000");
                    if (t.getWidth() < 0.0 || t.getWidth() > 1000.0) throw new UnifiedException("宽度范围必须在0-1000");
                    WalkRoad dto = new WalkRoad();
                    BeanUtils.copyProperties(t, dto);
                    if (t.getAddr() != null) {
                        if (t.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
                        dto.setAddress(t.getAddr());
                    }
                    // Always true at this point, since an empty park name was rejected above.
                    if (!StringUtils.isEmpty(t.getParkName())) {
                        if (parks.get(t.getParkName()) == null)
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        else dto.setParentParkId(parks.get(t.getParkName()));
                    }
                    if (!StringUtils.isEmpty(t.getMaterialDicName())) {
                        if (ms.get(t.getMaterialDicName()) == null)
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        else dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                    }
                    // Matching is against the roads loaded before the loop. A row with an existing
                    // code therefore becomes an update instead of a duplicate insert.
                    if (bsMap.containsKey(t.getCode())) dto.setId(bsMap.get(t.getCode()).getId());

                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) b = saveOrUpdateBatch(importBs.values());
            }
        } catch (UnifiedException e) {
            // Rethrown with the same message, so the row validation texts reach the caller instead
            // of falling into the generic handler below.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as reading the stream or parsing the sheet, becomes one
            // generic parse error. Both catch paths throw, so the transaction rolls back anything
            // already saved.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }
}

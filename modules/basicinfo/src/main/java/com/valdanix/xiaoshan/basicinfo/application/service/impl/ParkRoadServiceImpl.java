/*
 * Manages park road records together with their picture links and drawn line features on a map
 * layer. Saving through add and update validates field lengths and numeric ranges, checks that the
 * code is unique and that the parent park exists, resolves the material from a dictionary and
 * writes the road row. It then replaces the picture link rows and writes one line feature per
 * drawn line through the line editing helper; a failed feature write throws, so the transactional
 * save rolls back. The read methods detail, page and exportList load non-deleted roads and fill in
 * park and material names from lookup maps built once per call, with pictures resolved through a
 * remote file service. importData parses an Excel sheet, validates each row the same way and
 * upserts the rows, matching existing roads by code.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRoadSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRoadDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkRoadExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkRoadImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoad;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoadPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkRoadMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkRoadPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkRoadPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkRoadService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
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
 * 园路表(ParkRoad)表服务实现类
 */
@Service
public class ParkRoadServiceImpl extends ServiceImpl<ParkRoadMapper, ParkRoad> implements ParkRoadService {


    /**
     * Used to check that a road's parent park exists and to build park name lookups, keyed by
     * entity id for reads and by name for import.
     */
    @Resource
    private ParkService parkService;
    /**
     * Writes and removes the road's line features on the PARK_ROAD_LINE layer.
     */
    @Resource
    private LineEditHelper lineEditHelper;
    /**
     * Handles road–picture link rows when saving, replacing and listing pictures.
     */
    @Resource
    private ParkRoadPicService parkRoadPicService;
    /**
     * Only del uses the mapper directly, to delete the link rows for a whole id list in one
     * statement.
     */
    @Resource
    private ParkRoadPicMapper parkRoadPicMapper;
    /**
     * Remote file service that turns stored picture ids into file metadata and URLs in picList.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;
    /**
     * Source of the PARK_ROAD_MATERIAL dictionary, matched by value when saving, by id when
     * reading and by name when importing.
     */
    @Resource
    private DictionaryService dictionaryService;
    /**
     * 添加
     *
     * @param request
     * @return boolean
     */
    @Override
    @Transactional
    public boolean add(ParkRoadSaveRequest request) {
        // Validation runs before any query or write, so a rejected request changes nothing.
        // UnifiedException is thrown without being declared, so it is unchecked, and Spring's
        // @Transactional rolls back on it.
        if(request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        if(request.getRemark()!=null && request.getRemark().length()>200){
            throw new UnifiedException("备注不能超过200字");
        }
        // Unlike update, add requires both length and width. The range checks are inclusive, so 0
        // and 1000 pass while -1 or 1001 are rejected.
        if(request.getLength() == null || request.getWidth() ==null){
            throw new UnifiedException("长度和宽度不能为空");
        }
        if(request.getLength()<0 || request.getLength()>1000){
            throw new UnifiedException("长度范围必须在0-1000");
        }
        if(request.getWidth()<0 || request.getWidth()>1000){
            throw new UnifiedException("宽度范围必须在0-1000");
        }

        // A code already held by another row is rejected. If the request carries no id, any
        // existing row with this code fails the check. Deleted rows are not filtered here, so
        // their codes count too.
        ParkRoad g = getOne(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getCode, request.getCode()));
        if (g != null && !g.getId().equals(request.getId())) {
            throw new UnifiedException("园路编号重复");
        }

        // The parent is matched on the park's entity id, which is the same key the read methods
        // use to look up park names.
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId()));
        if(park ==null){
            throw new UnifiedException("所属公园不存在");
        }

        ParkRoad parkRoad = new ParkRoad();
        // Copies same-named properties only. Address and material have different names on the
        // request and the entity, so they are mapped by hand below.
        BeanUtils.copyProperties(request, parkRoad);

        //地址
        if(request.getAddr() !=null){
            // Address is optional, but it is limited to 50 characters when present.
            if(request.getAddr().length()>50){
                throw new UnifiedException("地址不能超过50字");
            }
            parkRoad.setAddress(request.getAddr());
        }
        //材质
        if(request.getMaterialDic() !=null){
            // The request carries the material's dictionary value, not its id. The first
            // dictionary entry whose value equals it supplies the id. With no match, no error is
            // raised and materialDicId keeps whatever the property copy set.
            List<DictionaryDTO> dictionaryDTOS = dictionaryService
                    .listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode());
            List<DictionaryDTO> dic = dictionaryDTOS.stream().filter(v -> v.getValue().equals(request.getMaterialDic()))
                    .collect(Collectors.toList());
            if(!dic.isEmpty()){
                parkRoad.setMaterialDicId(dic.get(0).getId());
            }

        }
        // isLineExist becomes 1 whenever the request lists any line, even if every line has no
        // points and is skipped below.
        List<Line> lineList = request.getLines();

        //是否有线图层
        parkRoad.setIsLineExist((lineList != null && !lineList.isEmpty()) ? 1 : 0);
        // If the insert reports failure, the method returns false before any picture or feature is
        // written.
        if (!save(parkRoad)) {
            return false;
        }

        // The saved row is read back by its code, which relies on the uniqueness check above, to
        // get the id used for the picture links and for the feature's BusinessID.
        ParkRoad pr = getOne(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getCode, request.getCode()));

        // Blank picture ids are dropped. Each remaining id becomes a non-deleted link row pointing
        // at the new road.
        if(request.getPicIds() !=null && !request.getPicIds().isEmpty()){
            parkRoadPicService.saveBatch(request.getPicIds().stream().filter(c->!StringUtils.isEmpty(c)).map(id->{
                ParkRoadPic prc = new ParkRoadPic();
                prc.setPicId(id);
                prc.setIsDeleted(0);
                prc.setParkRoadId(pr.getId());
                return prc;
            }).collect(Collectors.toList()));
        }

        //保存图形要素
        boolean[] result = {true};
        // The result sits in a one-element array because the lambda below can only change state
        // through an effectively final reference. Lines without points are skipped and produce no
        // feature.
        if (null != lineList && lineList.size() > 0) {
            //如果绘制了线
            lineList.forEach(line -> {
                if (null != line.getPointList() && line.getPointList().size() > 0) {
                    // Each feature carries two attributes: BusinessID holds the road id and Name
                    // holds the road code, which links the feature back to the road row.
                    GisLine2D line2D = new GisLine2D();
                    List<FieldDTO> fieldDTOList = new ArrayList<>();
                    //图形要素属性赋值
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    dto.setValue(pr.getId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(pr.getCode());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);
                    line2D.setId(line.getSmId());
                    line2D.setFieldDTOS(fieldDTOList);
                    line2D.setLayerName(LayerEnum.PARK_ROAD_LINE.getType());
                    //点list复制
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    // Points are copied property by property, and each point's smId is carried
                    // over as the GIS point id.
                    line.getPointList().forEach(i -> {
                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(i, gisPoint2D);
                        gisPoint2D.setId(i.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    line2D.setPointList(gisPoint2DList);
                    line2D.setId(line.getSmId());
                    //添加线数据
                    result[0] &= lineEditHelper.addLine(line2D);
                }
            });

        }
        // The non-short-circuit &= means every line is still sent after one fails, and a single
        // failure leaves the result false. For example, with three lines where the second write
        // returns false, all three are attempted and the exception then rolls back the road row
        // and picture links.
        if(!result[0]){
            throw new UnifiedException("新增园路信息失败");
        }
        return result[0];

    }

    /**
     * 修改
     *
     * @param request
     * @return boolean
     */
    @Override
    @Transactional
    public boolean update(ParkRoadSaveRequest request) {
        // Same length and range checks as add, except that length and width may be omitted; only
        // supplied values are range checked.
        if(request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        if(request.getRemark()!=null && request.getRemark().length()>200){
            throw new UnifiedException("备注不能超过200字");
        }
        // An id is required because the row is updated by id.
        if(request.getId() == null){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
        }
        if(request.getLength() !=null) {
            if (request.getLength() < 0 || request.getLength() > 1000) {
                throw new UnifiedException("长度范围必须在0-1000");
            }
        }
        if(request.getWidth() !=null) {
            if (request.getWidth() < 0 || request.getWidth() > 1000) {
                throw new UnifiedException("宽度范围必须在0-1000");
            }
        }

        // The target must exist and must not be soft deleted. Its id and code feed the feature
        // attributes below.
        ParkRoad pr = getOne(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getId, request.getId())
                .eq(ParkRoad::getIsDeleted, 0));
        if(pr ==null){
            throw new UnifiedException("园路不存在");
        }
        // A code is accepted if no row holds it, or if the row holding it is this road itself.
        ParkRoad p = getOne(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getCode, request.getCode()));
        if (p != null && !p.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }

        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId()));
        if(park ==null){
            throw new UnifiedException("所属公园不存在");
        }

        ParkRoad parkRoad = new ParkRoad();
        // Same property copy and hand mapping of address as in add.
        BeanUtils.copyProperties(request, parkRoad);
        //地址
        if(request.getAddr() !=null){
            if(request.getAddr().length()>50){
                throw new UnifiedException("地址不能超过50字");
            }
            parkRoad.setAddress(request.getAddr());
        }
        //材质
        if(request.getMaterialDic() !=null){
            // Material is resolved by dictionary value as in add, and an unknown value is ignored.
            List<DictionaryDTO> dic = dictionaryService
                    .listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if(!dic.isEmpty()){
                parkRoad.setMaterialDicId(dic.get(0).getId());
            }

        }

        // isLineExist again depends only on whether the line list is non-empty.
        List<Line> lineList = request.getLines();

        //是否有线图层
        parkRoad.setIsLineExist((lineList != null && !lineList.isEmpty()) ? 1 : 0);

        // A failed update returns false before pictures or features change.
        if (!updateById(parkRoad)) {
            return false;
        }

        //图片
        parkRoadPicService.remove(new LambdaQueryWrapper<ParkRoadPic>().eq(ParkRoadPic::getIsDeleted, 0)
                .eq(ParkRoadPic::getParkRoadId, request.getId()));

        // All existing non-deleted links were removed just before this, so the supplied list
        // replaces the old one. A null or empty picIds leaves the road with no pictures, and blank
        // ids are dropped.
        if(request.getPicIds()!=null && !request.getPicIds().isEmpty()){
            parkRoadPicService.saveBatch(request.getPicIds().stream().filter(c->!StringUtils.isEmpty(c)).map(v->{
                ParkRoadPic pic = new ParkRoadPic();
                pic.setPicId(v);
                pic.setIsDeleted(0);
                pic.setParkRoadId(request.getId());
                return pic;
            }).collect(Collectors.toList()));
        }

        //保存图形要素
        boolean[] result = {true};

        // Features are replaced wholesale. The road's existing lines on the layer are deleted in
        // both branches, and then each line with points is added again, so sending no lines clears
        // the road's geometry.
        if (null != lineList && lineList.size() > 0) {

            //删除原本线数据
            lineEditHelper.deleteLine(request.getId(), LayerEnum.PARK_ROAD_LINE.getType());
            lineList.forEach(line -> {

                if (null != line.getPointList() && line.getPointList().size() > 0) {

                    GisLine2D line2D = new GisLine2D();

                    List<FieldDTO> fieldDTOList = new ArrayList<>();

                    //图形要素属性赋值
                    FieldDTO dto = new FieldDTO();
                    dto.setName("BusinessID");
                    // BusinessID uses the stored row's id, which equals request.getId() after the
                    // lookup above.
                    dto.setValue(pr.getId().toString());
                    FieldDTO dto2 = new FieldDTO();
                    dto2.setName("Name");
                    dto2.setValue(pr.getCode());
                    fieldDTOList.add(dto);
                    fieldDTOList.add(dto2);

                    line2D.setId(line.getSmId());

                    line2D.setFieldDTOS(fieldDTOList);

                    line2D.setLayerName(LayerEnum.PARK_ROAD_LINE.getType());

                    //点list复制
                    List<GisPoint2D> gisPoint2DList = new ArrayList<>();
                    // Points are copied the same way as in add, with smId becoming the GIS point
                    // id.
                    line.getPointList().forEach(i -> {

                        GisPoint2D gisPoint2D = new GisPoint2D();
                        BeanUtils.copyProperties(i, gisPoint2D);
                        gisPoint2D.setId(i.getSmId());
                        gisPoint2DList.add(gisPoint2D);
                    });
                    line2D.setPointList(gisPoint2DList);

                    line2D.setId(line.getSmId());

                    //添加线数据
                    result[0] &= lineEditHelper.addLine(line2D);
                }
            });
        } else {
            //删除原本线数据
            lineEditHelper.deleteLine(request.getId(), LayerEnum.PARK_ROAD_LINE.getType());
        }

        // As in add, every line is attempted, and any failure throws so that the row and picture
        // changes roll back.
        if(!result[0]){
            throw new UnifiedException("修改园路信息失败");
        }
        return result[0];
    }

    /**
     * 批量删除
     *
     * @param ids
     * @return boolean
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Picture links are deleted first, then the road rows. Line features are removed only when
        // at least one road row was deleted, and a failed feature delete throws to roll back both
        // deletes. The method returns true only if some road row was removed, so ids that match
        // nothing give false.
        parkRoadPicMapper.delete(new LambdaQueryWrapper<ParkRoadPic>().in(ParkRoadPic::getParkRoadId, ids));
        int i = baseMapper.deleteBatchIds(ids);
        if (i > 0 && !lineEditHelper.deleteLines(LayerEnum.PARK_ROAD_LINE.getType(), ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        return i > 0;
    }

    /**
     * 园路详情
     *
     * @param request
     * @return java.util.List<com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRoadDTO>
     */
    @Override
    public List<ParkRoadDTO> detail(ParkRoadSearchReqDTO request) {
        // Only non-deleted roads are read; if the request has no id, every such road is returned.
        LambdaQueryWrapper<ParkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<ParkRoad>()
                .eq(ParkRoad::getIsDeleted, 0);

        if (request.getId() != null) {
            lambdaQueryWrapper.eq(ParkRoad::getId, request.getId());
        }

        List<ParkRoad> list = baseMapper.selectList(lambdaQueryWrapper);

        List<ParkRoadDTO> res = new ArrayList<>();
        // The park and material lookups are built once for the whole list rather than per row, and
        // duplicate keys keep the first entry.
        if(!list.isEmpty()) {

            //所属公园
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //材质
            Map<Long, DictionaryDTO> dicMap = dictionaryService
                    .listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            // A road whose park or material is not found keeps a null park name or material name.
            // Each road also calls picList, which runs its own existence check, link query and
            // remote call.
            res = list.stream().map(v -> {
                ParkRoadDTO parkRoadDTO = new ParkRoadDTO();
                BeanUtils.copyProperties(v, parkRoadDTO);
                parkRoadDTO.setAddr(v.getAddress());
                parkRoadDTO.setParkName(map.get(v.getParentParkId()));
                //材质
                DictionaryDTO dic = dicMap.get(parkRoadDTO.getMaterialDicId());
                if (dic != null) {
                    parkRoadDTO.setMaterialDicName(dic.getName());
                    parkRoadDTO.setMaterialDic(dic.getValue());
                }
                //图片
                parkRoadDTO.setPictures(picList(parkRoadDTO.getId()));

                return parkRoadDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * 园路分页
     *
     * @param request
     * @return com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRoadDTO>
     */
    @Override
    public Page<ParkRoadDTO> page(ParkRoadSearchReqDTO request) {
        // current and size come straight from the request, and selectPage fills in the page's
        // records and total.
        Page<ParkRoad> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<ParkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<ParkRoad>()
                .eq(ParkRoad::getIsDeleted, 0);

        // Code is a partial LIKE match here, while exportList matches it exactly.
        if (!StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(ParkRoad::getCode, request.getCode());
        }

        if (request.getId() != null) {
            lambdaQueryWrapper.eq(ParkRoad::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(ParkRoad::getParentParkId, request.getParkId());
        }
        baseMapper.selectPage(page, lambdaQueryWrapper);

        // Only the paging figures are copied to the result page; the records are rebuilt as DTOs.
        Page<ParkRoadDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<ParkRoadDTO> list = new ArrayList<>();

        if (!page.getRecords().isEmpty()) {
            //所属公园
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //材质
            Map<Long, DictionaryDTO> dicMap = dictionaryService
                    .listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            for (int i = 0; i < page.getRecords().size(); i++) {
                ParkRoadDTO parkRoadDTO = new ParkRoadDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), parkRoadDTO);
                // No is the 0-based position within the current page, so the rows of a page of 10
                // are numbered 0 to 9 on every page. exportList starts at 1 instead.
                parkRoadDTO.setNo(i);
                parkRoadDTO.setParkName(map.get(parkRoadDTO.getParentParkId()));
                //材质
                DictionaryDTO dic = dicMap.get(parkRoadDTO.getMaterialDicId());
                if (dic != null) {
                    parkRoadDTO.setMaterialDicName(dic.getName());
                    parkRoadDTO.setMaterialDic(dic.getValue());
                }
                // One picList call per row adds a remote file lookup for each record.
                parkRoadDTO.setPictures(picList(parkRoadDTO.getId()));

                // Address is set by hand because the entity calls it address and the DTO calls it
                // addr.
                parkRoadDTO.setAddr(page.getRecords().get(i).getAddress());

                list.add(parkRoadDTO);
            }
        }
        res.setRecords(list);
        return res;
    }

    /**
     * 图片文件列表
     *
     * @param parkRoadId
     * @return
     */
    @Override
    public List<BusinessFileDTO> picList(Long parkRoadId) {
        // Throws when the road is missing or soft deleted. detail and page only pass ids of rows
        // they have just read as non-deleted.
        if (getOne(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getId, parkRoadId)
                .eq(ParkRoad::getIsDeleted, 0)) == null) {
            throw new UnifiedException("园路信息不存在");
        }
        List<BusinessFileDTO> res = new ArrayList<>();
        // Only non-deleted link rows contribute picture ids.
        List<String> ids = parkRoadPicService.list(new LambdaQueryWrapper<ParkRoadPic>().eq(ParkRoadPic::getIsDeleted, 0)
                .eq(ParkRoadPic::getParkRoadId, parkRoadId)).stream().map(v -> v.getPicId()).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            // The remote call is skipped for an empty id list, and a null or empty ret yields an
            // empty list rather than an error.
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The picture URL is the master URL string with the fid appended directly; no
                    // separator is added.
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());

            }
        }
        return res;
    }

    /**
     * 导出数据
     *
     * @return
     */
    @Override
    public List<ParkRoadExportVo> exportList(ParkRoadExportRequest request) {
        // Current-page and selected exports restrict the result to the given ids and ignore the
        // code and park filters. Any other export type applies those filters, and code must match
        // exactly.
        LambdaQueryWrapper<ParkRoad> lambdaQueryWrapper = new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getIsDeleted, 0);
        //导出哪些数据
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType()
                || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            lambdaQueryWrapper.in(ParkRoad::getId, request.getExportIds());
        } else {
            if (!StringUtils.isEmpty(request.getCode())) {
                lambdaQueryWrapper.eq(ParkRoad::getCode, request.getCode());
            }
            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(ParkRoad::getParentParkId, request.getParentParkId());
            }
        }

        List<ParkRoad> list = baseMapper.selectList(lambdaQueryWrapper);
        List<ParkRoadExportVo> parkRoadExportVos = new ArrayList<>();
        if (!list.isEmpty()) {
            //所属公园
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            //材质
            Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));

            // No is 1-based here, so the first exported row gets 1. The material name stays null
            // when the road has no material id or the id is not in the dictionary.
            for (int i = 0; i < list.size(); i++) {
                ParkRoadExportVo vo = new ParkRoadExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
                if (list.get(i).getMaterialDicId() != null) {
                    if (dicBMMap.get(list.get(i).getMaterialDicId()) != null)
                        vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                }
                parkRoadExportVos.add(vo);
            }
        }

        return parkRoadExportVos;
    }

    /**
     * 导入
     *
     * @param file
     * @return
     */
    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        List<String> errorList = new ArrayList<>();
        // b stays true when the sheet yields no rows or nothing to save.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            // ExcelUtil maps the rows onto ParkRoadImportVo. An empty result skips all lookups and
            // writes nothing.
            List<ParkRoadImportVo> vos = ExcelUtil.getInputList(inputStream, ParkRoadImportVo.class, 1, 1);
            // Parks are keyed by name and materials by dictionary name, because the sheet holds
            // display names rather than ids. A duplicate name maps to the first entry.
            if (!CollectionUtils.isEmpty(vos)) {

                //excel文件中有重复的数据，则更新
                //所属公园map;
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0"))
                        .stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                //材质
                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.PARK_ROAD_MATERIAL.getCode()).stream()
                        .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));


                // Existing non-deleted roads, keyed by code, decide whether a row updates an
                // existing road or inserts a new one.
                List<ParkRoad> parkRoads = baseMapper.selectList(new LambdaQueryWrapper<ParkRoad>().eq(ParkRoad::getIsDeleted, 0));
                Map<String, ParkRoad> bsMap = parkRoads.stream().collect(Collectors.toMap(ParkRoad::getCode, v -> v, (v1, v2) -> v1));

                // importBs is keyed by code, so if the sheet repeats a code, the later row
                // replaces the earlier one and only one record is saved for it.
                Map<String, ParkRoad> importBs = new HashMap<>();
                for (ParkRoadImportVo t : vos) {
                    // Any invalid row aborts the whole import before anything is written, because
                    // saving happens only after the loop. Code, park name, length and width are
                    // required, with the same length and range limits as add.
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    if (t.getLength() == null) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_LENGTH_NULL);
                    }
                    if (t.getWidth() == null) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_WIDTH_NULL);
                    }
                    if(t.getCode().length()>20){
                        throw new UnifiedException("编号不能超过20字");
                    }
                    if(t.getAddr()!=null && t.getAddr().length()>50){
                        throw new UnifiedException("地址不能超过50字");
                    }
                    if(t.getRemark()!=null && t.getRemark().length()>200){
                        throw new UnifiedException("备注不能超过200字");
                    }
                    if(t.getLength()<0 || t.getLength()>1000){
                        throw new UnifiedException("长度范围必须在0-1000");
                    }
                    if(t.getWidth()<0 || t.getWidth()>1000){
                        throw new UnifiedException("宽度范围必须在0-1000");
                    }
                    ParkRoad dto = new ParkRoad();
                    BeanUtils.copyProperties(t,dto);
                    dto.setAddress(t.getAddr());

                    // The park name is already known to be non-empty here. An unknown name throws
                    // with the name in the message.
                    if (!StringUtils.isEmpty(t.getParkName())) {
                        if (parks.get(t.getParkName()) == null)
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        dto.setParentParkId(parks.get(t.getParkName()));
                    }

                    // Material is optional, but a named material must exist in the dictionary.
                    if(!StringUtils.isEmpty(t.getMaterialDicName())){
                        if(ms.get(t.getMaterialDicName())==null){
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        }
                        dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                    }
                    // Copying the existing id turns the row into an update of that road; without
                    // it, saveOrUpdateBatch inserts the row. For example, a sheet row with code
                    // R01, when R01 already exists, overwrites that road's fields.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    b = saveOrUpdateBatch(importBs.values());
                }
            }
        } catch (UnifiedException e) {
            // Validation errors are rethrown with the same message. Any other failure, such as an
            // unreadable input stream, is reported as an Excel parse failure after the stack trace
            // is printed. Both are unchecked, so the transaction rolls back.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }
}

/*
 * Manages RiverWaterHole records stored through MyBatis-Plus, using an isDeleted value of 0 to
 * mark live rows, and supports paged and unpaged queries, create, update, delete, Excel export
 * rows and Excel import. Read paths load every river once to turn riverId into a river name, and
 * load the RIVER_WATER_HOLE_TYPE dictionary once to turn holeTypeDic into a display name. Picture
 * links live in RiverWaterHolePic rows, and their file details come from the remote file client.
 * Map points on the RIVER_WATER_HOLE_POINT layer are written through PointEditHelper after the
 * database write. Each point is tagged with BusinessID (the record id) and Name.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.river.waterHole.RiverWaterHoleSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.waterHole.RiverWaterHoleDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverWaterHoleExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverWaterHoleImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHole;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHolePic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverWaterHoleMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverWaterHolePicService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverWaterHoleService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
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
import org.springframework.web.multipart.MultipartFile;

/**
* <p>
* 服务实现类
* </p>
*
*/
@Service
public class RiverWaterHoleServiceImpl extends ServiceImpl<RiverWaterHoleMapper, RiverWaterHole> implements RiverWaterHoleService {
    @Resource
    private RiverService riverService;
    @Resource
    private DictionaryService dictionaryService;
    @Resource
    private RiverWaterHolePicService riverWaterHolePicService;
    /**
     * Remote file service; picList sends it picture ids and builds each picture URL from the
     * master URL plus the fid it returns.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;
    /**
     * Writes GIS points. When one of its calls returns false, the transactional methods throw
     * UnifiedException. That exception must be unchecked, since no method declares it, so Spring's
     * default rule rolls back the database writes made earlier in the same call.
     */
    @Resource
    private PointEditHelper pointEditHelper;


    /**
     * Runs the paged query, then copies current, size and total into a new DTO page so the records
     * can be swapped for DTOs. The lookup maps are built only when the page has records, so an
     * empty page costs one query. Each record also calls picList, which runs one picture-link
     * query and, when links exist, one remote call.
     */
    @Override
    public Page<RiverWaterHoleDTO> page(RiverWaterHoleRequest request) {
        Page<RiverWaterHole> page = new Page<>(request.getCurrent(),request.getSize());
        LambdaQueryWrapper<RiverWaterHole> lambdaQueryWrapper = new LambdaQueryWrapper<RiverWaterHole>()
                .eq(RiverWaterHole::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(RiverWaterHole::getName, request.getName());
        }
        if(request.getRiverId()!=null){
            lambdaQueryWrapper.eq(RiverWaterHole::getRiverId,request.getRiverId());
        }
        baseMapper.selectPage(page,lambdaQueryWrapper);

        Page<RiverWaterHoleDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<RiverWaterHoleDTO> list = new ArrayList<>();
        if(!page.getRecords().isEmpty()){
            // The wrapper adds no conditions, so rivers of any isDeleted value are in the map. The
            // merge function keeps the first name when two rivers share an entityId, so toMap does
            // not throw on duplicate keys. toMap does reject null values, so every river returned
            // needs a non-null name.
            Map<Long,String> map = riverService.list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(River::getEntityId, River::getName,(v1,v2)->v1));
            // Keyed by the dictionary's integer value, which is the form stored in holeTypeDic.
            // For example, a record with holeTypeDic 2 gets the name of the dictionary entry whose
            // value is 2.
            Map<Integer, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_WATER_HOLE_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getValue, v -> v,(v1,v2)->v1));
            for(int i=0;i< page.getRecords().size();i++){
                RiverWaterHoleDTO dto = new RiverWaterHoleDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), dto);
                // When the river is not in the map, riverName stays unset instead of being set to
                // null explicitly.
                if(map.containsKey(dto.getRiverId())){
                    dto.setRiverName(map.get(dto.getRiverId()));
                }
                // When no dictionary entry matches the record's value, holeTypeDicName stays null.
                DictionaryDTO dic = dicBMMap.get(dto.getHoleTypeDic());
                if(dic != null){
                    dto.setHoleTypeDicName(dic.getName());
                }

                // Pictures are filled only on this paged path; list and exportList leave them out.
                dto.setPictures(picList(dto.getId()));
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    /**
     * Unpaged form of page. It adds an optional exact-id filter and returns DTOs with the river
     * name and type name resolved, but without pictures. An empty result skips the river and
     * dictionary lookups.
     */
    @Override
    public List<RiverWaterHoleDTO> list(RiverWaterHoleRequest request) {
        LambdaQueryWrapper<RiverWaterHole> lambdaQueryWrapper = new LambdaQueryWrapper<RiverWaterHole>()
                .eq(RiverWaterHole::getIsDeleted, 0);
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(RiverWaterHole::getName, request.getName());
        }
        if(request.getId()!=null){
            lambdaQueryWrapper.eq(RiverWaterHole::getId,request.getId());
        }
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(RiverWaterHole::getName, request.getName());
        }
        if(request.getRiverId()!=null){
            lambdaQueryWrapper.eq(RiverWaterHole::getRiverId,request.getRiverId());
        }
        List<RiverWaterHole> list = baseMapper.selectList(lambdaQueryWrapper);
        List<RiverWaterHoleDTO> res = new ArrayList<>();
        if(!list.isEmpty()){
            Map<Long,String> map = riverService.list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(River::getEntityId, River::getName,(v1,v2)->v1));
            Map<Integer, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_WATER_HOLE_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getValue, v -> v,(v1,v2)->v1));
            res = list.stream().map(v->{
                RiverWaterHoleDTO dto = new RiverWaterHoleDTO();
                BeanUtils.copyProperties(v,dto);
                if(map.containsKey(dto.getRiverId())){
                    dto.setRiverName(map.get(dto.getRiverId()));
                }
                DictionaryDTO dic = dicBMMap.get(dto.getHoleTypeDic());
                if(dic != null){
                    dto.setHoleTypeDicName(dic.getName());
                }
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Collects the picIds of live links for holeId and asks the file service for their details.
     * With no links, or a null or empty reply, the result is an empty list, never null. The
     * picture URL is a plain concatenation with no separator added: master URL "M" and fid "F"
     * give "MF".
     */
    @Override
    public List<BusinessFileDTO> picList(Long holeId) {
        List<BusinessFileDTO> res = new ArrayList<>();
        List<String> ids = riverWaterHolePicService.list(new LambdaQueryWrapper<RiverWaterHolePic>()
                .eq(RiverWaterHolePic::getIsDeleted, 0)
                .eq(RiverWaterHolePic::getHoleId,holeId)).stream().map(RiverWaterHolePic::getPicId).collect(Collectors.toList());
        if(!ids.isEmpty()){
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if(fds.getRet()!=null && !fds.getRet().isEmpty()){
                res = fds.getRet().stream().map(v->{
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    dto.setPicurl(v.getSeaWeedfsMasterUrl()+v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    /**
     * Removes the picture links for the ids, then deletes the rows by id. Points are deleted only
     * when at least one row was affected, and a failed point delete throws, which rolls back both
     * database steps. The result is true when at least one row was deleted.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // 删除 业务-图片关系
        riverWaterHolePicService.remove(new LambdaQueryWrapper<RiverWaterHolePic>().in(RiverWaterHolePic::getHoleId, ids));
        int i = baseMapper.deleteBatchIds(ids);
        // 删除点位信息
        if(i>0){
            // This overload takes the layer type first and a list of ids; update calls a different
            // overload that takes a single id and then the layer.
            if (!pointEditHelper.deletePoint(LayerEnum.RIVER_WATER_HOLE_POINT.getType(), ids) ) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
            }
        }
        return i>0;
    }

    /**
     * Rejects the request when a live row already has the same code or the same name, then inserts
     * the record as live. It then links the pictures and, when both coordinates are present, adds
     * a map point. Returns false only when save reports failure. A failed point add throws and
     * rolls back the insert and the picture links.
     */
    @Override
    @Transactional
    public boolean add(RiverWaterHoleSaveRequest request) {
        boolean res = true;
        RiverWaterHole billboard = getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getCode,request.getCode())
                .eq(RiverWaterHole::getIsDeleted, 0));
        if(billboard!=null){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        if(getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getName,request.getName())
                .eq(RiverWaterHole::getIsDeleted, 0))!=null){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }
        billboard = new RiverWaterHole();
        BeanUtils.copyProperties(request,billboard);
        billboard.setIsDeleted(0);
        if(!save(billboard)){
            return false;
        }
        // Re-reads the new row by code alone, without an isDeleted filter; the id of this row, wd,
        // is what the picture links and the point's BusinessID use.
        RiverWaterHole wd = getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getCode, request.getCode()));
        // Passes the id generated by save back to the caller through the request object.
        request.setId(billboard.getId());
        // 保存业务-图片关联关系
        if(request.getPicIds()!=null && !request.getPicIds().isEmpty()){
            riverWaterHolePicService.saveBatch(request.getPicIds().stream().map(v->{
                RiverWaterHolePic pc = new RiverWaterHolePic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setHoleId(wd.getId());
                return pc;
            }).collect(Collectors.toList()));
        }
        // 保存业务-点位关联关系
        if(request.getPoint()!=null && request.getPoint().getX()!=null && request.getPoint().getY()!=null){
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            // Copies coordinates and any other matching properties from the request point. The tag
            // fields and the layer name set below overwrite whatever was copied into those
            // properties.
            BeanUtils.copyProperties(request.getPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(wd.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.RIVER_WATER_HOLE_POINT.getType());
            res = pointEditHelper.addPoint(point);
            if (!res) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
            }
            return res;

        }
        return true;
    }

    /**
     * Requires a non-null id that matches a live row. The code and name may stay the same as
     * before, but they may not match another live row, which is why each check compares the found
     * id with request.getId(). The entity is rebuilt from the request and saved with updateById,
     * and false from that call returns false before pictures or points are touched.
     */
    @Override
    @Transactional
    public boolean update(RiverWaterHoleSaveRequest request) {
        if(request.getId() ==null ){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        boolean res = false;
        RiverWaterHole billboard = getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getId,request.getId())
                .eq(RiverWaterHole::getIsDeleted, 0));
        if(billboard ==null ){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        billboard = getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getCode,request.getCode())
                .eq(RiverWaterHole::getIsDeleted, 0));
        if(billboard!=null && !billboard.getId().equals(request.getId())){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        billboard = getOne(new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getName,request.getName())
                .eq(RiverWaterHole::getIsDeleted, 0));
        if(billboard!=null && !billboard.getId().equals(request.getId())){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_NAME);
        }
        billboard = new RiverWaterHole();
        BeanUtils.copyProperties(request,billboard);
        billboard.setIsDeleted(0);
        if(!updateById(billboard)){
            return false;
        }
        // 保存业务-图片关联关系
        // 先删除旧的关系
        riverWaterHolePicService.remove(new LambdaQueryWrapper<RiverWaterHolePic>().eq(RiverWaterHolePic::getIsDeleted,0).eq(RiverWaterHolePic::getHoleId,request.getId()));
        if(request.getPicIds()!=null && !request.getPicIds().isEmpty()){
            // 保存新的关系
            riverWaterHolePicService.saveBatch(request.getPicIds().stream().map(v->{
                RiverWaterHolePic pc = new RiverWaterHolePic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setHoleId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        }
        // 保存业务-点位关联关系
        if(request.getPoint()!=null && request.getPoint().getX()!=null && request.getPoint().getY()!=null){
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(),point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.RIVER_WATER_HOLE_POINT.getType());
            res = pointEditHelper.updatePoint(point,request.getId());
        }else{
            // This overload takes a single id and then the layer type, the reverse of the list
            // form used in del.
            res  = pointEditHelper.deletePoint(request.getId(),LayerEnum.RIVER_WATER_HOLE_POINT.getType());
        }
        if (!res) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }


    /**
     * Builds export rows for the current page or for selected rows, both of which are driven only
     * by exportIds, or otherwise for every live row matching the name and river filters. An empty
     * or null exportIds in the id-driven modes returns an empty list without querying.
     */
    @Override
    public List<RiverWaterHoleExportVo> exportList(RiverWaterHoleExportRequest request) {
        List<RiverWaterHoleExportVo> vos = new ArrayList<>();
        LambdaQueryWrapper<RiverWaterHole> lambdaQueryWrapper = new LambdaQueryWrapper<RiverWaterHole>().eq(RiverWaterHole::getIsDeleted, 0);
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType()
                || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) {
                return vos;
            }
            lambdaQueryWrapper.in(RiverWaterHole::getId, request.getExportIds());
        } else {
            if (!StringUtils.isEmpty(request.getName())) {
                lambdaQueryWrapper.like(RiverWaterHole::getName, request.getName());
            }
            if(request.getRiverId()!=null){
                lambdaQueryWrapper.eq(RiverWaterHole::getRiverId,request.getRiverId());
            }
        }
        List<RiverWaterHole> list = this.baseMapper.selectList(lambdaQueryWrapper);
        if (!list.isEmpty()) {
            Map<Long,String> map = riverService.list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(River::getEntityId, River::getName,(v1, v2)->v1));
            Map<Integer, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_WATER_HOLE_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getValue, v -> v,(v1,v2)->v1));
            // No is a 1-based serial number in query order: the third row fetched gets 3.
            for (int i = 0; i < list.size(); i++) {
                RiverWaterHoleExportVo vo = new RiverWaterHoleExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                vo.setNo(i + 1);
                // Unlike page and list, this calls map.get directly, so an unknown river leaves
                // riverName null.
                vo.setRiverName(map.get(list.get(i).getRiverId()));
                DictionaryDTO dic = dicBMMap.get(list.get(i).getHoleTypeDic());
                if(dic != null){
                    vo.setHoleTypeDicName(dic.getName());
                }
                vos.add(vo);
            }
        }
        return vos;
    }


    /**
     * Parses the sheet into import rows and checks every row before anything is written, so the
     * first invalid row aborts the import with no database writes. Rows whose code matches a live
     * record update that record; other rows are inserted. After saving, the points of all imported
     * codes are deleted and rebuilt from their stored longitude and latitude. Returns true when
     * the sheet is empty.
     */
    @Override
    public boolean importData(MultipartFile file) {
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<RiverWaterHoleImportVo> vos = ExcelUtil.getInputList(inputStream, RiverWaterHoleImportVo.class, 1, 1);
            if (!CollectionUtils.isEmpty(vos)) {
                // The river lookup here is keyed by name and limited to rivers whose isDeleted
                // equals "0"; on duplicate names the first river's id is kept.
                Map<String, Long> rivers = riverService.list(new LambdaQueryWrapper<River>()
                                .eq(River::getIsDeleted, "0"))
                        .stream().collect(Collectors.toMap(River::getName, River::getEntityId,(v1,v2)->v1));
                // Reverse of the read-side dictionary map: the sheet holds the type's display
                // name, and this map turns it into the stored integer value.
                Map<String, Integer> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_WATER_HOLE_TYPE.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName,DictionaryDTO::getValue,(v1,v2)->v1));

                List<RiverWaterHole> billboards = this.baseMapper.selectList(new LambdaQueryWrapper<RiverWaterHole>()
                        .eq(RiverWaterHole::getIsDeleted, 0));
                // Existing live records by code: a hit makes the row an update of that record.
                Map<String, RiverWaterHole> bsMap = billboards.stream().collect(Collectors.toMap(RiverWaterHole::getCode, v -> v,(v1,v2)->v1));
                // Name-to-code map used for duplicate-name checks. Each accepted row is added to
                // it, so the check also covers rows earlier in the same sheet.
                Map<String, String> names = billboards.stream().collect(Collectors.toMap(RiverWaterHole::getName, RiverWaterHole::getCode,(v1,v2)->v1));
                Map<String, RiverWaterHole> importBs = new HashMap<>();

                for (RiverWaterHoleImportVo t : vos) {
                    // 校验 编码名称
                    if (StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if (StringUtils.isEmpty(t.getName())) {
                        throw new UnifiedException("配水口名称不能为空");
                    }
                    if(t.getCode().length()>20){
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    if(t.getName() !=null && t.getName().length()>20){
                        throw new UnifiedException("名称长度不能超过20字");
                    }
                    if(t.getAddr() !=null && t.getAddr().length()>50){
                        throw new UnifiedException("地址长度不能超过50字");
                    }

                    if(t.getRemark() !=null && t.getRemark().length()>200){
                        throw new UnifiedException("备注长度不能超过200字");
                    }


                    // A name may repeat only with the same code. Example: a live record named A
                    // has code C1. A row with name A and code C2 is rejected, while a row with
                    // name A and code C1 passes and updates that record.
                    if (names.containsKey(t.getName()) && !names.get(t.getName()).equals(t.getCode())) {
                        throw new UnifiedException("配水口名称：" + t.getName() + " 重复");
                    }
                    names.put(t.getName(), t.getCode());

                    if (t.getBottomHeight() != null) {
                        if (t.getBottomHeight() > 100 || t.getBottomHeight() < -100) {
                            throw new UnifiedException("底部标高取值范围-100~100");
                        }
                        // Decimal places are counted from the number's string form. Example:
                        // 12.345 becomes "12.345", the part after the dot is "345", which is 3
                        // digits, more than 2, so the row is rejected. 12.3 gives "3" and passes.
                        String[] ls = t.getBottomHeight().toString().split("\\.");
                        if (ls.length > 1 && ls[1].length() > 2) {
                            throw new UnifiedException("底部标高小数位不能超过2位");
                        }
                    }

                    // Only non-negative latitudes up to 90 and longitudes up to 180 pass, so
                    // coordinates west or south of zero are rejected.
                    if (t.getLatitude() != null) {
                        if (t.getLatitude() > 90 || t.getLatitude() < 0) {
                            throw new UnifiedException("纬度取值范围0~90");
                        }
                    }
                    if (t.getLongitude() != null) {
                        if (t.getLongitude() > 180 || t.getLongitude() < 0) {
                            throw new UnifiedException("经度取值范围0~180");
                        }
                    }
                    if (t.getLatitude() != null) {
                        String[] ls = t.getLatitude().toString().split("\\.");
                        if (ls.length > 1 && ls[1].length() > 6) {
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }
                    if (t.getLongitude() != null) {
                        String[] ls = t.getLongitude().toString().split("\\.");
                        if (ls.length > 1 && ls[1].length() > 6) {
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }

                    // 校验归属河道
                    if(StringUtils.isEmpty(t.getRiverName())){
                        throw new UnifiedException("所属河道不能为空");
                    }

                    RiverWaterHole dto = new RiverWaterHole();
                    BeanUtils.copyProperties(t, dto);

                    if (!StringUtils.isEmpty(t.getRiverName())) {
                        // The river must exist among the live rivers loaded above, matched by
                        // exact name.
                        if (rivers.get(t.getRiverName()) == null) {
                            throw new UnifiedException("所属河道：" + t.getRiverName() + " 不存在");
                        }
                        dto.setRiverId(rivers.get(t.getRiverName()));
                    }
                    // The type is optional; when given, it must match a dictionary name exactly.
                    if(!StringUtils.isEmpty(t.getHoleTypeDicName())){
                        if (ms.get(t.getHoleTypeDicName()) == null) {
                            throw new UnifiedException("配水口形式：" + t.getHoleTypeDicName() + " 不存在");
                        }
                        dto.setHoleTypeDic(ms.get(t.getHoleTypeDicName()));
                    }
                    // Reusing the id of the existing record makes saveOrUpdateBatch update that
                    // row instead of inserting a duplicate code.
                    if (bsMap.containsKey(t.getCode())) {
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    // Keyed by code, so when a sheet repeats a code, the later row replaces the
                    // earlier one and only one record is written.
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    b = this.saveOrUpdateBatch(importBs.values());
                    if (b) {
                        // Reloads by code to get the ids of newly inserted rows, which the points
                        // need as BusinessID.
                        List<RiverWaterHole> bs = this.list(new LambdaQueryWrapper<RiverWaterHole>()
                                .eq(RiverWaterHole::getIsDeleted, 0)
                                .in(RiverWaterHole::getCode, importBs.keySet()));
                        // Clears the old points of every imported record first, so re-importing a
                        // sheet does not leave duplicate points. Records whose row has no
                        // coordinates end up with no point.
                        pointEditHelper.deletePoint(LayerEnum.RIVER_WATER_HOLE_POINT.getType(),bs.stream().map(RiverWaterHole::getId).collect(Collectors.toList()));
                        List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                        bs.forEach(v->{
                            if(v.getLongitude()!=null &&  v.getLatitude()!=null){
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");
                                dto.setName("BusinessID");
                                dto.setValue(v.getId() + "");
                                dto2.setName("Name");
                                dto2.setValue(v.getName());
                                fileldList.add(dto);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.RIVER_WATER_HOLE_POINT.getType());
                                gisPoint2DS.add(point);
                            }
                        });
                        // When no imported record has both coordinates, nothing is added and the
                        // save result is returned.
                        if(gisPoint2DS.isEmpty()){
                            return b;
                        }
                        if (!pointEditHelper.addPoint(LayerEnum.RIVER_WATER_HOLE_POINT.getType(),gisPoint2DS)) {
                            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                        }
                    }
                }
            }
        } catch (UnifiedException e) {
            // Rewraps validation errors with only their message, so the caller sees the specific
            // text, such as the duplicate-name message.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as an unreadable file or a parse error, is reported as one
            // generic Excel-parse error.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }


}

/*
 * Manages bridge records, which are kept in step across three stores. Each bridge shares its id
 * with an entity record created through the entity service. Its picture ids are linked in a
 * separate bridge-picture table. When it has coordinates, it appears as a point on the bridge GIS
 * layer through the point edit helper. The write methods (add, update, del, importData) run in
 * transactions and throw when a layer call reports failure. The read methods (page, export,
 * detail) skip soft-deleted rows and resolve park names, material dictionary names and
 * function-type names; page and detail also resolve picture URLs through the file record client.
 * The bridge code acts as the business key: add and update reject a code held by another live
 * bridge, and import uses it to decide between updating and inserting.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.EntitySaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.BridgeSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BridgeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BridgeExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.BridgeImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.BridgeFuncTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Bridge;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BridgePic;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BridgeMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.BridgePicService;
import com.valdanix.xiaoshan.basicinfo.application.service.BridgeService;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.EntityService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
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
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 桥梁 服务实现类
 * </p>
 *
 */
@Service
public class BridgeServiceImpl extends ServiceImpl<BridgeMapper, Bridge> implements BridgeService {

    /**
     * Creates and renames the entity record whose id is reused as the bridge id, and deletes those
     * records when bridges are deleted.
     */
    @Resource
    private EntityService entityService;

    @Resource
    private ParkService parkService;

    /**
     * Adds, moves and removes bridge points on the GIS layer; each call used here reports success
     * as a boolean.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    /**
     * Stores the bridge-to-picture links, one row per picture id, keyed by bridge id.
     */
    @Resource
    private BridgePicService bridgePicService;

    @Resource
    private DictionaryService dictionaryService;

    /**
     * Remote client that turns picture ids into file records, from which picture URLs are built.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Creates the entity, the picture links, the layer point (when coordinates exist) and finally
     * the bridge row, in that order; returns the result of saving the bridge row.
     */
    @Override
    @Transactional
    public boolean add(BridgeSaveRequest request) {
        // Only live rows (isDeleted 0) count, so a code that belongs only to soft-deleted bridges
        // can be reused; a duplicate throws before anything is written.
        List<Bridge> list = list(new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0).eq(Bridge::getCode, request.getCode()));
        if(!list.isEmpty()){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.BRIDGE.getType());
        // The entity is saved first because its generated id becomes the bridge's primary key.
        EntityDTO entityDTO = entityService.save(entitySaveRequest);
        Bridge data = new Bridge();
        BeanUtils.copyProperties(request, data);
        // Set after copyProperties so that any id copied from the request is replaced by the
        // entity id.
        data.setId(entityDTO.getId());
        // A null or empty picIds list writes no links; blank ids inside the list are filtered out
        // rather than rejected.
        if(request.getPicIds() != null && !request.getPicIds().isEmpty()){
            bridgePicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c)).map(v -> {
                BridgePic pc = new BridgePic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBridgeId(data.getId());
                return pc;
            }).collect(Collectors.toList()));
        }
        // A point is added only when both coordinates are present. X takes the longitude and Y the
        // latitude, both as strings. The BusinessID field carries the bridge id, the same id that
        // updatePoint and deletePoint receive elsewhere in this class.
        if(request.getLatitude() != null && request.getLongitude() != null){
            //新增图层
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            dto.setName("BusinessID");
            dto.setValue(entityDTO.getId() + "");
            FieldDTO dto2 = new FieldDTO();
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            GisPoint2D point2D = new GisPoint2D();
            point2D.setFieldDTOS(fileldList);
            point2D.setLayerName(LayerEnum.BRIDGE_POINT.getType());
            point2D.setX(request.getLongitude() + "");
            point2D.setY(request.getLatitude() + "");
            boolean b = pointEditHelper.addPoint(point2D);
            // A layer failure throws after the entity and picture rows were written but before the
            // bridge row is saved.
            if(!b){
                throw new UnifiedException(UnifiedExceptionEnum.BARGERIDGE_FAILED_SAVE_LAYER);
            }
        }
        return save(data);
    }

    /**
     * Replaces the bridge's fields, entity name, picture links and layer point with the request's
     * values; returns true whenever it reaches the end, since any layer failure throws.
     */
    @Override
    @Transactional
    public boolean update(BridgeSaveRequest request) {
        if(request.getId() == null){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        boolean res = false;
        // The target must exist and be live; a soft-deleted id is treated the same as an unknown
        // one.
        Bridge bridge = getOne(new LambdaQueryWrapper<Bridge>().eq(Bridge::getId, request.getId()).eq(Bridge::getIsDeleted, 0));
        if(bridge == null){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }
        // Only bridges that are not soft-deleted are checked, matching the uniqueness rule in add.
        bridge = getOne(new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0).eq(Bridge::getCode, request.getCode()));
        // A match with the same id is the bridge itself, so keeping its own code passes the
        // uniqueness check.
        if(bridge != null && !bridge.getId().equals(request.getId())){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // A fresh object built only from the request is used, so the loaded row's values are not
        // carried into updateById.
        bridge = new Bridge();
        BeanUtils.copyProperties(request, bridge);
        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
        entitySaveRequest.setName(request.getName());
        entitySaveRequest.setType(EntityTypeEnum.BRIDGE.getType());
        entitySaveRequest.setId(request.getId());
        // Keeps the entity name in step with the bridge name, using the same id.
        entityService.update(entitySaveRequest);
        // If no bridge row was updated, the method returns false before picture links or the layer
        // are touched.
        if(!updateById(bridge)){
            return false;
        }

        // Picture links are fully replaced: live links are removed first, so an empty or null
        // picIds leaves the bridge with no pictures.
        bridgePicService.remove(new LambdaQueryWrapper<BridgePic>().eq(BridgePic::getIsDeleted, 0).eq(BridgePic::getBridgeId, request.getId()));
        if(request.getPicIds() != null && !request.getPicIds().isEmpty()){
            bridgePicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c)).map(v -> {
                BridgePic pc = new BridgePic();
                pc.setPicId(v);
                pc.setIsDeleted(0);
                pc.setBridgeId(request.getId());
                return pc;
            }).collect(Collectors.toList()));
        }

        // With both coordinates present the point is updated in place; if either is missing the
        // point is deleted, so clearing a coordinate removes the bridge from the layer.
        if(request.getLongitude() != null && request.getLatitude() != null){
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto1 = new FieldDTO();
            dto1.setName("BusinessID");
            dto1.setValue(request.getId() + "");
            FieldDTO dto2 = new FieldDTO();
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto1);
            fileldList.add(dto2);
            GisPoint2D point2D = new GisPoint2D();
            point2D.setFieldDTOS(fileldList);
            point2D.setLayerName(LayerEnum.BRIDGE_POINT.getType());
            point2D.setX(request.getLongitude() + "");
            point2D.setY(request.getLatitude() + "");
            res = pointEditHelper.updatePoint(point2D, request.getId());
        }else{
            res = pointEditHelper.deletePoint(request.getId(), LayerEnum.BRIDGE_POINT.getType());
        }
        if(!res){
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }

    /**
     * Removes picture links, entities and bridge rows for all given ids, then their layer points;
     * returns true only if at least one bridge row was affected.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Links are removed for every given id, whether or not a bridge row with that id exists.
        bridgePicService.remove(new LambdaQueryWrapper<BridgePic>().in(BridgePic::getBridgeId, ids));
        entityService.batchDeleteByIds(ids);
        int i = baseMapper.deleteBatchIds(ids);
        // The layer is only touched when some row was removed; if no row matched, false is
        // returned and no layer call is made.
        if(i > 0){
            //删除图层
            boolean b = pointEditHelper.deletePoint(LayerEnum.BRIDGE_POINT.getType(), ids);
            if(!b){
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
            }
        }
        return i > 0;
    }

    /**
     * Returns one page of live bridges filtered by the request, with park, material, function-type
     * and picture details filled in for each row.
     */
    @Override
    public Page<BridgeDTO> page(BridgeRequest request) {
        // The page number and page size come straight from the request.
        Page<Bridge> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<Bridge> lambdaQueryWrapper = new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0);
        // The code filter is a partial (like) match; the material, function type and park filters
        // are exact matches.
        if(!StringUtils.isEmpty(request.getCode())){
            lambdaQueryWrapper.like(Bridge::getCode,request.getCode());
        }
        if(request.getMaterialDicVal() != null){
            lambdaQueryWrapper.eq(Bridge::getMaterialDicVal,request.getMaterialDicVal());
        }
        if(request.getFuncType() != null){
            lambdaQueryWrapper.eq(Bridge::getFuncType,request.getFuncType());
        }
        if(request.getParkId() != null){
            lambdaQueryWrapper.eq(Bridge::getParkId,request.getParkId());
        }
        // selectPage fills page with the records and total for the query.
        baseMapper.selectPage(page,lambdaQueryWrapper);
        // The result page copies the paging figures from the query page; its records are converted
        // from bridges to DTOs below.
        Page<BridgeDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<BridgeDTO> list = new ArrayList<>();
        // Lookup data is loaded only when the page has rows, so an empty page costs one query.
        if(!page.getRecords().isEmpty()){
            // The park map takes all parks without a deleted filter, keyed by entity id; if two
            // parks share an id, the first one wins.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Integer, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BRIDGE_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getValue, v -> v, (v1, v2) -> v1));
            // Picture links for every bridge on the page are fetched in one query and grouped by
            // bridge id.
            Map<Long, List<BridgePic>> pics = bridgePicService.list(new LambdaQueryWrapper<BridgePic>().in(BridgePic::getBridgeId, page.getRecords().stream().map(Bridge::getId).collect(Collectors.toList()))).stream().collect(Collectors.groupingBy(BridgePic::getBridgeId));
            for(int i = 0; i < page.getRecords().size(); i ++){
                BridgeDTO dto = new BridgeDTO();
                BeanUtils.copyProperties(page.getRecords().get(i),dto);
                dto.setParkName(map.get(dto.getParkId()));
                // An unknown material value leaves the name null and keeps the value as copied
                // from the row.
                DictionaryDTO dic2 = dicBMMap.get(dto.getMaterialDicVal());
                if(dic2 != null){
                    dto.setMaterialDicName(dic2.getName());
                    dto.setMaterialDicVal(dic2.getValue());
                }
                dto.setFuncTypeName(BridgeFuncTypeEnum.getValueByType(dto.getFuncType()));
                if(pics.containsKey(dto.getId())){
                    List<String> ids = pics.get(dto.getId()).stream().map(BridgePic::getPicId).collect(Collectors.toList());
                    if(!ids.isEmpty()){
                        // One remote call is made per bridge that has pictures, so a page of 10
                        // such bridges makes 10 calls.
                        Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(ids);
                        if(fds.getRet() != null && !fds.getRet().isEmpty()){
                            dto.setPictures(fds.getRet().stream().map(v -> {
                                BusinessFileDTO pic = new BusinessFileDTO();
                                pic.setFileId(v.getId());
                                pic.setFileName(v.getFileName());
                                pic.setFileSize(v.getFileSize());
                                // The URL is the master URL with the fid appended directly; no
                                // separator is added between them.
                                pic.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                                pic.setSuffix(v.getSuffix());
                                return pic;
                            }).collect(Collectors.toList()));
                        }
                    }
                }
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    /**
     * Reads bridge rows from an Excel upload, validates and resolves each row, upserts them by
     * code, then rebuilds their layer points; any invalid row aborts the whole import.
     */
    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        // Starts true, so a file with no rows returns true without writing anything.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            List<BridgeImportVo> vos = ExcelUtil.getInputList(inputStream, BridgeImportVo.class, 1, 1);
            if(!CollectionUtils.isEmpty(vos)){
                // Parks are looked up by name among live parks only; if two parks share a name,
                // the first one listed is used.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0")).stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
                // Maps each material dictionary name to its stored value, so the sheet can use
                // names instead of values.
                Map<String,Integer> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BRIDGE_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getValue, (v1, v2) -> v1));
                // Keyed by code, so a later row with the same code replaces the earlier one in the
                // batch.
                Map<String, Bridge> importBs = new HashMap<>();
                // Existing live bridges by code decide whether each row updates an existing bridge
                // or inserts a new one.
                Map<String, Bridge> bsMap = baseMapper.selectList(new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0)).stream().collect(Collectors.toMap(Bridge::getCode, v -> v, (v1, v2) -> v1));
                for(BridgeImportVo t : vos){
                    if(StringUtils.isEmpty(t.getCode())){
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if(StringUtils.isEmpty(t.getParkName())){
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    if(StringUtils.isEmpty(t.getName())){
                        throw new UnifiedException("桥梁名称不能为空");
                    }
                    // Runs only after the empty check above, so getCode is non-null here.
                    if(t.getCode().length() > 20){
                        throw new UnifiedException("编码长度不能超过20字");
                    }
                    if(t.getName() != null && t.getName().length() > 20){
                        throw new UnifiedException("名称长度不能超过20字");
                    }
                    // Address and remark are each limited to 50 characters.
                    if(t.getAddr() != null && t.getAddr().length() > 50){
                        throw new UnifiedException("地址长度不能超过50字");
                    }
                    if(t.getRemark() != null && t.getRemark().length() > 50){
                        throw new UnifiedException("备注长度不能超过200字");
                    }

                    // Both coordinates must be non-negative: latitude 0–90 and longitude 0–180,
                    // both ends included. For example, a longitude of -73.5 is rejected.
                    if(t.getLatitude() != null && (t.getLatitude() > 90 || t.getLatitude() < 0)){
                        throw new UnifiedException("纬度取值范围0~90");
                    }
                    if(t.getLongitude() != null && (t.getLongitude() > 180 || t.getLongitude() < 0)){
                        throw new UnifiedException("经度取值范围0~180");
                    }

                    // Length and width must lie in 0–1000, and area in 0–1000000, both ends
                    // included.
                    if(t.getLength() != null && (t.getLength() > 1000 || t.getLength() < 0)){
                        throw new UnifiedException("长度大小取值0-1000");
                    }
                    if(t.getWidth() != null && (t.getWidth() > 1000 || t.getWidth() < 0)){
                        throw new UnifiedException("宽度大小取值0-1000");
                    }
                    if(t.getArea() != null && (t.getArea() > 1000000 || t.getArea() < 0)){
                        throw new UnifiedException("面积大小取值0-1000000");
                    }

                    // Decimal places are counted from the text form split on the dot. For example,
                    // 30.1234567 leaves "1234567", which has seven digits and is rejected, while
                    // 120.123456 passes.
                    if(t.getLatitude() != null){
                        String[] ls = t.getLatitude().toString().split("\\.");
                        if(ls.length > 1 && ls[1].length() > 6){
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }
                    if(t.getLongitude() != null){
                        String[] ls = t.getLongitude().toString().split("\\.");
                        if(ls.length > 1 && ls[1].length() > 6){
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }
                    Bridge dto = new Bridge();
                    BeanUtils.copyProperties(t, dto);
                    // The park name is always present here because of the check above; an unknown
                    // park name aborts the import.
                    if(!StringUtils.isEmpty(t.getParkName())){
                        if(parks.get(t.getParkName()) == null){
                            throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        }
                        dto.setParkId(parks.get(t.getParkName()));
                    }
                    // Material and function type are optional, but if given they must resolve;
                    // otherwise the import is aborted with the unknown name in the message.
                    if(!StringUtils.isEmpty(t.getMaterialDicName())){
                        if(ms.get(t.getMaterialDicName()) == null){
                            throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        }
                        dto.setMaterialDicVal(ms.get(t.getMaterialDicName()));
                    }
                    if(!StringUtils.isEmpty(t.getFuncTypeName())){
                        Integer ft = BridgeFuncTypeEnum.getTypeByVal(t.getFuncTypeName());
                        if(ft == null){
                            throw new UnifiedException("功能：" + t.getFuncTypeName() + "不存在");
                        }
                        dto.setFuncType(ft);
                    }
                    // An existing code reuses that bridge's id and renames its entity; a new code
                    // gets a new entity whose id becomes the bridge id, so every row has an id
                    // before the batch save.
                    if(bsMap.containsKey(t.getCode())){
                        dto.setId(bsMap.get(t.getCode()).getId());
                        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
                        entitySaveRequest.setName(dto.getName());
                        entitySaveRequest.setType(EntityTypeEnum.BRIDGE.getType());
                        entitySaveRequest.setId(dto.getId());
                        entityService.update(entitySaveRequest);
                    }else {
                        EntitySaveRequest entitySaveRequest = new EntitySaveRequest();
                        entitySaveRequest.setName(dto.getName());
                        entitySaveRequest.setType(EntityTypeEnum.BRIDGE.getType());
                        EntityDTO entityDTO = entityService.save(entitySaveRequest);
                        dto.setId(entityDTO.getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if(!importBs.isEmpty()){
                    // saveOrUpdateBatch decides between insert and update for each row by its id.
                    b = saveOrUpdateBatch(importBs.values());
                    if(b){
                        // The saved rows are read back by code, so the points are built from the
                        // stored coordinates and ids.
                        List<Bridge> bs = list(new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0).in(Bridge::getCode, importBs.keySet()));
                        //先删除图层数据
                        pointEditHelper.deletePoint(LayerEnum.BRIDGE_POINT.getType(), bs.stream().map(Bridge::getId).collect(Collectors.toList()));

                        // Old points for these ids were deleted just above, and that call's result
                        // is not checked; only bridges with both coordinates get a new point.
                        List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                        bs.forEach(v -> {
                            if(v.getLongitude() != null && v.getLatitude() != null){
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
                                point.setLayerName(LayerEnum.BRIDGE_POINT.getType());
                                gisPoint2DS.add(point);
                            }
                        });
                        // If no imported bridge has coordinates, the import ends here with the
                        // save result.
                        if(gisPoint2DS.isEmpty()){
                            return b;
                        }
                        //批量新增图层
                        boolean b1 = pointEditHelper.addPoint(LayerEnum.BRIDGE_POINT.getType(), gisPoint2DS);
                        // A failed batch point add is reported with the same code as an Excel
                        // parse failure.
                        if(!b1){
                            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                        }
                    }
                }
            }
        } catch (UnifiedException e){
            // A validation error is rethrown carrying only its message, so texts such as the
            // unknown-park message reach the caller.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e){
            e.printStackTrace();
            // Any other failure, such as an error reading the upload, is printed and mapped to the
            // Excel parse failure code.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }

    /**
     * Builds export rows either for explicit ids (current page or selected) or for the filter
     * fields, numbering them from 1 in query order.
     */
    @Override
    public List<BridgeExportVo> export(BridgeExportRequest request) {
        List<BridgeExportVo> vos = new ArrayList<>();
        LambdaQueryWrapper<Bridge> lambdaQueryWrapper = new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0);
        // For the current-page and selected export types, only exportIds are used; an empty or
        // null id list returns an empty list without a query.
        if(request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()){
            if(request.getExportIds() == null || request.getExportIds().isEmpty()){
                return vos;
            }
            lambdaQueryWrapper.in(Bridge::getId, request.getExportIds());
        }else {
            // Unlike page, the code filter here is an exact match.
            if(!StringUtils.isEmpty(request.getCode())){
                lambdaQueryWrapper.eq(Bridge::getCode, request.getCode());
            }
            if(request.getParkId() != null){
                lambdaQueryWrapper.eq(Bridge::getParkId, request.getParkId());
            }
            if(request.getMaterialDicVal() != null){
                lambdaQueryWrapper.eq(Bridge::getMaterialDicVal, request.getMaterialDicVal());
            }
            if(request.getFuncType() != null){
                lambdaQueryWrapper.eq(Bridge::getFuncType, request.getFuncType());
            }
        }
        List<Bridge> list = baseMapper.selectList(lambdaQueryWrapper);
        if(!list.isEmpty()){
            // The park map is built without a deleted filter; if two parks share an entity id, the
            // first one wins.
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Integer, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.BRIDGE_MATERIAL.getCode()).stream().collect(Collectors.toMap(DictionaryDTO::getValue, v -> v, (v1, v2) -> v1));
            for(int i = 0; i < list.size(); i ++) {
                BridgeExportVo vo = new BridgeExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // No is the 1-based position in the query result, so the third bridge gets 3.
                vo.setNo(i + 1);
                // The material name is set only when the value is present and found in the
                // dictionary; otherwise it stays unset.
                if(list.get(i).getMaterialDicVal() != null && dicBMMap.containsKey(list.get(i).getMaterialDicVal())){
                    vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicVal()).getName());
                }
                vo.setFuncTypeName(BridgeFuncTypeEnum.getValueByType(list.get(i).getFuncType()));
                // The park name is null when the bridge's parkId matches no park.
                vo.setParkName(parks.get(list.get(i).getParkId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Returns one live bridge with its pictures resolved; a missing or soft-deleted id throws.
     */
    @Override
    public BridgeDTO detail(long id) {
        Bridge bridge = getOne(new LambdaQueryWrapper<Bridge>().eq(Bridge::getIsDeleted, 0).eq(Bridge::getId, id));
        if(bridge == null){
            throw new UnifiedException(UnifiedExceptionEnum.WATERQUALITY_ID_NULL);
        }
        BridgeDTO dto = new BridgeDTO();
        BeanUtils.copyProperties(bridge, dto);
        // Links are read by bridge id alone, with no deleted filter.
        List<BridgePic> list = bridgePicService.list(new LambdaQueryWrapper<BridgePic>().eq(BridgePic::getBridgeId, id));
        List<String> ids = list.stream().map(BridgePic::getPicId).collect(Collectors.toList());
        // The file service is called only when the bridge has picture ids; otherwise pictures stay
        // as BeanUtils left them.
        if(!ids.isEmpty()){
            Result<List<FileRecordDto>> fds = fileRecordFeignClient.details(ids);
            if(fds.getRet() != null && !fds.getRet().isEmpty()){
                dto.setPictures(fds.getRet().stream().map(v -> {
                    BusinessFileDTO pic = new BusinessFileDTO();
                    pic.setFileId(v.getId());
                    pic.setFileName(v.getFileName());
                    pic.setFileSize(v.getFileSize());
                    pic.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    pic.setSuffix(v.getSuffix());
                    return pic;
                }).collect(Collectors.toList()));
            }
        }
        return dto;
    }
}

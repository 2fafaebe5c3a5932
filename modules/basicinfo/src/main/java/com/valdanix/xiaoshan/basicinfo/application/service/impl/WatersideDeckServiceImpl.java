/*
 * Manages waterside deck records: filtered and paged reads, picture lookups, create, update and
 * delete, and Excel export and import. Each read runs one entity query, then builds maps for parks
 * and for the type and material dictionaries once, and translates every row through those maps.
 * Each write saves the deck row first, then its picture link rows, then its GIS point through
 * PointEditHelper. When a point call reports failure, the write throws UnifiedException instead of
 * returning false. Import matches rows by code, so an existing non-deleted code is updated and a
 * new code is inserted.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.WatersideDeckSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.WatersideDeckDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WatersideDeckExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.WatersideDeckImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeck;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeckPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WatersideDeckMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WatersideDeckPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.WatersideDeckPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.WatersideDeckService;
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
 * Spring service on MyBatis-Plus ServiceImpl, so save, getOne, updateById, list, saveOrUpdateBatch
 * and baseMapper all act on the WatersideDeck table.
 */
@Service
public class WatersideDeckServiceImpl extends ServiceImpl<WatersideDeckMapper, WatersideDeck> implements WatersideDeckService {


    /**
     * Supplies every park, so park entity ids can be mapped to names for display and names to ids
     * on import.
     */
    @Resource
    private ParkService parkService;

    /**
     * Writes and removes points on the waterside deck layer; its boolean results decide whether
     * add, update, del and import throw.
     */
    @Resource
    private PointEditHelper pointEditHelper;
    /**
     * Used only by del, to remove picture link rows by deck id without an isDeleted filter.
     */
    @Resource
    private WatersideDeckPicMapper watersideDeckPicMapper;

    /**
     * Reads, removes and batch-saves the link rows that tie a deck id to picture file ids.
     */
    @Resource
    private WatersideDeckPicService watersideDeckPicService;

    /**
     * Remote client that turns picture file ids into file details such as name, size and storage
     * location.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    /**
     * Source of the type and material dictionary entries, used to map dictionary id to name and
     * value and back.
     */
    @Resource
    private DictionaryService dictionaryService;

    /**
     * Returns one page of non-deleted decks as DTOs with park, type, material and pictures filled
     * in. The page counts come from the entity query, while the records are rebuilt one by one.
     */
    @Override
    public Page<WatersideDeckDTO> page(WatersideDeckRequest request) {
        // 设置分页参数
        Page<WatersideDeck> page = new Page<>(request.getCurrent(), request.getSize());
        // 查询条件
        LambdaQueryWrapper<WatersideDeck> lambdaQueryWrapper = new LambdaQueryWrapper<WatersideDeck>()
                .eq(WatersideDeck::getIsDeleted, 0);

        // 模糊查询name code
        if (!StringUtils.isEmpty(request.getName())) {
            // and() puts the OR in brackets, giving isDeleted = 0 AND (name LIKE %x% OR code LIKE
            // %x%). A bare or() would let code matches bypass the deleted filter. The single
            // search text is matched against both name and code.
            lambdaQueryWrapper.and(o -> o.like(WatersideDeck::getName, request.getName())
                    .or().like(WatersideDeck::getCode, request.getName()))
                    .eq(WatersideDeck::getIsDeleted, 0);
        }

        // 查询条件id
        // 	- 有就等于
        // 	- 没有就不影响上边的判断条件
        if (request.getId() != null) {
            // Optional exact filter; a null id adds no condition, so the name filter stands alone.
            lambdaQueryWrapper.eq(WatersideDeck::getId, request.getId());
        }
        // 查询条件parkId
        if (request.getParkId() != null) {
            // Optional park filter, combined with AND like the others.
            lambdaQueryWrapper.eq(WatersideDeck::getParkId, request.getParkId());
        }

        //执行查询
        baseMapper.selectPage(page, lambdaQueryWrapper);
        // A new DTO page is needed because the record type differs, so current, size and total are
        // copied across by hand.
        Page<WatersideDeckDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<WatersideDeckDTO> list = new ArrayList<>();
        // Park and dictionary lookups run only when the page has rows, which spares three queries
        // on an empty result.
        if (!page.getRecords().isEmpty()) {
            //查询所有公园 生成公园Id和公园Name对应的map关系
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>())
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            // Keyed by dictionary id and keeps the whole entry, because both name and value are
            // copied to the DTO. The merge function keeps the first entry on a duplicate id, which
            // also stops toMap from throwing IllegalStateException.
            Map<Long, DictionaryDTO> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            // 处理records
            for (int i = 0; i < page.getRecords().size(); i++) {
                // copyProperties fills the fields whose names match; the display-only fields below
                // are set separately.
                WatersideDeckDTO dto = new WatersideDeckDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), dto);
                // Numbering starts at 1 within the page, not across pages. The third row on page 2
                // of size 10 gets 3, not 13.
                dto.setNo(i + 1);
                // 翻译公园
                dto.setParkName(map.get(dto.getParkId()));
                // A dictionary id that is null or unknown gives null here, and the name and value
                // fields then stay unset.
                DictionaryDTO dic1 = dicBTMap.get(dto.getTypeDicId());
                DictionaryDTO dic2 = dicBMMap.get(dto.getMaterialDicId());

                //翻译类型和材质
                if (dic1 != null) {
                    dto.setTypeDicName(dic1.getName());
                    dto.setTypeDic(dic1.getValue());
                }
                if (dic2 != null) {
                    dto.setMaterialDicName(dic2.getName());
                    dto.setMaterialDic(dic2.getValue());
                }
                // Each row makes its own picList call, so a page of 10 rows costs up to 10 link
                // queries and 10 remote calls.
                dto.setPictures(picList(dto.getId()));
                list.add(dto);
            }
        }
        res.setRecords(list);
        return res;
    }

    /**
     * Same translation as page but with no paging, no row number and no pictures. The name text is
     * matched against name only, not against code.
     */
    @Override
    public List<WatersideDeckDTO> list(WatersideDeckRequest request) {
        // Keeps deleted rows out of the plain list.
        LambdaQueryWrapper<WatersideDeck> lambdaQueryWrapper = new LambdaQueryWrapper<WatersideDeck>()
                .eq(WatersideDeck::getIsDeleted, 0);

        // 模糊查询name
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(WatersideDeck::getName, request.getName());
        }
        // Exact id filter, applied only when an id is given.
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(WatersideDeck::getId, request.getId());
        }
        if (!StringUtils.isEmpty(request.getName())) {
            lambdaQueryWrapper.like(WatersideDeck::getName, request.getName());
        }
        // 查询条件parkId
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(WatersideDeck::getParkId, request.getParkId());
        }

        // Rows come back in whatever order the database returns, since no sort is added.
        List<WatersideDeck> list = baseMapper.selectList(lambdaQueryWrapper);
        List<WatersideDeckDTO> res = new ArrayList<>();
        // Returns the empty list as is and skips the three lookups.
        if (!list.isEmpty()) {
            // 查询公园 生成公园Id和公园Name对应的map关系
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));
            Map<Long, DictionaryDTO> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));

            // Each entity becomes a DTO and the translated fields are set on top of the copied
            // ones.
            res = list.stream().map(v -> {
                WatersideDeckDTO dto = new WatersideDeckDTO();
                BeanUtils.copyProperties(v, dto);
                // 翻译公园
                dto.setParkName(map.get(dto.getParkId()));
                DictionaryDTO dic1 = dicBTMap.get(dto.getTypeDicId());
                DictionaryDTO dic2 = dicBMMap.get(dto.getMaterialDicId());
                //翻译类型和材质
                if (dic1 != null) {
                    dto.setTypeDicName(dic1.getName());
                    dto.setTypeDic(dic1.getValue());
                }
                if (dic2 != null) {
                    dto.setMaterialDicName(dic2.getName());
                    dto.setMaterialDic(dic2.getValue());
                }
                return dto;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * Gets a deck's pictures in two steps: non-deleted link rows give the file ids, then one
     * remote call returns details for all of them. It returns an empty list when there are no
     * links or when the remote result is null or empty.
     */
    @Override
    public List<BusinessFileDTO> picList(Long watersideDeckId) {
        // Starts empty so every early exit still returns a usable list.
        List<BusinessFileDTO> res = new ArrayList<>();
        // 1. 查询出所有的图片文件id【根据watersideDeckId和isDeleted】
        List<String> ids = watersideDeckPicService.list(
                        new LambdaQueryWrapper<WatersideDeckPic>()
                                .eq(WatersideDeckPic::getIsDeleted, 0).eq(WatersideDeckPic::getWatersideDeckId, watersideDeckId))
                .stream().map(WatersideDeckPic::getPicId).collect(Collectors.toList());
        // Returns early so the remote call is never made with an empty id list.
        if (ids == null || ids.isEmpty()) {
            return res;
        }

        // 2. 批量查询图片和附件的相关路径
        Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
        // Only the Ret payload is checked; file ids with no matching record simply give no entry.
        if (fds.getRet() != null && !fds.getRet().isEmpty()) {
            res = fds
                    .getRet().stream().map(v -> {
                        BusinessFileDTO dto = new BusinessFileDTO();
                        dto.setFileId(v.getId());
                        dto.setFileName(v.getFileName());
                        dto.setFileSize(v.getFileSize());
                        // The URL is plain concatenation of the storage master URL and the fid,
                        // with no separator added. A master URL "u/" and fid "f" give "u/f".
                        dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                        dto.setSuffix(v.getSuffix());
                        return dto;
                    })
                    .collect(Collectors.toList());
        }

        return res;
    }

    /**
     * Deletes in order: links, then deck rows, then points. Points are removed only when at least
     * one deck row was deleted, and the result is true exactly when a row was deleted.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // 1. 根据亲水平台id删除对应的图片
        watersideDeckPicMapper.delete(new LambdaQueryWrapper<WatersideDeckPic>()
                .in(WatersideDeckPic::getWatersideDeckId, ids));
        // 2. 删除资源
        int i = baseMapper.deleteBatchIds(ids);

        // 3. 调用helper删除对应的点位信息
        if (i > 0 && !pointEditHelper.deletePoint(LayerEnum.WATERSIDE_DECK_POINT.getType(), ids)) {
            // Thrown when deck rows were deleted but their points could not be removed.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        // False means no listed id matched a row.
        return i > 0;
    }

    /**
     * Creates a deck. It rejects a code already stored, maps dictionary values to ids, inserts,
     * links pictures and adds a point when both coordinates are present.
     */
    @Override
    @Transactional
    public boolean add(WatersideDeckSaveRequest request) {
        // Starts true, so an add without a point returns true once the insert succeeds.
        boolean res = true;
        // The code check has no isDeleted filter, so a code held by any row blocks creation,
        // deleted or not.
        WatersideDeck watersideDeck = getOne(new LambdaQueryWrapper<WatersideDeck>().eq(WatersideDeck::getCode, request.getCode()));
        if (watersideDeck != null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        watersideDeck = new WatersideDeck();
        // Copies matching request fields; the dictionary ids may be replaced just below.
        BeanUtils.copyProperties(request, watersideDeck);

        // id和类型翻译
        if (request.getTypeDic() != null) {
            // Maps the type value sent by the client to a dictionary id. The first entry with an
            // equal value wins, and no match leaves the copied field alone.
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                watersideDeck.setTypeDicId(dic.get(0).getId());
            }
        }

        // id和材质翻译
        if (request.getMaterialDic() != null) {
            // Same value-to-id mapping for material, using the material dictionary.
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                watersideDeck.setMaterialDicId(dic.get(0).getId());
            }
        }

        // New rows must carry isDeleted = 0 or the reads, which all filter on it, would never show
        // them.
        watersideDeck.setIsDeleted(0);
        // A failed insert returns false before any pictures or points are written.
        if (!save(watersideDeck)) {
            return false;
        }

        // 添加图片
        WatersideDeck wd = getOne(new LambdaQueryWrapper<WatersideDeck>().eq(WatersideDeck::getCode, request.getCode()));
        // Puts the generated id back into the caller's request object.
        request.setId(watersideDeck.getId());
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
        	// Blank picture ids are dropped. Every other id becomes a non-deleted link to the new
        	// deck.
        	watersideDeckPicService.saveBatch(
                    request.getPicIds().stream()
                    .filter(c->!org.springframework.util.StringUtils.isEmpty(c))
                    .map(v -> {
                        WatersideDeckPic pc = new WatersideDeckPic();
                        pc.setPicId(v);
                        pc.setIsDeleted(0);
                        pc.setWatersideDeckId(wd.getId());
                        return pc;
                    }).collect(Collectors.toList())
            );
        }

        // 添加点位
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            // 转为helper支持的泛型类，新增的  id  name
            List<FieldDTO> fileldList = new ArrayList<>();
            // A point is built only when both X and Y are present. Two attribute fields,
            // BusinessID (deck id) and Name, tie the GIS feature to this deck.
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            // Copies the coordinates and other matching properties from the request point.
            BeanUtils.copyProperties(request.getPoint(), point);
            //属性名是英文的
            dto.setName("BusinessID");
            // The id is sent as a string, as the attribute field expects.
            dto.setValue(wd.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            // 核心  资源类型
            point.setLayerName(LayerEnum.WATERSIDE_DECK_POINT.getType());
            // 指定资源id 为资源生成空间数据
            res = pointEditHelper.addPoint(point);
            // A failed point write throws, so an add with coordinates never returns false after
            // the row is saved.
            if (!res) {
                throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
            }
        }

        // True after a successful insert, whether or not a point was written.
        return res;
    }

    /**
     * Updates a deck by id. The id must exist and not be deleted, and the code must be free or
     * held by this same deck. Pictures are then replaced in full and the point is updated or
     * removed.
     */
    @Override
    @Transactional
    public boolean update(WatersideDeckSaveRequest request) {
        // The id is required because it drives the existence check, the update and the link
        // replacement.
        if (request.getId() == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_NULL);
        }
        // Always replaced by a point call below before it is returned.
        boolean res = false;
        // 检查id是否存在
        WatersideDeck watersideDeck = getOne(new LambdaQueryWrapper<WatersideDeck>()
                .eq(WatersideDeck::getId, request.getId())
                .eq(WatersideDeck::getIsDeleted, 0));
        // Deleted and missing ids are both rejected here.
        if (watersideDeck == null) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ID_ERROR);
        }

        // 检查编码是否唯一
        watersideDeck = getOne(new LambdaQueryWrapper<WatersideDeck>().eq(WatersideDeck::getCode, request.getCode()));
        // Rejects only when another row holds the code. Request id 5 with code "A" passes if "A"
        // belongs to id 5, and throws if it belongs to id 7.
        if (watersideDeck != null && !watersideDeck.getId().equals(request.getId())) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_SAME_CODE);
        }
        // A fresh entity built from the request is written by id, so only the request's values are
        // used, not the loaded row.
        watersideDeck = new WatersideDeck();
        BeanUtils.copyProperties(request, watersideDeck);

        // id和类型翻译
        if (request.getTypeDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getTypeDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                watersideDeck.setTypeDicId(dic.get(0).getId());
            }
        }
        // id和材质翻译
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode()).stream()
                    .filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                watersideDeck.setMaterialDicId(dic.get(0).getId());
            }
        }
        watersideDeck.setIsDeleted(0);
        // When no row is updated, the method returns false before touching pictures or points.
        if (!updateById(watersideDeck)) {
            return false;
        }

        // 保存或更新图片
        //先删除id下所有的图片
        watersideDeckPicService.remove(new LambdaQueryWrapper<WatersideDeckPic>()
                .eq(WatersideDeckPic::getIsDeleted, 0)
                .eq(WatersideDeckPic::getWatersideDeckId, request.getId()));
        // 再添加
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
        	// Existing non-deleted links were removed just before, so this replaces the set. A
        	// null or empty picIds list leaves the deck with no pictures.
        	watersideDeckPicService.saveBatch(
                    request.getPicIds().stream()
                    .filter(c->!org.springframework.util.StringUtils.isEmpty(c))
                    .map(v -> {
                        WatersideDeckPic pc = new WatersideDeckPic();
                        pc.setPicId(v);
                        pc.setIsDeleted(0);
                        pc.setWatersideDeckId(request.getId());
                        return pc;
                    }).collect(Collectors.toList())
            );
        }

        // 保存或更新点位
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            // 转为helper支持的泛型类，新增的  id  name
            List<FieldDTO> fileldList = new ArrayList<>();
            // When both coordinates are present, the point is rebuilt with the same BusinessID and
            // Name fields and updated for this id.
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getPoint(), point);

            //属性名是英文的
            dto.setName("BusinessID");
            // Uses the request id because the row already exists and its id does not change.
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            // 核心  资源类型
            point.setLayerName(LayerEnum.WATERSIDE_DECK_POINT.getType());

            // Updates the existing feature tied to this deck id.
            res = pointEditHelper.updatePoint(point, request.getId());
        } else {
            // With no complete coordinates, the deck's point is removed instead.
            res = pointEditHelper.deletePoint(request.getId(), LayerEnum.WATERSIDE_DECK_POINT.getType());
        }
        // A false result from either the update or the removal throws, so this method returns true
        // whenever it returns normally after the row update.
        if (!res) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
        }
        return res;
    }

    /**
     * Builds export rows. Current page and selected exports use the given id list; any other
     * export type applies the name/code and park filters. Type and material are output as names
     * only.
     */
    @Override
    public List<WatersideDeckExportVo> exportList(WatersideDeckExportRequest request) {
        List<WatersideDeckExportVo> vos = new ArrayList<>();
        // 查询条件
        LambdaQueryWrapper<WatersideDeck> lambdaQueryWrapper = new LambdaQueryWrapper<WatersideDeck>()
                .eq(WatersideDeck::getIsDeleted, 0);
        // 判断导出类型【导出当前页 || 导出选中项】
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            // An empty selection returns an empty list without querying, because in() with no ids
            // would build a condition that matches nothing.
            if (request.getExportIds() == null || request.getExportIds().isEmpty()) {
                return vos;
            }
            lambdaQueryWrapper.in(WatersideDeck::getId, request.getExportIds());
        } else { //都不是 导出所有【根据查询条件查询】
            // Same name-or-code grouping as page; the isDeleted condition stays outside the
            // brackets.
            if (!StringUtils.isEmpty(request.getName())) {
                lambdaQueryWrapper.and(o -> o.like(WatersideDeck::getName, request.getName())
                        .or().like(WatersideDeck::getCode, request.getName()));
            }
            if (request.getParkId() != null) {
                lambdaQueryWrapper.eq(WatersideDeck::getParkId, request.getParkId());
            }
        }
        // 执行查询
        List<WatersideDeck> list = baseMapper.selectList(lambdaQueryWrapper);
        // Lookup maps are built only when there is something to export.
        if (!list.isEmpty()) {
            // 翻译公园id
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<>()).stream()
                    .collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));
            // These maps hold names only, since the export shows dictionary names, not values.
            Map<Long, String> dicBTMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));
            Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));

            for (int i = 0; i < list.size(); i++) {
                WatersideDeckExportVo vo = new WatersideDeckExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // Numbering runs 1..n across the whole export, in query order.
                vo.setNo(i + 1);
                // A park or dictionary id with no match leaves that column null.
                vo.setParkName(parks.get(list.get(i).getParkId()));
                vo.setTypeDicName(dicBTMap.get(list.get(i).getTypeDicId()));
                vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Imports decks from an uploaded sheet. Every row is checked and mapped; the first invalid row
     * throws and nothing is saved. Valid rows are saved or updated by code, and their points are
     * then rebuilt.
     */
    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        // Returned as is when the sheet yields no rows.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();
            // Reads WatersideDeckImportVo rows from the stream; the two int arguments are passed
            // straight to ExcelUtil.
            List<WatersideDeckImportVo> vos = ExcelUtil.getInputList(inputStream, WatersideDeckImportVo.class, 1, 1);
            // 解析为空直接返回
            if (CollectionUtils.isEmpty(vos)) {
                return b;
            }

            // 公园名字和公园id对应的map
            Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0"))
                    .stream()
                    .collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));
            // 类型名字和类型id对应的map
            Map<String, Long> types = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_TYPE.getCode())
                    .stream()
                    .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));
            // 材质名字和材质id对应的map
            Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.WATERSIDE_DECK_MATERIAL.getCode())
                    .stream()
                    .collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));

            // 待更新/新增的map
            Map<String, WatersideDeck> importBs = new HashMap<>();
            // 已存在的数据map  code和实体
            Map<String, WatersideDeck> bsMap = baseMapper.selectList(
                            new LambdaQueryWrapper<WatersideDeck>().eq(WatersideDeck::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(WatersideDeck::getCode, v -> v, (v1, v2) -> v1));
            // 遍历导入数据
            for (WatersideDeckImportVo t : vos) {

                // Code is required because it is the key for matching and for the later reload.
                if (StringUtils.isEmpty(t.getCode())) {
                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                }
                if (t.getCode().length() > 20) {
                    throw new UnifiedException("编码长度不能超过20字");
                }
                if (t.getName() != null && t.getName().length() > 20) {
                    throw new UnifiedException("名称长度不能超过20字");
                }
                if (t.getAddr() != null && t.getAddr().length() > 50) {
                    throw new UnifiedException("地址长度不能超过50字");
                }
                if (t.getRemark() != null && t.getRemark().length() > 50) {
                    throw new UnifiedException("备注长度不能超过200字");
                }
                // Coordinates must be zero or positive: latitude 0–90 and longitude 0–180, with
                // null allowed.
                if (t.getLatitude() != null && (t.getLatitude() > 90 || t.getLatitude() < 0)) {
                    throw new UnifiedException("纬度取值范围0~90");
                }
                if (t.getLongitude() != null && (t.getLongitude() > 180 || t.getLongitude() < 0)) {
                    throw new UnifiedException("经度取值范围0~180");
                }
                // Area is limited to 0–1000000, and length and width to 0–1000; null is allowed
                // for each.
                if (t.getArea() != null && (t.getArea() > 1000000 || t.getArea() < 0)) {
                    throw new UnifiedException("面积大小取值0-1000000");
                }
                if (t.getLength() != null && (t.getLength() > 1000 || t.getLength() < 0)) {
                    throw new UnifiedException("长度大小取值0-1000");
                }
                if (t.getWidth() != null && (t.getWidth() > 1000 || t.getWidth() < 0)) {
                    throw new UnifiedException("宽度大小取值0-1000");
                }
                // Counts decimal places from the Double's string form. 30.1234567 splits to
                // "1234567", 7 digits, and throws; 120.123456 has 6 and passes.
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
                // Park name is required, and an unknown name throws just below.
                if (StringUtils.isEmpty(t.getParkName())) {
                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                }
                WatersideDeck dto = new WatersideDeck();
                // Copies the sheet fields; the park, type and material ids are then set from the
                // lookups.
                BeanUtils.copyProperties(t, dto);

                if (!StringUtils.isEmpty(t.getParkName())) {
                    if (parks.get(t.getParkName()) == null) {
                        throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                    }
                    dto.setParkId(parks.get(t.getParkName()));
                }
                // 材质 类型
                if (!StringUtils.isEmpty(t.getMaterialDicName())) {
                    if (ms.get(t.getMaterialDicName()) == null) {
                        throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                    }
                    dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                }
                if (!StringUtils.isEmpty(t.getTypeDicName())) {
                    if (types.get(t.getTypeDicName()) == null) {
                        throw new UnifiedException("类型：" + t.getTypeDicName() + " 不存在");
                    }
                    dto.setTypeDicId(types.get(t.getTypeDicName()));
                }

                // 如果id存在就是更新，不存在就是添加
                if (bsMap.containsKey(t.getCode())) {
                    dto.setId(bsMap.get(t.getCode()).getId());
                }

                importBs.put(dto.getCode(), dto);
            }
            // 批量更新
            if (!importBs.isEmpty()) {
                // Saves every distinct code in one batch, inserting or updating by id. When this
                // returns false, the point work is skipped and false is returned.
                b = saveOrUpdateBatch(importBs.values());
                // 更新空间数据
                if (b) {
                    // 查询新增数据的空间信息并删除对应的空间信息
                    List<WatersideDeck> bs = list(new LambdaQueryWrapper<WatersideDeck>()
                            .eq(WatersideDeck::getIsDeleted, 0).in(WatersideDeck::getCode, importBs.keySet()));
                    // Removes any existing points for all imported decks before they are added
                    // again; the result of this call is not checked.
                    pointEditHelper.deletePoint(LayerEnum.WATERSIDE_DECK_POINT.getType(), bs.stream().map(WatersideDeck::getId).collect(Collectors.toList()));
                    // 转为helper支持的泛型类，新增的  id  name
                    List<GisPoint2D> gisPoint2DS = new ArrayList<>();
                    // 遍历添加空间数据
                    bs.forEach(v -> {
                        // A deck missing either coordinate gets no new point, so its old point
                        // stays removed.
                        if (v.getLongitude() == null || v.getLatitude() == null) {
                            return;
                        }
                        //编写业务代码，业务属性
                        List<FieldDTO> fileldList = new ArrayList<>();
                        FieldDTO dto1 = new FieldDTO();
                        FieldDTO dto2 = new FieldDTO();
                        GisPoint2D point = new GisPoint2D();
                        //属性名是英文的
                        point.setX(v.getLongitude() + "");
                        point.setY(v.getLatitude() + "");

                        dto1.setName("BusinessID");
                        dto1.setValue(v.getId() + "");
                        dto2.setName("Name");
                        dto2.setValue(v.getName());
                        fileldList.add(dto1);
                        fileldList.add(dto2);
                        point.setFieldDTOS(fileldList);
                        point.setLayerName(LayerEnum.WATERSIDE_DECK_POINT.getType());
                        gisPoint2DS.add(point);
                    });
                    // Returns early when no imported row had both coordinates, so no empty batch
                    // is sent to the helper.
                    if (gisPoint2DS.isEmpty()) {
                        return b;
                    }
                    // A failed batch add throws the same error used for parse failures.
                    if (!pointEditHelper.addPoint(LayerEnum.WATERSIDE_DECK_POINT.getType(), gisPoint2DS)) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                    }
                }
            }
        } catch (UnifiedException e) {
            // Rethrows with the message only, so validation messages reach the caller unchanged.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure, including reading the upload, is logged and replaced by a generic
            // parse error.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }

        // True on success, or the batch result when it was false.
        return b;
    }

}

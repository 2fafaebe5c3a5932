/*
 * Stores railing records, the picture ids linked to each railing, and a copy of each railing's
 * coordinates as a point on the RAILING_POINT map layer through PointEditHelper. The add, update,
 * del and importData methods write the database row first, then the picture links, then the map
 * point. These methods run in one Spring transaction, so a map step that fails throws and undoes
 * the database work. The read methods (detail, page, exportList) resolve park names and material
 * dictionary entries from lookup maps built once per call. detail and page also fetch picture
 * metadata from the file service through picList. The import matches Excel rows to existing
 * railings by code, so one file can both insert and update.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RailingSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RailingDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RailingExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RailingImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Railing;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RailingPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RailingMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RailingPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.RailingPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.RailingService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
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
 * 栏杆资源信息实现类
 *
 */
@Service
public class RailingServiceImpl extends ServiceImpl<RailingMapper, Railing> implements RailingService {

    @Resource
    private ParkService parkService;

    /**
     * Writes, moves and removes railing points on the map layer; every point carries the railing
     * id as its BusinessID field.
     */
    @Resource
    private PointEditHelper pointEditHelper;

    @Resource
    private RailingPicService railingPicService;

    /**
     * Used for raw picture-link queries in add and del; railingPicService handles the link inserts
     * and removals elsewhere.
     */
    @Resource
    private RailingPicMapper railingPicMapper;

    /**
     * Remote file service; picList sends it stored picture ids and gets file records back.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    @Resource
    private DictionaryService dictionaryService;

    @Override
    @Transactional
    public boolean add(RailingSaveRequest request) {
        // Every message thrown below is an unchecked UnifiedException (this method declares no
        // checked exceptions), so Spring's default rule rolls back the whole transaction on any of
        // them.
        if (request.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
        if (request.getRemark() != null && request.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");

        //栏杆长度范围
        if (request.getLength() != null && (request.getLength() < 0 || request.getLength() > 1000)) throw new UnifiedException("长度范围必须在0-1000");
        // Only non-negative coordinates pass: longitude must be in 0..180 and latitude in 0..90,
        // so a value such as -73.5 is rejected.
        if (request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180)) throw new UnifiedException("经度范围在0-180");
        if (request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90)) throw new UnifiedException("纬度范围在0-90");
        //校验栏杆编码是否重复
        Railing rail = this.getOne(new LambdaQueryWrapper<Railing>().eq(Railing::getCode, request.getCode()));
        // getOne expects at most one row with this code and does not filter on isDeleted. A code
        // already used by another row is rejected unless that row's id equals the request id.
        if (rail != null && !rail.getId().equals(request.getId())) {
            throw new UnifiedException("栏杆编号重复");
        }
        // The parent park is matched on its entityId, not its primary key; detail, page and
        // exportList use the same key for their park-name maps.
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId())) ;
        if (park == null) throw new UnifiedException("所属公园不存在");
        Railing railing = new Railing();
        // Copies every property with a matching name; address and material are then set by hand
        // because the request names them differently.
        BeanUtils.copyProperties(request, railing);
        if (request.getAddr() != null) {
            if (request.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
            railing.setAddress(request.getAddr());
        }
        // The client sends the material as a dictionary value. It is turned into the id of the
        // first RAILING_MATERIAL entry with that value; an unknown value is silently ignored
        // rather than rejected.
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic =
                    dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode()).stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                railing.setMaterialDicId(dic.get(0).getId());
            }
        }
        if (!this.save(railing)) return false;

        // Reads the row back by its unique code to obtain the generated id, which the picture
        // links and the map point need.
        Railing r = this.getOne(new LambdaQueryWrapper<Railing>().eq(Railing::getCode, request.getCode()));

        // Maps every picture id linked to any railing to its link row, keeping the first row when
        // an id appears twice; it is used only to reject reused ids.
        Map<String, RailingPic> parkRoadPics = railingPicMapper.selectList(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(RailingPic::getPicId, v -> v, (v1, v2) -> v1));

        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            // Blank ids are dropped. A picture id already linked to any railing aborts the save
            // with an error naming that id, and the transaction removes the new row.
            railingPicService.saveBatch(request.getPicIds().stream().filter(c-> !StringUtils.isEmpty(c)).map(id -> {
                if (parkRoadPics.containsKey(id)) {
                    throw new UnifiedException("图片id: " + id + " 已存在");
                }
                RailingPic rp = new RailingPic();
                rp.setPicId(id);
                rp.setRailingId(r.getId());
                return rp;
            }).collect(Collectors.toList()));
        }

        //图斑
        request.getPoint();

        boolean[] result = {true};
        // 图斑不为空的话就新增图斑
        if ( request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();

            BeanUtils.copyProperties(request.getPoint(), point);

            // The BusinessID field links the map point back to the railing id, and the Name field
            // shows the railing code.
            dto.setName("BusinessID");
            dto.setValue(r.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.RAILING_POINT.getType());
            result[0] = pointEditHelper.addPoint(point);
            // A failed map insert throws instead of returning false, so the railing row and its
            // picture links are rolled back too.
            if (!result[0]) throw new UnifiedException("新增栏杆失败");
            return result[0];
        }
        return true;
    }

    @Override
    @Transactional
    public boolean update(RailingSaveRequest request) {
        // The same field rules as add are enforced here, plus a required id.
        if (request.getId() == null) throw new UnifiedException("栏杆编号不能为空");
        if (request.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
        if (request.getRemark() != null && request.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");
        //栏杆长度范围
        if (request.getLength() != null && (request.getLength() < 0 || request.getLength() > 1000)) throw new UnifiedException("长度范围必须在0-1000");
        if (request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180)) throw new UnifiedException("经度范围在0-180");
        if (request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90)) throw new UnifiedException("纬度范围在0-90");

        // Only a railing that is not soft-deleted can be updated.
        Railing pr = this.getOne(new LambdaQueryWrapper<Railing>().eq(Railing::getId, request.getId())
                .eq(Railing::getIsDeleted, 0));
        if (pr == null) throw new UnifiedException("栏杆不存在");
        //校验栏杆编码是否重复
        Railing r = this.getOne(new LambdaQueryWrapper<Railing>().eq(Railing::getCode, request.getCode()));
        if (r != null && !r.getId().equals(request.getId())) {
            throw new UnifiedException("栏杆编码已存在");
        }

        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId, request.getParentParkId())) ;
        if (park == null) throw new UnifiedException("所属公园不存在");

        Railing railing = new Railing();
        BeanUtils.copyProperties(request, railing);

        if (request.getAddr() != null) {
            if (request.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
            railing.setAddress(request.getAddr());
        }
        if (request.getMaterialDic() != null) {
            List<DictionaryDTO> dic =
                    dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode()).stream().filter(v -> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if (!dic.isEmpty()) {
                railing.setMaterialDicId(dic.get(0).getId());
            }
        }
        // Returns false without touching pictures or the map point when no row is updated.
        if (!this.updateById(railing)) return false;
        //清除关联的图片
        railingPicService.remove(new LambdaQueryWrapper<RailingPic>().eq(RailingPic::getIsDeleted, 0)
                .eq(RailingPic::getRailingId, request.getId()));
        if (request.getPicIds() != null && !request.getPicIds().isEmpty()) {
            // Unlike add, this step does not check whether a picture id is already linked to
            // another railing; blank ids are still skipped.
            railingPicService.saveBatch(request.getPicIds().stream().filter(c-> !StringUtils.isEmpty(c)).map(v -> {
                RailingPic pic = new RailingPic();
                pic.setPicId(v);
                pic.setIsDeleted(0);
                pic.setRailingId(request.getId());
                return pic;
            }).collect(Collectors.toList()));
        }
        boolean result = false;
        // With coordinates the map point is moved to the new position and relabelled. Without them
        // the point is deleted, so clearing X or Y removes the railing from the map.
        if (request.getPoint() != null && request.getPoint().getX() != null && request.getPoint().getY() != null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();

            BeanUtils.copyProperties(request.getPoint(), point);

            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getCode());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);

            point.setLayerName(LayerEnum.RAILING_POINT.getType());

            result = pointEditHelper.updatePoint(point, request.getId());
        }else {
            result = pointEditHelper.deletePoint(request.getId(), LayerEnum.RAILING_POINT.getType());
        }
        // A false result from either map call is turned into an exception so the row and link
        // changes are rolled back.
        if (!result) throw new UnifiedException("修改栏杆信息失败");
        return result;
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Picture links are deleted before the rails so that no link is left pointing at a removed
        // rail. Their map points are deleted with them.
        railingPicMapper.delete(new LambdaQueryWrapper<RailingPic>().in(RailingPic::getRailingId, ids));
        // Returns the number of rows deleted; ids that match no row are simply not counted.
        int i = baseMapper.deleteBatchIds(ids);
        // The map layer is touched only when at least one row was deleted, and a failed layer
        // delete rolls back both the links and the rows.
        if (i > 0 && !pointEditHelper.deletePoint(LayerEnum.RAILING_POINT.getType(), ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        // Returns true when at least one of the given ids was deleted.
        return i > 0;
    }

    @Override
    public List<RailingDTO> detail(RailingSearchReqDTO request) {

        // Without an id this returns every non-deleted railing; with an id it returns a list of
        // zero or one element.
        LambdaQueryWrapper<Railing> lambdaQueryWrapper = new LambdaQueryWrapper<Railing>().eq(Railing::getIsDeleted, 0);
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Railing::getId, request.getId());
        }
        List<Railing> list = baseMapper.selectList(lambdaQueryWrapper);
        List<RailingDTO> res = new ArrayList<>();
        if (!list.isEmpty()) {
            // Maps park entityId to park name, keeping the first name on duplicate ids; a railing
            // whose park is missing or deleted gets a null parkName.
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));

            // Maps material dictionary id to entry. A railing whose materialDicId is not in the
            // dictionary keeps null material name and value.
            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));

            res = list.stream().map(v -> {
                RailingDTO railingDTO = new RailingDTO();
                BeanUtils.copyProperties(v, railingDTO);
                railingDTO.setParkName(map.get(v.getParentParkId()));
                DictionaryDTO dic = dicMap.get(railingDTO.getMaterialDicId());
                if (dic != null) {
                    railingDTO.setMaterialDicName(dic.getName());
                    railingDTO.setMaterialDic(dic.getValue());
                }
                // Each railing costs one picList call, which means a railing lookup, a link query
                // and, when links exist, a file-service request.
                railingDTO.setPictures(picList(railingDTO.getId()));

                // The entity's address is copied into the DTO's addr field because BeanUtils only
                // copies properties whose names match.
                railingDTO.setAddr(v.getAddress());
                return railingDTO;
            }).collect(Collectors.toList());

        }
        return res;
    }

    @Override
    public Page<RailingDTO> page(RailingSearchReqDTO request)  {
        // Page numbers and size come straight from the request; selectPage fills in the page's
        // records and total.
        Page<Railing> page = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<Railing> lambdaQueryWrapper = new LambdaQueryWrapper<Railing>().eq(Railing::getIsDeleted, 0);
        // The code filter is a substring match, so searching "12" matches both "A12" and "120".
        if (!com.alibaba.druid.util.StringUtils.isEmpty(request.getCode())) {
            lambdaQueryWrapper.like(Railing::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(Railing::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(Railing::getParentParkId, request.getParkId());
        }
        baseMapper.selectPage(page, lambdaQueryWrapper);
        // A new Page is built because the records change type. Current, size and total are copied
        // over, so callers see the same paging as the query.
        Page<RailingDTO> res = new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<RailingDTO> list = new ArrayList<>();
        if (!page.getRecords().isEmpty()) {
            Map<Long, String> map = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));

            Map<Long, DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, v -> v, (v1, v2) -> v1));

            for (int i = 0; i < page.getRecords().size(); i++) {
                RailingDTO railingDTO = new RailingDTO();
                BeanUtils.copyProperties(page.getRecords().get(i), railingDTO);
                // The row number is the 0-based position within the current page, so the first row
                // of every page is 0. exportList numbers from 1.
                railingDTO.setNo(i);
                railingDTO.setParkName(map.get(railingDTO.getParentParkId()));
                DictionaryDTO dic = dicMap.get(railingDTO.getMaterialDicId());
                if (dic != null) {
                    railingDTO.setMaterialDicName(dic.getName());
                    railingDTO.setMaterialDic(dic.getValue());
                }
                railingDTO.setPictures(picList(railingDTO.getId()));

                railingDTO.setAddr(page.getRecords().get(i).getAddress());
                list.add(railingDTO);
            }

        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<BusinessFileDTO> picList(Long railingId) {
        // Throws when the railing is missing or soft-deleted; detail and page pass ids from rows
        // they have just read as non-deleted.
        if (this.getOne(new LambdaQueryWrapper<Railing>().eq(Railing::getId, railingId)
                .eq(Railing::getIsDeleted, 0)) == null) {
            throw new UnifiedException("栏杆信息不存在");
        }
        List<BusinessFileDTO> res = new ArrayList<>();

        // Only live links count; the ids keep the order the link query returns them.
        List<String> ids = railingPicService.list(new LambdaQueryWrapper<RailingPic>().eq(RailingPic::getIsDeleted, 0)
                .eq(RailingPic::getRailingId, railingId)).stream().map(v -> v.getPicId()).collect(Collectors.toList());

        if (!ids.isEmpty()) {
            // One remote call fetches metadata for all of this railing's pictures; a null or empty
            // ret gives an empty list rather than an error.
            Result<List<FileRecordDto>> fds = iFileRecordFeignClient.details(ids);
            if (fds.getRet() != null && !fds.getRet().isEmpty()) {
                 res = fds.getRet().stream().map(v -> {
                    BusinessFileDTO dto = new BusinessFileDTO();
                    dto.setFileId(v.getId());
                    dto.setFileName(v.getFileName());
                    dto.setFileSize(v.getFileSize());
                    // The picture URL is the storage master URL followed directly by the file's
                    // fid, with no separator added.
                    dto.setPicurl(v.getSeaWeedfsMasterUrl() + v.getFid());
                    dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    @Override
    public List<RailingExportVo> exportList(RailingExportRequest request) {

        LambdaQueryWrapper<Railing> lambdaQueryWrapper = new LambdaQueryWrapper<Railing>().eq(Railing::getIsDeleted, 0);
        // 导出当前页或选中项时按id查询，否则按条件查询
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            lambdaQueryWrapper.in(Railing::getId, request.getExportIds());
        }else {
            if (!com.alibaba.druid.util.StringUtils.isEmpty(request.getCode())) {
                lambdaQueryWrapper.like(Railing::getCode, request.getCode());
            }
            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(Railing::getParentParkId, request.getParentParkId());
            }
        }
        List<Railing> list = baseMapper.selectList(lambdaQueryWrapper);
        List<RailingExportVo> vos = new ArrayList<>();
        if (!list.isEmpty()) {
            Map<Long, String> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0))
                    .stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (v1, v2) -> v1));

            // Unlike detail and page, export needs only the material name, so the map goes from id
            // straight to name.
            Map<Long, String> dicBMMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode())
                    .stream().collect(Collectors.toMap(DictionaryDTO::getId, DictionaryDTO::getName, (v1, v2) -> v1));

            for (int i = 0; i < list.size(); i++) {
                RailingExportVo vo = new RailingExportVo();
                BeanUtils.copyProperties(list.get(i), vo);
                // Export rows are numbered from 1 in query order, e.g. three railings get 1, 2, 3.
                vo.setNo(i + 1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
                // Length is converted by DoubleUtils.fixStringNumber with 2 as its precision
                // argument before it is written to the export.
                vo.setLength(DoubleUtils.fixStringNumber(list.get(i).getLength(), 2));
                vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    @Transactional
    public boolean importData(MultipartFile file) {
        // Stays true when the sheet has no rows, so an empty file counts as a successful import.
        Boolean b = true;
        try {
            InputStream inputStream = file.getInputStream();

            List<RailingImportVo> vos = ExcelUtil.getInputList(inputStream, RailingImportVo.class, 1, 1);

            if (!CollectionUtils.isEmpty(vos)) {
                // Parks are looked up by name here, keeping the first entityId when two live parks
                // share a name.
                Map<String, Long> parks = parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, "0"))
                        .stream().collect(Collectors.toMap(Park::getName, Park::getEntityId, (v1, v2) -> v1));

                // Material is matched on the dictionary name, while add and update match the
                // dictionary value.
                Map<String, Long> ms = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RAILING_MATERIAL.getCode())
                        .stream().collect(Collectors.toMap(DictionaryDTO::getName, DictionaryDTO::getId, (v1, v2) -> v1));

                // Existing live railings keyed by code; a row whose code is found here is updated
                // in place rather than inserted.
                List<Railing> railings = baseMapper.selectList(new LambdaQueryWrapper<Railing>().eq(Railing::getIsDeleted, 0));
                //编号:栏杆
                Map<String, Railing> bsMap = railings.stream().collect(Collectors.toMap(Railing::getCode, v -> v, (v1, v2) -> v1));

                // Rows are keyed by code, so when the sheet repeats a code the later row replaces
                // the earlier one, and only one record is saved for it.
                Map<String, Railing> importBs = new HashMap<>();
                for (RailingImportVo t : vos) {
                    // Any invalid row aborts the whole import: nothing is saved until every row
                    // has passed these checks.
                    if (com.alibaba.druid.util.StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }

                    if (com.alibaba.druid.util.StringUtils.isEmpty(t.getParkName())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_PARK_NAME_NULL);
                    }
                    if (t.getCode().length() > 20) throw new UnifiedException("编号不能超过20字");
                    if (t.getRemark() != null && t.getRemark().length() > 200) throw new UnifiedException("备注不能超过200字");

                    //栏杆长度范围
                    if (t.getLength() != null && (t.getLength() < 0 || t.getLength() > 1000)) throw new UnifiedException("长度范围必须在0-1000");
                    if (t.getLongitude() != null) {
                        if (t.getLongitude() < 0 || t.getLongitude() > 180) throw new UnifiedException("经度范围在0-180");
                        // Counts the characters after the decimal point in the value's string
                        // form, e.g. 120.1234567 gives 11 - 3 - 1 = 7 digits, which exceeds 6 and
                        // is rejected.
                        int len = (t.getLongitude() + "").length() - (t.getLongitude() + "").indexOf(".") - 1;
                        if (len > 6) throw new UnifiedException("经度小数位不能超过6位");
                    }
                    if (t.getLatitude() != null) {
                        if (t.getLatitude() < 0 || t.getLatitude() > 90) throw new UnifiedException("纬度范围在0-90");
                        int len = (t.getLatitude() + "").length() - (t.getLatitude() + "").indexOf(".") - 1;
                        if (len > 6) throw new UnifiedException("纬度小数位不能超过6位");
                    }

                    Railing dto = new Railing();
                    BeanUtils.copyProperties(t, dto);

                    if (t.getAddr() != null) {
                        if (t.getAddr().length() > 50) throw new UnifiedException("地址不能超过50字");
                        dto.setAddress(t.getAddr());
                    }

                    if (!com.alibaba.druid.util.StringUtils.isEmpty(t.getParkName())) {
                        // The park name must match a live park exactly, otherwise the import stops
                        // and reports that name.
                        if (parks.get(t.getParkName()) == null) throw new UnifiedException("公园：" + t.getParkName() + " 不存在");
                        dto.setParentParkId(parks.get(t.getParkName()));
                    }

                    if (!com.alibaba.druid.util.StringUtils.isEmpty(t.getMaterialDicName())) {
                        // A blank material is allowed and leaves the material unset, but a
                        // non-blank name that is not in the dictionary stops the import.
                        if (ms.get(t.getMaterialDicName()) == null) throw new UnifiedException("材质：" + t.getMaterialDicName() + " 不存在");
                        dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                    }

                    //编号存在
                    if (bsMap.containsKey(t.getCode())) {
                        // Carrying the existing id over makes saveOrUpdateBatch update that row
                        // instead of inserting a duplicate code.
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(), dto);
                }
                if (!importBs.isEmpty()) {
                    // Inserts rows without an id and updates rows with one, all in one batch.
                    b = this.saveOrUpdateBatch(importBs.values());
                    if (b) {
                        // Reads the saved rows back by code because newly inserted rows get their
                        // ids only from the database, and the map points need those ids.
                        List<Railing> bs = this.list(new LambdaQueryWrapper<Railing>().eq(Railing::getIsDeleted, 0)
                                .in(Railing::getCode, importBs.keySet())) ;
                        bs.forEach(v -> {
                            // Only railings with both longitude and latitude are placed on the
                            // map, and updatePoint is used for new and existing rows alike. Rows
                            // without coordinates keep any point they already had.
                            if (v.getLongitude() != null && v.getLatitude() != null) {
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto1 = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();

                                // Coordinates are passed to the layer as the string form of the
                                // stored numbers.
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");

                                dto1.setName("BusinessID");
                                dto1.setValue(v.getId() + "");
                                dto2.setName("Name");
                                dto2.setValue(v.getCode());
                                fileldList.add(dto1);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);

                                point.setLayerName(LayerEnum.RAILING_POINT.getType());
                                // One failed point write reports a parse failure and rolls back
                                // the whole import, including rows already saved.
                                if (!pointEditHelper.updatePoint(point, v.getId())) {
                                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                                }
                            }
                        });
                    }
                }
            }
        } catch (UnifiedException e) {
            // Validation errors are rethrown with their message only, so the user sees which row
            // rule failed.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as an unreadable file or a sheet that does not fit
            // RailingImportVo, is logged and reported as a generic parse error, which also rolls
            // back the transaction.
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        return b;
    }
}

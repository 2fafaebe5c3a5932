/*
 * Maintains river-port records and keeps a matching point on a GIS layer in step with them. Saves
 * and updates validate the request, resolve the parent park and the material dictionary entry,
 * write the row, relink its pictures, then add, move or delete the map point through
 * PointEditHelper, throwing UnifiedException when the map edit reports failure. Reads join each
 * row with park names, material dictionary entries and picture file details fetched through a
 * Feign client. Excel import validates every row first, upserts the rows by code, then pushes a
 * point for each imported row that has coordinates.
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
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.RiverPortSearchReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.RiverPortDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverPortExportVo;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.RiverPortImportVo;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPort;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPortPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverPortMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverPortPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.DictionaryService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverPortPicService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverPortService;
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
 * Holds no per-request state: every method builds its own lookup maps, so park and dictionary data
 * are re-read on each call. The write methods run in a Spring transaction, so their table writes
 * share one transaction with the GIS step that follows.
 */
@Service
public class RiverPortServiceImpl extends ServiceImpl<RiverPortMapper, RiverPort> implements RiverPortService{
    @Resource
    private ParkService parkService;
    @Resource
    private PointEditHelper pointEditHelper;
    /**
     * Both this service and the mapper below work on the same picture-link table: the service
     * saves, removes and lists links, and the mapper does the bulk read in add and the bulk delete
     * in del.
     */
    @Resource
    private RiverPortPicService riverPortPicService;
    @Resource
    private RiverPortPicMapper riverPortPicMapper;
    /**
     * Turns stored picture ids into file records, including the URL parts used to build picture
     * links in picList.
     */
    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;
    @Resource/**字典服务*/
    private DictionaryService dictionaryService;
    /**
     * 新增
     */
    @Override
    @Transactional
    public boolean add(RiverPortSaveRequest request) {
        // The code is dereferenced without a null check, so the request must carry a code; at most
        // 20 characters.
        if(request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        if(request.getRemark()!= null && request.getRemark().length()>200){
            throw new UnifiedException("备注不能超过200字");
        }
        // Both bounds are inclusive: a length of 0 or 1000 passes, and 1000.5 or -1 fails.
        if(request.getLength() < 0 ||request.getLength() > 1000){
            throw new UnifiedException("长度范围必须在0-1000");
        }
        if(request.getWidth() < 0||request.getWidth() > 1000){
            throw new UnifiedException("宽度范围必须在0-1000");
        }
        // Coordinates are optional and checked only when present. The ranges start at 0, so
        // negative (western or southern) values are rejected.
        if(request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180) ){
            throw new UnifiedException("经度范围在0-180");
        }
        if(request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90) ){
            throw new UnifiedException("纬度范围在0-90");
        }
        // The code must be unique. A new record usually has no id, so any existing row with this
        // code fails the equals check and the add is rejected.
        RiverPort g = getOne(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getCode,request.getCode()));
        if(g!= null && !g.getId().equals(request.getId())) {
            throw new UnifiedException("河埠头编号重复");
        }
        // The parent park is matched on Park's entityId column, not its primary key, and that
        // entityId is what ends up in parentParkId.
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId,request.getParentParkId()));
        if(park == null){
            throw new UnifiedException("所属公园不存在");
        }
        RiverPort riverPort =new RiverPort();
        // copyProperties only copies properties whose names match. The request's addr maps to the
        // entity's address, so it is copied by hand below once it passes the 50-character limit.
        BeanUtils.copyProperties(request,riverPort);
        if(request.getAddr()!=null){
            if(request.getAddr().length()>50){
                throw new UnifiedException("地址不能超过50字");
            }
            riverPort.setAddress(request.getAddr());
        }
        // The client sends the material as a dictionary value, and it is translated to the
        // dictionary row id. A value with no match is dropped without an error and no id is set
        // from it.
        if(request.getMaterialDic()!=null){
            List<DictionaryDTO> dic =dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream().
                    filter(v-> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if(!dic.isEmpty()){
                riverPort.setMaterialDicId(dic.get(0).getId());
            }
        }
        if(save(riverPort)){
            // Re-reads the row by code to get its generated id. This relies on the uniqueness
            // check above, so exactly one row should match.
            RiverPort rp =getOne(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getCode,request.getCode()));
            // Indexes every picture link in the table by picId, keeping the first on duplicates,
            // so a picture already linked to any river port can be rejected.
            Map<String,RiverPortPic> pics = riverPortPicMapper.selectList(new LambdaQueryWrapper<RiverPortPic>()).stream().collect(Collectors.toMap(RiverPortPic::getPicId,v->v,(v1,v2)->v1));
            if(request.getPicIds()!=null && !request.getPicIds().isEmpty()){
                // Blank ids are skipped. The whole stream is collected before saveBatch runs, so
                // an already-used id throws before any link row is inserted.
                riverPortPicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c)).map(id->{
                    if(pics.containsKey(id)){
                        throw new UnifiedException("图片id: "+id+" 已存在");
                    }
                    RiverPortPic rpp =new RiverPortPic();
                    rpp.setPicId(id);
                    rpp.setRiverPortId(rp.getId());
                    return rpp;
                }).collect(Collectors.toList()));
            }
            request.getPoint();
            boolean[] result ={true};
            // Without both coordinates the record is kept with no map point and the add still
            // succeeds.
            if(request.getPoint()==null||request.getPoint().getX() ==null||request.getPoint().getY()==null){
                return true;
            }else {
                List<FieldDTO> fileldList = new ArrayList<>();
                FieldDTO dto =new FieldDTO();
                FieldDTO dto2 =new FieldDTO();
                GisPoint2D point2D =new GisPoint2D();
                BeanUtils.copyProperties(request.getPoint(),point2D);
                // The GIS feature carries two attributes: BusinessID is the database id as a
                // string and Name is the code. These are what tie the map point back to this row.
                dto.setName("BusinessID");
                dto.setValue(rp.getId().toString());
                dto2.setName("Name");
                dto2.setValue(request.getCode());
                fileldList.add(dto);
                fileldList.add(dto2);
                point2D.setFieldDTOS(fileldList);
                point2D.setLayerName(LayerEnum.RIVER_PORT_POINT.getType());
                // A false result throws instead of returning false. The row and picture links were
                // already written in this transaction.
                result[0] = pointEditHelper.addPoint(point2D);
                if(!result[0]){
                    throw new UnifiedException("新增河埠头失败");
                }
                return result[0];
            }
        }

        // Reached only when save reports failure. In that case no pictures or point are touched.
        return false;
    }

    /**
     * 修改
     */
    @Override
    @Transactional
    public boolean update(RiverPortSaveRequest request) {
        if(request.getCode().length()>20){
            throw new UnifiedException("编号不能超过20字");
        }
        if(request.getRemark()!= null && request.getRemark().length()>200){
            throw new UnifiedException("备注不能超过200字");
        }
        // Unlike add, length and width are checked for null here before the range comparisons
        // unbox them.
        if(request.getLength() == null || request.getWidth() == null){
            throw new UnifiedException("长度和宽度不能为空");
        }
        if(request.getLength() < 0 ||request.getLength() > 1000){
            throw new UnifiedException("长度范围必须在0-1000");
        }
        if(request.getWidth() < 0||request.getWidth() > 1000){
            throw new UnifiedException("宽度范围必须在0-1000");
        }
        if((request.getLongitude() != null && (request.getLongitude() < 0 || request.getLongitude() > 180)) ){
            throw new UnifiedException("经度范围在0-180");
        }
        if((request.getLatitude() != null && (request.getLatitude() < 0 || request.getLatitude() > 90)) ){
            throw new UnifiedException("纬度范围在0-90");
        }
        if(request.getId() == null ){
            throw new UnifiedException("河埠头编号不能为空");
        }
        // The target must exist and not be marked deleted. The id check above guarantees this
        // query has an id to match.
        RiverPort pr =getOne(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getId,request.getId()).eq(RiverPort::getIsDeleted,0));
        if(pr ==null){
            throw new UnifiedException("河埠头不存在");
        }
        // A code match passes only when it is this same record. For example, updating id 5 while
        // keeping code A01 finds id 5 itself and passes.
        RiverPort r= getOne(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getCode,request.getCode()));
        if(r!= null && !r.getId().equals(request.getId())){
            throw new UnifiedException("河埠头编码已存在");
        }
        Park park = parkService.getOne(new LambdaQueryWrapper<Park>().eq(Park::getEntityId,request.getParentParkId()));
        if(park == null){
            throw new UnifiedException("所属公园不存在");
        }
        RiverPort riverPort =new RiverPort();
        BeanUtils.copyProperties(request,riverPort);
        if(request.getAddr()!=null){
            if(request.getAddr().length()>50){
                throw new UnifiedException("地址不能超过50字");
            }
            riverPort.setAddress(request.getAddr());
        }
        if(request.getMaterialDic()!=null){
            List<DictionaryDTO> dic =dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream().
                    filter(v-> v.getValue().equals(request.getMaterialDic())).collect(Collectors.toList());
            if(!dic.isEmpty()){
                riverPort.setMaterialDicId(dic.get(0).getId());
            }
        }
        if(updateById(riverPort)){
            // Picture links are replaced wholesale: all current links for this port are removed,
            // then the request's ids are re-inserted. A null or empty picIds therefore leaves the
            // port with no pictures.
            riverPortPicService.remove(new LambdaQueryWrapper<RiverPortPic>().eq(RiverPortPic::getIsDeleted,0)
                    .eq(RiverPortPic::getRiverPortId,request.getId()));
            if(request.getPicIds()!=null && !request.getPicIds().isEmpty()){
                riverPortPicService.saveBatch(request.getPicIds().stream().filter(c -> !StringUtils.isEmpty(c)).map(v->{
                    RiverPortPic pic =new RiverPortPic();
                    pic.setPicId(v);
                    pic.setIsDeleted(0);
                    pic.setRiverPortId(request.getId());
                    return pic;
                }).collect(Collectors.toList()));
            }
            boolean result =false;
            // With both coordinates the point is moved or rewritten with fresh attributes.
            // Otherwise it is deleted, so clearing the coordinates removes the port from the map.
            if(request.getPoint()!=null  && request.getPoint().getX() !=null && request.getPoint().getY()!= null){
                List<FieldDTO> list =new ArrayList<>();
                FieldDTO dto =new FieldDTO();
                FieldDTO dto2 =new FieldDTO();
                GisPoint2D point2D =new GisPoint2D();
                BeanUtils.copyProperties(request.getPoint(),point2D);
                dto.setName("BusinessID");
                dto.setValue(request.getId().toString());
                dto2.setName("Name");
                dto2.setValue(request.getCode());
                list.add(dto);
                list.add(dto2);
                point2D.setFieldDTOS(list);
                point2D.setLayerName(LayerEnum.RIVER_PORT_POINT.getType());
                result =pointEditHelper.updatePoint(point2D,request.getId());
            }else {
                result = pointEditHelper.deletePoint(request.getId(),LayerEnum.RIVER_PORT_POINT.getType());
            }
            // A failure in either GIS branch throws rather than returning false.
            if(!result){
                throw new UnifiedException("修改河埠头信息失败");
            }
            return result;
        }
        return false;
    }

    /**
     * 批量删除
     * @param ids 主键id
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Picture links are deleted before the ports they point to, and this happens for every id
        // given, even ids that match no port.
        riverPortPicMapper.delete(new LambdaQueryWrapper<RiverPortPic>().in(RiverPortPic::getRiverPortId,ids));

        int i = baseMapper.deleteBatchIds(ids);
        // The layer is only touched when at least one row was actually deleted. A failed layer
        // delete throws with the shared removal-failure code.
        if (i > 0 && !pointEditHelper.deletePoint(LayerEnum.RIVER_PORT_POINT.getType(), ids)) {
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_DEL_LAYER);
        }
        // Any partial success counts: for ids [1, 2] where only 1 exists, i is 1 and the result is
        // true.
        return i > 0;
    }

    /**
     * 详情
     */
    @Override
    public List<RiverPortDTO> detail(RiverPortSearchReqDTO request) {
        LambdaQueryWrapper<RiverPort> lambdaQueryWrapper =new LambdaQueryWrapper<RiverPort>()
                .eq(RiverPort::getIsDeleted,0);
        // The id filter is optional. Without one, every non-deleted river port is returned.
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(RiverPort::getId, request.getId());
        }
        List<RiverPort> list = baseMapper.selectList(lambdaQueryWrapper);
        List<RiverPortDTO> res =new ArrayList<>();
        if(!list.isEmpty()){
            // The lookup maps are built once per call, not per row. Parks are keyed by entityId to
            // match parentParkId, and on duplicate keys the first entry is kept.
            Map<Long,String> map =parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted,0)).stream().collect(Collectors.toMap(Park::getEntityId,Park::getName,(v1,v2)->v1));
            Map<Long,DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId,v->v,(v1,v2)->v1));
            res =list.stream().map(v->{
                RiverPortDTO parkRoadDTO =new RiverPortDTO();
                BeanUtils.copyProperties(v,parkRoadDTO);
                parkRoadDTO.setParkName(map.get(v.getParentParkId()));
                // Rows whose material id is missing or unknown simply leave the material name and
                // value empty.
                DictionaryDTO dic =dicMap.get(parkRoadDTO.getMaterialDicId());
                if(dic!=null){
                    parkRoadDTO.setMaterialDicName(dic.getName());
                    parkRoadDTO.setMaterialDic(dic.getValue());
                }
                // picList runs one query and one remote call per row. The rows here are
                // non-deleted, so its existence check passes.
                parkRoadDTO.setPictures(this.picList(parkRoadDTO.getId()));
                parkRoadDTO.setAddr(v.getAddress());
                return parkRoadDTO;
            }).collect(Collectors.toList());
        }
        return res;
    }

    /**
     * 分页查询
     */
    @Override
    public Page<RiverPortDTO> page(RiverPortSearchReqDTO request) {
        // selectPage fills both the records and the total into this same page object, and those
        // are copied into the DTO page below.
        Page<RiverPort> page =new Page(request.getCurrent(),request.getSize());
        LambdaQueryWrapper<RiverPort> lambdaQueryWrapper =new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getIsDeleted,0);
        // The code filter is a fuzzy match. The id and park filters are exact and optional.
        if(!com.alibaba.druid.util.StringUtils.isEmpty(request.getCode())){
            lambdaQueryWrapper.like(RiverPort::getCode, request.getCode());
        }
        if (request.getId() != null) {
            lambdaQueryWrapper.eq(RiverPort::getId, request.getId());
        }
        if (request.getParkId() != null) {
            lambdaQueryWrapper.eq(RiverPort::getParentParkId, request.getParkId());
        }
        baseMapper.selectPage(page,lambdaQueryWrapper);
        Page<RiverPortDTO> res =new Page<>();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<RiverPortDTO> list = new ArrayList();
        if(!page.getRecords().isEmpty()){
            Map<Long,String> map =parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted,0)).stream().collect(Collectors.toMap(Park::getEntityId,Park::getName,(v1,v2)->v1));
            Map<Long,DictionaryDTO> dicMap = dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId,v->v,(v1,v2)->v1));
            for(int i =0 ;i< page.getRecords().size();i++){
                RiverPortDTO parkRoadDTO =new RiverPortDTO();
                BeanUtils.copyProperties(page.getRecords().get(i),parkRoadDTO);
                // The row number is the zero-based index within the current page, unlike export,
                // which numbers rows from 1.
                parkRoadDTO.setNo(i);
                parkRoadDTO.setParkName(map.get(parkRoadDTO.getParentParkId()));
                DictionaryDTO dic =dicMap.get(parkRoadDTO.getMaterialDicId());
                if(dic!=null){
                    parkRoadDTO.setMaterialDicName(dic.getName());
                    parkRoadDTO.setMaterialDic(dic.getValue());
                }
                parkRoadDTO.setPictures(this.picList(parkRoadDTO.getId()));
                parkRoadDTO.setAddr(page.getRecords().get(i).getAddress());
                list.add(parkRoadDTO);
            }
        }
        res.setRecords(list);
        return res;
    }

    @Override
    public List<BusinessFileDTO> picList(Long riverPortId){
        // Fails for unknown or deleted ports instead of returning an empty list.
        if(getOne(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getId,riverPortId).eq(RiverPort::getIsDeleted,0)) ==null){
            throw  new UnifiedException("河埠头信息不存在");
        }
        List<BusinessFileDTO> res =new ArrayList<>();
        List<String> ids =riverPortPicService.list(new LambdaQueryWrapper<RiverPortPic>().eq(RiverPortPic::getIsDeleted,0)
                .eq(RiverPortPic::getRiverPortId,riverPortId)).stream().map(v->v.getPicId()).collect(Collectors.toList());
        if(!ids.isEmpty()){
            // Fetches all picture records in one remote call. A null or empty result gives an
            // empty list, and the output order follows the remote response.
            Result<List<FileRecordDto>> fds =iFileRecordFeignClient.details(ids);
            if(fds.getRet()!=null && !fds.getRet().isEmpty()){
                 res =fds.getRet().stream().map(v->{
                     BusinessFileDTO dto =new BusinessFileDTO();
                     dto.setFileId(v.getId());
                     dto.setFileName(v.getFileName());
                     dto.setFileSize(v.getFileSize());
                     // The picture URL is the master URL followed directly by the file id, with
                     // nothing added between them.
                     dto.setPicurl(v.getSeaWeedfsMasterUrl()+v.getFid());
                     dto.setSuffix(v.getSuffix());
                    return dto;
                }).collect(Collectors.toList());
            }
        }
        return res;
    }

    @Override
    public List<RiverPortExportVo> exportList(RiverPortExportRequest request) {
        LambdaQueryWrapper<RiverPort> lambdaQueryWrapper =new LambdaQueryWrapper<RiverPort>()
                .eq(RiverPort::getIsDeleted,0);
        // For current-page and selected exports only the explicit id list filters the rows, and
        // the code and park filters are ignored. Otherwise those filters apply the same way as in
        // page.
        if(request.getExportType() ==ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() ==ExportTypeEnum.SELECTED.getType()){
            lambdaQueryWrapper.in(RiverPort::getId, request.getExportIds());
        }else{
            if(!com.alibaba.druid.util.StringUtils.isEmpty(request.getCode())){
                lambdaQueryWrapper.like(RiverPort::getCode, request.getCode());
            }
            if (request.getParentParkId() != null) {
                lambdaQueryWrapper.eq(RiverPort::getParentParkId, request.getParentParkId());
            }
        }
        List<RiverPort> list =baseMapper.selectList(lambdaQueryWrapper);
        List<RiverPortExportVo> vos =new ArrayList<>();
        if(!list.isEmpty()){
            Map<Long,String> parks =parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted,0)).
                    stream().collect(Collectors.toMap(Park::getEntityId,Park::getName,(v1,v2)->v1));
            Map<Long,String> dicBMMap =dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream()
                    .collect(Collectors.toMap(DictionaryDTO::getId,DictionaryDTO::getName,(v1,v2)->v1));
            for(int i =0;i<list.size();i++){
                RiverPortExportVo vo =new RiverPortExportVo();
                BeanUtils.copyProperties(list.get(i),vo);
                // Export rows are numbered from 1 in query order.
                vo.setNo(i+1);
                vo.setParkName(parks.get(list.get(i).getParentParkId()));
                // Only the material name is exported, looked up by dictionary id. An unknown id
                // leaves it null.
                vo.setMaterialDicName(dicBMMap.get(list.get(i).getMaterialDicId()));
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    @Transactional
    public boolean importData(MultipartFile file){
        Boolean b= true;
        try{
            InputStream stream = file.getInputStream();
            // Any I/O or parsing failure here falls through to the generic catch and surfaces as
            // the Excel-parse error.
            List<RiverPortImportVo> vos = ExcelUtil.getInputList(stream, RiverPortImportVo.class, 1, 1);
            if(!CollectionUtils.isEmpty(vos)){
                // The sheet names parks and materials by display name, so both maps run name to
                // id. If two entries share a name, the first one wins.
                Map<String ,Long> parks =parkService.list(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted,"0"))
                        .stream().collect(Collectors.toMap(Park::getName,Park::getEntityId,(v1,v2)->v1));
                Map<String ,Long> ms =dictionaryService.listByDicTypeCode(DictionaryTypeEnum.RIVER_PORT_MATERIAL.getCode()).stream()
                        .collect(Collectors.toMap(DictionaryDTO::getName,DictionaryDTO::getId,(v1,v2)->v1));
                // Existing non-deleted rows keyed by code decide, further down, whether each sheet
                // row updates an existing record or inserts a new one.
                List<RiverPort> riverPorts =baseMapper.selectList(new LambdaQueryWrapper<RiverPort>().eq(RiverPort::getIsDeleted,0));
                Map<String,RiverPort> bsMap =riverPorts.stream().collect(Collectors.toMap(RiverPort::getCode,v->v,(v1, v2)->v1));
                // Keyed by code, so a later sheet row with the same code replaces an earlier one.
                // For example, two rows coded H1 save only the second.
                Map<String,RiverPort> importBs = new HashMap<>();
                for(RiverPortImportVo t : vos){
                    // Every row is validated before anything is written. One bad row aborts the
                    // whole import.
                    if (com.alibaba.druid.util.StringUtils.isEmpty(t.getCode())) {
                        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_CODE_NULL);
                    }
                    if(com.alibaba.druid.util.StringUtils.isEmpty(t.getParkName())){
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
                    if(t.getRemark()!= null && t.getRemark().length()>200){
                        throw new UnifiedException("备注不能超过200字");
                    }
                    if(t.getLength() < 0 ||t.getLength() > 1000){
                        throw new UnifiedException("长度范围必须在0-1000");
                    }
                    if(t.getWidth() < 0||t.getWidth() > 1000){
                        throw new UnifiedException("宽度范围必须在0-1000");
                    }
                    if(t.getLongitude() != null ){
                        if((t.getLongitude() < 0 || t.getLongitude() > 180) ){
                            throw new UnifiedException("经度范围在0-180");
                        }
                        // Counts decimal places from the text form, as length minus the dot's
                        // index minus 1. For 120.1234567 that is 11 - 3 - 1 = 7, which is over 6
                        // and rejected.
                        int len =(t.getLongitude()+"").length()-(t.getLongitude()+"").indexOf(".")-1;
                        if(len>6){
                            throw new UnifiedException("经度小数位不能超过6位");
                        }
                    }
                    if(t.getLatitude() != null ){
                        if((t.getLatitude() < 0 || t.getLatitude() > 90) ){
                            throw new UnifiedException("纬度范围在0-90");
                        }
                        int len =(t.getLatitude()+"").length()-(t.getLatitude()+"").indexOf(".")-1;
                        if(len>6){
                            throw new UnifiedException("纬度小数位不能超过6位");
                        }
                    }
                    RiverPort dto =new RiverPort();
                    BeanUtils.copyProperties(t,dto);
                    if(t.getAddr()!=null){
                        if((t.getAddr().length()>50)){
                            throw new UnifiedException("地址不能超过50字");
                        }
                        dto.setAddress(t.getAddr());
                    }
                    /**公园*/
                    if(!com.alibaba.druid.util.StringUtils.isEmpty(t.getParkName())){
                        if(parks.get(t.getParkName())==null){
                            throw new UnifiedException("公园："+t.getParkName()+" 不存在");
                        }else{
                            dto.setParentParkId(parks.get(t.getParkName()));
                        }
                    }
                    /**材质*/
                    if(!com.alibaba.druid.util.StringUtils.isEmpty(t.getMaterialDicName())){
                        if(ms.get(t.getMaterialDicName()) ==null ){
                            throw new UnifiedException("材质："+t.getMaterialDicName()+" 不存在");
                        }else{
                            dto.setMaterialDicId(ms.get(t.getMaterialDicName()));
                        }
                    }
                    // A code that already exists takes that row's id, so saveOrUpdateBatch updates
                    // the row instead of inserting it.
                    if(bsMap.containsKey(t.getCode())){
                        dto.setId(bsMap.get(t.getCode()).getId());
                    }
                    importBs.put(dto.getCode(),dto);
                }
                if(!importBs.isEmpty()){
                    b = saveOrUpdateBatch(importBs.values());
                    if(b) {
                        // Re-reads the saved rows by code to get the ids of newly inserted ones,
                        // which the GIS BusinessID attribute needs.
                        List<RiverPort> bs = list(new LambdaQueryWrapper<RiverPort>()
                                .eq(RiverPort::getIsDeleted, 0).in(RiverPort::getCode,importBs.keySet()));
                        bs.forEach(v ->{
                            // updatePoint is called for every imported row that has both
                            // coordinates, new or existing. Rows without coordinates leave any
                            // existing map point unchanged.
                            if(v.getLongitude()!=null && v.getLatitude()!=null){
                                List<FieldDTO> fileldList = new ArrayList<>();
                                FieldDTO dto1 = new FieldDTO();
                                FieldDTO dto2 = new FieldDTO();
                                GisPoint2D point = new GisPoint2D();
                                point.setX(v.getLongitude() + "");
                                point.setY(v.getLatitude() + "");
                                dto1.setName("BusinessID");
                                dto1.setValue(v.getId() + "");
                                dto2.setName("Name");
                                dto2.setValue(v.getCode());
                                fileldList.add(dto1);
                                fileldList.add(dto2);
                                point.setFieldDTOS(fileldList);
                                point.setLayerName(LayerEnum.RIVER_PORT_POINT.getType());
                                Boolean ok = pointEditHelper.updatePoint(point, v.getId());
                                if(!ok){
                                    throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
                                }
                            }
                        });
                    }
                }
            }
        }catch (UnifiedException e){
            // Validation errors are rethrown as new exceptions built from their message alone.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            // Any other failure is printed and reported as the generic Excel-parse error.
            e.printStackTrace();
            throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_EXCEL_PARSE);
        }
        // True unless the batch save reported failure. A sheet with no rows also returns true.
        return b;
    }
}

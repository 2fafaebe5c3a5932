/*
 * Implements the warehouse list, create, edit, detail and delete operations on the Warehouse
 * table, and keeps two other stores in step: the warehouse-to-material-category link rows and a
 * point on the map service's warehouse layer. Reads enrich rows with staff names and phones,
 * division names, type names and level-1 category names, fetched from remote clients and sibling
 * services. Creation takes a Redis lock so it can read and bump a per-day Redis counter that forms
 * the warehouse code. Any failed remote Result is turned into a UnifiedException, and the writing
 * methods run inside a transaction.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OnePointUpdateReq;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.DivisionFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MapFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.warehouse.WarehouseSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseDTO;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseMaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseType;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.WarehouseMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseMaterialCategoryService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseService;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseTypeService;
import com.valdanix.xiaoshan.mwms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * @Desc 仓库 业务层接口实现
 */
@Service
public class WarehouseServiceImpl  extends ServiceImpl<WarehouseMapper, Warehouse> implements WarehouseService {

    /**
     * Name of the distributed lock that add() holds while it reads and advances the daily code
     * counter.
     */
    final String WAREHOUSE_CODE_LOCK = "WAREHOUSE_CODE_LOCK";
    /**
     * Redis key that holds the last sequence number used in a warehouse code today; add() gives it
     * a lifetime that ends at the end of the current day.
     */
    final String WAREHOUSE_CODE_KEY = "XIAOSHAN-WAREHOUSE_CODE_KEY";

    @Resource
    private MapFeignApi mapFeignApi;
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private WarehouseTypeService warehouseTypeService;
    @Resource
    private WarehouseMaterialCategoryService warehouseMaterialCategoryService;
    @Resource
    private MaterialCategoryService materialCategoryService;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private DivisionFeignApi divisionFeignApi;

    /**
     * Pages through warehouses that are not deleted, then fills display fields with batch lookups
     * (staff, divisions, types, category links) built into maps once per page rather than once per
     * row.
     */
    @Override
    public Page<WarehouseDTO> page(WarehouseRequest request ){

        Page<Warehouse> page = new Page<>(request.getCurrent(), request.getSize());
        // Orders the page newest first by the CREATE_TIME column.
        page.setDesc("CREATE_TIME");
        // Only rows with IsDeleted 0 count; the code and name filters are substring matches added
        // only when non-empty.
        LambdaQueryWrapper<Warehouse> lambdaQueryWrapper=new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted,0);
        if (!StringUtils.isEmpty(request.getCode())){
            lambdaQueryWrapper.like(Warehouse::getCode,request.getCode());
        }
        if (!StringUtils.isEmpty(request.getName())){
            lambdaQueryWrapper.like(Warehouse::getName,request.getName());
        }

        // Fills page with the matching records and the total count; the result page copies
        // current, size and total from it.
        page(page,lambdaQueryWrapper);

        Page<WarehouseDTO> res=new Page();
        res.setCurrent(page.getCurrent());
        res.setSize(page.getSize());
        res.setTotal(page.getTotal());
        List<Warehouse> data=page.getRecords();
        // An empty page skips every remote call and returns the result with no records set.
        if (data!=null&&!data.isEmpty()){
            // userId is stored as a comma-separated id string; blank pieces are skipped, and every
            // id on the page is gathered for one staff call.
            List<Long> sids =new ArrayList<>();
            data.forEach(x->{
                if (!StringUtils.isEmpty(x.getUserId())){
                    for (String str:x.getUserId().split(",")){
                        if (!StringUtils.isEmpty(str)){
                            sids.add(Long.parseLong(str));
                        }
                    }
                }
            });
            // A failed Result aborts the whole page with the remote error message.
            Result<List<OrgStaffDTO>> sr=staffFeignApi.detail(sids);
            if (sr.getRc()==Result.RC_FAILED)throw new UnifiedException(sr.getErr());
            // Keyed by staff id; the merge function keeps the first entry if an id comes back
            // twice.
            Map<Long,OrgStaffDTO> um=sr.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,u->u,(u1,u2)->u1));
            //获取区划
            Result<List<DivisionDTO>> dr=divisionFeignApi.getDivisionById(data.stream().map(Warehouse::getDivision).filter(d->d!=null).collect(Collectors.toList()));
            // Only non-null division ids were sent; rows whose division is missing from the reply
            // simply get no divisionName.
            if (dr.getRc()==Result.RC_FAILED)throw new UnifiedException(dr.getErr());
            Map<Long,DivisionDTO> dm=dr.getRet().stream().collect(Collectors.toMap(DivisionDTO::getId,d->d,(d1,d2)->d1));

            // Maps type id to name for the types used on this page, ignoring deleted types.
            Map<Long,String> typeNames=warehouseTypeService.list(new LambdaQueryWrapper<WarehouseType>().eq(WarehouseType::getIsDeleted,0).in(WarehouseType::getId,data.stream().map(Warehouse::getType).collect(Collectors.toList()))).stream().collect(Collectors.toMap(WarehouseType::getId,WarehouseType::getName));
            // All non-deleted level-1 categories are loaded, so category names appear only for
            // links that point to a level-1 category.
            Map<Long,String> mcn=materialCategoryService.list(
                    new LambdaQueryWrapper<MaterialCategory>().eq(MaterialCategory::getIsDeleted,0).eq(MaterialCategory::getCategoryLevel,1))
                    .stream().collect(Collectors.toMap(MaterialCategory::getId,MaterialCategory::getName));

            // Groups this page's active link rows by warehouse id, so each row looks up its own
            // categories in the map.
            Map<Long,List<WarehouseMaterialCategory>> cm=warehouseMaterialCategoryService.list(
                    new LambdaQueryWrapper<WarehouseMaterialCategory>().eq(WarehouseMaterialCategory::getIsDeleted,0).in(WarehouseMaterialCategory::getWarehouseId,data.stream().map(Warehouse::getId).collect(Collectors.toList())))
                    .stream().collect(Collectors.groupingBy(WarehouseMaterialCategory::getWarehouseId));

            // Records keep the order of the queried page.
            res.setRecords(
                    data.stream().map(x -> {
                        WarehouseDTO dto = new WarehouseDTO();
                        BeanUtils.copyProperties(x, dto);
                        List<String> sns =new ArrayList<>();
                        List<Long> uids =new ArrayList<>();
                        List<String> phones =new ArrayList<>();
                        // Ids that the staff reply did not return are dropped from userId,
                        // userName and phone, so the three lists stay aligned position by
                        // position.
                        if (!StringUtils.isEmpty(x.getUserId())){
                            for (String str:x.getUserId().split(",")){
                                if (!StringUtils.isEmpty(str)){
                                    Long uid=Long.parseLong(str);
                                    if (um.containsKey(uid)){
                                        sns.add(um.get(uid).getName());
                                        uids.add(uid);
                                        phones.add(um.get(uid).getPhone());
                                    }
                                }
                            }
                        }
                        // userId is always set, to an empty list when no staff matched; userName
                        // and phone stay unset in that case.
                        dto.setUserId(uids);
                        if (!sns.isEmpty())
                            dto.setUserName(org.apache.commons.lang3.StringUtils.join(sns,","));
                        if (!phones.isEmpty())
                            dto.setPhone(org.apache.commons.lang3.StringUtils.join(phones,","));
                        // Each name lookup only fills a field when the key is present, so a
                        // missing division, type or category leaves that field as BeanUtils copied
                        // it.
                        if (dto.getDivision()!=null&&dm.containsKey(dto.getDivision()))
                            dto.setDivisionName(dm.get(dto.getDivision()).getName());
                        if (typeNames.containsKey(dto.getType()))
                            dto.setTypeName(typeNames.get(dto.getType()));
                        // Category names are joined with the "、" separator; links to categories
                        // outside the map are skipped.
                        if (cm.containsKey(dto.getId())){
                            List<String>  names=new ArrayList<>();
                            cm.get(dto.getId()).forEach(c->{
                                if (mcn.containsKey(c.getMaterialCategoryId())){
                                    names.add(mcn.get(c.getMaterialCategoryId()));
                                }
                            });
                            if (!names.isEmpty())
                                dto.setMaterialCategoryNames(org.apache.commons.lang3.StringUtils.join(names,"、"));
                        }
                        return dto;
                    }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Creates a warehouse with a generated code, its category links and an optional map point,
     * serialised through the code lock.
     */
    @Override
    @Transactional
    public boolean add(WarehouseSaveRequest request){
        try {
            //等待获取编号锁
            boolean flag = DistributedLock.getLock(WAREHOUSE_CODE_LOCK, "1", 30);
            // Polls every 100 ms until the lock is taken, with no upper bound on waiting; 30 is
            // passed as the lock's holding time.
            while (!flag){
                Thread.sleep(100);
                flag = DistributedLock.getLock(WAREHOUSE_CODE_LOCK, "1", 30);
            }
            //查询是否有相同名称的仓库
            List<Warehouse> warehouseList=list(new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted,0).eq(Warehouse::getName,request.getName()));
            // Duplicate check on name among non-deleted warehouses, done under the lock.
            if (!warehouseList.isEmpty()) throw new UnifiedException(UnifiedExceptionEnum.WAREHOUSE_NAME_SAME_ERROR);
            // A missing key (first warehouse today, or the key has expired) starts the sequence at
            // 1; otherwise the stored value plus one is used.
            Object idObj=redisTemplate.opsForValue().get(WAREHOUSE_CODE_KEY);
            //获取当前时间
            LocalDateTime now =LocalDateTime.now();
            //递增
            int idNum =0;
            if (idObj==null){
                idNum=1;
            }else  {
                idNum=Integer.parseInt(idObj.toString())+1;
            }
            // Code format is "CK" + yyyyMMdd + "-" + sequence.
            String code="CK"+now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))+"-";
            // Numbers below 100 are padded to three digits by prefixing "00" and keeping the last
            // three chars: 7 gives "007", 42 gives "0042" then "042"; 100 and above are used as
            // is, e.g. 150.
            if (idNum<100){
                String  str="00"+idNum;
                code+=str.substring(str.length()-3);
            }else {
                code+=idNum;
            }
            Warehouse w=new Warehouse();
            // Copies matching request fields; userId is then rebuilt as a string because the
            // request holds a list.
            BeanUtils.copyProperties(request,w);
            //负责人
            if (request.getUserId()!=null&&!request.getUserId().isEmpty()){
                // Null ids are dropped and duplicates removed before joining, e.g. [3, null, 3, 8]
                // becomes "3,8".
                w.setUserId(
                        org.apache.commons.lang3.StringUtils.join(request.getUserId().stream()
                                .filter(x->x!=null)
                                .distinct().collect(Collectors.toList()),",")
                );
            }
            w.setCode(code);
            // save fills w's id, which the link rows and the map point below depend on.
            save(w);
            //物资分类
            if (request.getMaterialCategoryIds()!=null){
                // Null category ids are skipped; the batch insert runs only when at least one link
                // remains.
                List<WarehouseMaterialCategory> wmc=new ArrayList<>();
                request.getMaterialCategoryIds().forEach(mci->{
                    if (mci!=null) {
                        WarehouseMaterialCategory mc=new WarehouseMaterialCategory();
                        mc.setMaterialCategoryId(mci);
                        mc.setWarehouseId(w.getId());
                        wmc.add(mc);
                    }
                });
                if (!wmc.isEmpty())
                    warehouseMaterialCategoryService.saveBatch(wmc);
            }
            // A point is pushed only when both coordinates are present: Y carries latitude, X
            // longitude, with BusinessID set to the warehouse id and Name to its name.
            if (request.getLatitude()!=null&&request.getLongitude()!=null){
                List<FieldDTO> fileldList= new ArrayList<>();
                FieldDTO dto= new FieldDTO();
                FieldDTO dto2= new FieldDTO();
                GisPoint2D point = new GisPoint2D();
                dto.setName("BusinessID");
                dto.setValue(w.getId().toString());
                point.setY(request.getLatitude()+"");
                point.setX(request.getLongitude()+"");
                dto2.setName("Name");
                dto2.setValue(w.getName());
                fileldList.add(dto);
                fileldList.add(dto2);
                point.setFieldDTOS(fileldList);
                point.setLayerName(LayerEnum.WAREHOUSE_POINT.getType());
                // Both a failed call and a false result throw, which ends the transaction before
                // the counter is advanced.
                Result<Boolean> mr=mapFeignApi.addPoint(point);
                if (mr.getRc()==Result.RC_FAILED)throw new UnifiedException(mr.getErr());
                if (!mr.getRet())throw new UnifiedException(UnifiedExceptionEnum.MAP_SAVE_ERROR);
            }

            // The counter is written only after every step succeeded, with a TTL running from now
            // to the last instant of today, so numbering restarts at 1 the next day.
            redisTemplate.opsForValue().set(WAREHOUSE_CODE_KEY, idNum, Duration.between(now,LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The lock is released on the success path only after the counter is stored, so the
            // next caller reads the new number.
            DistributedLock.releaseLock(WAREHOUSE_CODE_LOCK, "1");
            return true;
        }catch (UnifiedException e1){
            // On a business error the lock is released and the error rethrown with its message.
            DistributedLock.releaseLock(WAREHOUSE_CODE_LOCK, "1");
            throw new UnifiedException(e1.getMessage());
        }catch (Exception e){
            // Any other exception is reported as a generic add-warehouse failure.
            throw new UnifiedException(UnifiedExceptionEnum.ADD_WAREHOUSE_FAIL_ERROR);
        }
    }

    /**
     * Updates a warehouse in place, diffs its category links against the request, and moves its
     * map point.
     */
    @Override
    @Transactional
    public boolean update(WarehouseSaveRequest request){
        // The id must be given and must belong to a non-deleted warehouse.
        if (request.getId()==null) throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_ALLOW_NULL);
        Warehouse warehouse=getOne(new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted,0).eq(Warehouse::getId,request.getId()));
        if (warehouse==null) throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);

        // The name must stay unique among other non-deleted warehouses; excluding this id lets a
        // warehouse keep its own name.
        List<Warehouse> warehouseList=list(new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted,0).eq(Warehouse::getName,request.getName()).ne(Warehouse::getId,request.getId()));
        if (!warehouseList.isEmpty()) throw new UnifiedException(UnifiedExceptionEnum.WAREHOUSE_NAME_SAME_ERROR);

        Warehouse w=new Warehouse();
        // Builds a fresh entity from the request, so only the request's values are written.
        BeanUtils.copyProperties(request,w);
        if (request.getUserId()!=null&&!request.getUserId().isEmpty()){
            w.setUserId(
                    org.apache.commons.lang3.StringUtils.join(request.getUserId().stream()
                            .filter(x->x!=null)
                            .distinct().collect(Collectors.toList()),",")
            );
        }
        //修改不需要动编号
        w.setCode(null);
        // code is nulled first so the stored code is not overwritten; updateById leaves null
        // fields out under MyBatis-Plus's default field strategy.
        updateById(w);
        //物资分类
        if (request.getMaterialCategoryIds()!=null){
            // A null category list leaves links untouched; an empty list removes all of them.
            List<WarehouseMaterialCategory> old=warehouseMaterialCategoryService.list(
                    new LambdaQueryWrapper<WarehouseMaterialCategory>()
                            .eq(WarehouseMaterialCategory::getIsDeleted,0)
                            .eq(WarehouseMaterialCategory::getWarehouseId,w.getId()));
            // Diff example: old links {1,2} and request {2,3} remove the link row for 1, insert 3
            // and keep 2.
            Set<Long> set=new HashSet<>(request.getMaterialCategoryIds());
            //删除
            List<Long> needRm=old.stream().filter(x->!set.contains(x.getMaterialCategoryId())).map(WarehouseMaterialCategory::getId).collect(Collectors.toList());
            //增加
            Set<Long> oldSet=new HashSet<>(old.stream().map(WarehouseMaterialCategory::getMaterialCategoryId).collect(Collectors.toList()));
            // Request ids already linked are skipped, so resubmitting the same list writes
            // nothing.
            List<Long> needAdd=request.getMaterialCategoryIds().stream().filter(x->!oldSet.contains(x)).collect(Collectors.toList());

            // Removal is by link row id, not by category id.
            if (!needRm.isEmpty())
                warehouseMaterialCategoryService.removeByIds(needRm);
            if (!needAdd.isEmpty()){
                List<WarehouseMaterialCategory> wmc=new ArrayList<>();
                needAdd.forEach(mci->{
                    if (mci!=null) {
                        WarehouseMaterialCategory mc=new WarehouseMaterialCategory();
                        mc.setMaterialCategoryId(mci);
                        mc.setWarehouseId(w.getId());
                        wmc.add(mc);
                    }
                });
                if (!wmc.isEmpty())
                    warehouseMaterialCategoryService.saveBatch(wmc);
            }
        }
        //更新坐标
        if (request.getLatitude()!=null&&request.getLongitude()!=null){
            // Builds the same point as add(), but sends it as an update keyed by the request id.
            List<FieldDTO> fileldList= new ArrayList<>();
            FieldDTO dto= new FieldDTO();
            FieldDTO dto2= new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            dto.setName("BusinessID");
            dto.setValue(w.getId().toString());
            point.setY(request.getLatitude()+"");
            point.setX(request.getLongitude()+"");
            dto2.setName("Name");
            dto2.setValue(w.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.WAREHOUSE_POINT.getType());
            OnePointUpdateReq req=new OnePointUpdateReq();
            req.setBusinessId(request.getId());
            req.setGisPoint2D(point);
            // A failed call or a false result throws, which rolls back the warehouse and link
            // changes.
            Result<Boolean> mr=mapFeignApi.updatePoint(req);
            if (mr.getRc()==Result.RC_FAILED)throw new UnifiedException(mr.getErr());
            if (!mr.getRet())throw new UnifiedException(UnifiedExceptionEnum.MAP_SAVE_ERROR);
        }
        return true;
    }

    /**
     * Loads one non-deleted warehouse and fills the same display fields as page(), using
     * per-record lookups.
     */
    @Override
    public WarehouseDTO detail(long id){

        // A missing or deleted id throws ID_NOT_EXISTS.
        Warehouse warehouse=getOne(new LambdaQueryWrapper<Warehouse>().eq(Warehouse::getIsDeleted,0).eq(Warehouse::getId,id));
        if (warehouse==null) throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        WarehouseDTO dto=new WarehouseDTO();
        BeanUtils.copyProperties(warehouse,dto);
        //负责人
        if (!StringUtils.isEmpty(warehouse.getUserId())){
            List<Long> uids =new ArrayList<>();
            // Splits the stored comma list, skipping blanks, into the ids shown as userId.
            for (String str:warehouse.getUserId().split(",")){
                if (!StringUtils.isEmpty(str)){
                    uids.add(Long.parseLong(str));
                }
            }
            if (!uids.isEmpty()){
                // userId lists every stored id, while userName and phone are joined in the order
                // the staff service returned them.
                Result<List<OrgStaffDTO>> sr=staffFeignApi.detail(uids);
                if (sr.getRc()==Result.RC_FAILED)throw new UnifiedException(sr.getErr());
                dto.setUserId(uids);
                // An empty staff reply leaves userName and phone unset.
                if (!sr.getRet().isEmpty()){
                    //拼接名字
                    dto.setUserName(org.apache.commons.lang3.StringUtils.join(sr.getRet().stream().map(OrgStaffDTO::getName).collect(Collectors.toList()),","));
                    dto.setPhone(org.apache.commons.lang3.StringUtils.join(sr.getRet().stream().map(OrgStaffDTO::getPhone).collect(Collectors.toList()),","));
                }
            }
        }
        //获取区划
        if (dto.getDivision()!=null){
            // Only the first returned division supplies divisionName.
            List<Long> uids =new ArrayList<>();
            uids.add(dto.getDivision());
            Result<List<DivisionDTO>> dr=divisionFeignApi.getDivisionById(uids);
            if (dr.getRc()==Result.RC_FAILED)throw new UnifiedException(dr.getErr());
            if (!dr.getRet().isEmpty()){
                dto.setDivisionName(dr.getRet().get(0).getName());
            }
        }
        // Type name is looked up only for a non-deleted type.
        if (dto.getType()!=null){
            WarehouseType warehouseType=warehouseTypeService.getOne(new LambdaQueryWrapper<WarehouseType>().eq(WarehouseType::getIsDeleted,0).eq(WarehouseType::getId,dto.getType()));
            if (warehouseType!=null)
                dto.setTypeName(warehouseType.getName());
        }
        // Reads the active links for this warehouse; with none, the category fields stay unset.
        List<WarehouseMaterialCategory> list=warehouseMaterialCategoryService.list(new LambdaQueryWrapper<WarehouseMaterialCategory>().eq(WarehouseMaterialCategory::getIsDeleted,0).eq(WarehouseMaterialCategory::getWarehouseId,dto.getId()));
        if (!list.isEmpty()){
            // Only non-deleted level-1 categories among the linked ids are resolved.
            Map<Long,String> mcn=
                        materialCategoryService.list(
                                    new LambdaQueryWrapper<MaterialCategory>()
                                        .eq(MaterialCategory::getIsDeleted,0)
                                        .eq(MaterialCategory::getCategoryLevel,1)
                                        .in(MaterialCategory::getId,list.stream().map(WarehouseMaterialCategory::getMaterialCategoryId).collect(Collectors.toList()))
                                )
                                .stream().collect(Collectors.toMap(MaterialCategory::getId,MaterialCategory::getName));
            List<String> names=new ArrayList<>();
            List<Long> mcids=new ArrayList<>();
            // Names and ids are collected together in link order, so materialCategoryIds matches
            // materialCategoryNames position by position.
            list.forEach(c->{
                if (mcn.containsKey(c.getMaterialCategoryId())){
                    names.add(mcn.get(c.getMaterialCategoryId()));
                    mcids.add(c.getMaterialCategoryId());
                }
            });
            // Both category fields are set only when at least one link resolved.
            if (!names.isEmpty()){
                dto.setMaterialCategoryNames(org.apache.commons.lang3.StringUtils.join(names,"、"));
                dto.setMaterialCategoryIds(mcids);
            }
        }

        return dto;
    }

    /**
     * Deletes warehouses, their category links and their map points in one transaction.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids){
        // A null or empty list is a no-op that still reports success.
        if (ids==null||ids.isEmpty()) return true;
        // Removes by primary key, then the links and map points of the same ids.
        removeByIds(ids);
        warehouseMaterialCategoryService.remove(new LambdaQueryWrapper<WarehouseMaterialCategory>().eq(WarehouseMaterialCategory::getIsDeleted,0).in(WarehouseMaterialCategory::getWarehouseId,ids));
        // Map points are removed from the warehouse layer by the same ids, which add() stored as
        // each point's BusinessID.
        Result<Boolean> rs=mapFeignApi.deleteBatchPoint(LayerEnum.WAREHOUSE_POINT.getType(),ids);
        if (rs.getRc()==Result.RC_FAILED)throw new UnifiedException(rs.getErr());
        // A false result throws MAP_DELETE_ERROR, so the database removals above roll back.
        if (!rs.getRet())throw new UnifiedException(UnifiedExceptionEnum.MAP_DELETE_ERROR);
        return true;
    }

}

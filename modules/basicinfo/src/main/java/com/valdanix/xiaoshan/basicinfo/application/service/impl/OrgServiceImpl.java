/*
 * Manages organisation rows kept in one table: rows with sign 1 are units and rows with sign 2 are
 * departments. Departments point to their unit through orgId and to their parent through parentId
 * and a slash-separated parentIdPath. Every write goes through OrgMapper. Unit listings resolve
 * each row's numeric type to a display name using the ORG_UNIT dictionary entries. Adds, updates
 * and deletes that carry a map point also write, move or remove a point on the ORG_POINT layer
 * through PointEditHelper, keyed by the row id.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgDepPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgDepSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDepDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDepPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgTreeDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.DictionaryTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DictionaryMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.OrgMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.service.OrgService;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class OrgServiceImpl extends ServiceImpl<OrgMapper, Org> implements OrgService {

    @Resource
    private OrgMapper orgMapper;

    /**
     * Supplies the ORG_UNIT dictionary entries that map a unit's type value to the typeName shown
     * in listings.
     */
    @Resource
    private DictionaryMapper dictionaryMapper;

    /**
     * Writes map points on the ORG_POINT layer, tagged with a BusinessID field holding the row id.
     */
    @Resource
    private PointEditHelper pointEditHelper;



    /**
     * Each top-level node from the mapper is expanded in place by getTree, so the result keeps the
     * mapper's order with the full subtrees attached.
     */
    @Override
    public List<OrgTreeDTO> queryOrgList() {
        List<OrgTreeDTO> resp = orgMapper.queryOrgList();
        List<OrgTreeDTO> result = new ArrayList<>();
        for (OrgTreeDTO org : resp){
            OrgTreeDTO child = getTree(org);
            if (child != null)
                result.add(child);
        }
        return result;
    }

    @Override
    public OrgDTO findOneByOrgId(Long orgId) {
        // A missing id gives back an empty DTO whose fields are all null, not null itself.
        Org org = orgMapper.selectById(orgId);
        OrgDTO orgDTO = new OrgDTO();
        if (org != null) {
            BeanUtils.copyProperties(org,orgDTO);
        }
        return orgDTO;
    }

    @Transactional
    @Override
    public OrgDTO add(OrgSaveRequest request) {
        OrgDTO orgDTO = new OrgDTO();
        // The name must be unique among live rows (isDeleted 0) of any sign, so a unit cannot
        // reuse a department's name either.
        int count = orgMapper.selectCount(new LambdaQueryWrapper<Org>().eq(Org::getName,request.getName()).eq(Org::getIsDeleted,0));
        if (count > 0){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_ADD_REPEAT);
        }
        Org org = new Org();
        BeanUtils.copyProperties(request,org);
        // Without a parent the unit becomes a root, with parentId 0 and path "/0/". Otherwise both
        // values are taken from the request as given.
        if (request.getParentId() == null){
            org.setParentId(0L);
            org.setParentIdPath("/0/");
        }
        // The map point below reads org.getId(), so it depends on insert having filled the
        // generated id into org.
        int f = orgMapper.insert(org);
        if (f <= 0){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_ADD_FAIL);
        }
        // The point carries two attribute fields. For new id 42 named "North", these are
        // BusinessID "42" and Name "North".
        if(request.getHsPoint()!=null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(org.getId().toString());
            dto2.setName("Name");
            dto2.setValue(org.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.ORG_POINT.getType());
            pointEditHelper.addPoint(point);
        }
        BeanUtils.copyProperties(org,orgDTO);
        return orgDTO;

    }

    @Override
    public OrgDTO update(OrgSaveRequest request) {
        OrgDTO orgDTO = new OrgDTO();
        // A live row with the same name only blocks the update when it is a different row, so a
        // unit can keep its own name.
        Org org = orgMapper.selectOne(new LambdaQueryWrapper<Org>().eq(Org::getName,request.getName()).eq(Org::getIsDeleted,0));
        if (org != null && !request.getId().equals(org.getId())){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_UPDATE_REPEAT);
        }
        org = new Org();
        BeanUtils.copyProperties(request,org);
        // Nulling createTime makes updateById skip that column, so the stored creation time is
        // kept.
        org.setCreateTime(null);
        // These three fields become empty strings rather than null so that clearing them is
        // actually written, because updateById skips null fields.
        if (org.getLegalPerson() == null) {
            org.setLegalPerson("");
        }
        if (org.getContractName() == null) {
            org.setContractName("");
        }
        if (org.getContractPhone() == null) {
            org.setContractPhone("");
        }
        orgMapper.updateById(org);
        if(request.getHsPoint()!=null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            FieldDTO dto2 = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            dto2.setName("Name");
            dto2.setValue(request.getName());
            fileldList.add(dto);
            fileldList.add(dto2);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.ORG_POINT.getType());
            // The existing point is located by the unit id and rewritten with the new coordinates
            // and name.
            pointEditHelper.updatePoint(point,org.getId());
        }
        BeanUtils.copyProperties(org,orgDTO);
        return orgDTO;
    }

    @Override
    public Page<OrgPage> unitPage(OrgPageRequest request) {
        Page<OrgPage> result = new Page<>();
        List<OrgPage> orgPages = new ArrayList<>();
        // The empty records list is attached first and filled later through the same reference.
        result.setRecords(orgPages);
        Page<Org> page = new Page<>(request.getCurrent(),request.getSize());
        // Only live units (sign 1) are returned. Rows with no ORDER_FIELD sort last. For example,
        // orders 3, null and 1 come out as 1, 3, null.
        orgMapper.selectPage(page, new LambdaQueryWrapper<Org>().eq(Org::getSign,1).eq(Org::getIsDeleted,0).last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC"));
        result.setCurrent(page.getCurrent());
        result.setSize(page.getSize());
        result.setTotal(page.getTotal());
        List<Dictionary> ds = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.ORG_UNIT.getCode());
        // Dictionary entries are keyed by value. A unit whose type has no entry keeps typeName
        // unset, and two entries with the same value make toMap throw.
        Map<Integer,Dictionary> m = ds.stream().collect(Collectors.toMap(Dictionary::getValue,t ->t));
        if(!CollectionUtils.isEmpty(page.getRecords())) {
            page.getRecords().forEach( t -> {
                OrgPage orgPage = new OrgPage();
                BeanUtils.copyProperties(t,orgPage);
                Dictionary d = m.get(t.getType());
                if (d != null){
                    orgPage.setTypeName(d.getName());
                }
                orgPages.add(orgPage);
            });
        }

        return result;
    }

    @Override
    public List<OrgPage> list(ExcelRequest request) {
        List<OrgPage> pages = new ArrayList<>();
        if (request == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_PARAM_NOT_NULL);
        }
        int operate = request.getExportType();
        //当前页或选择项
        List<Org> l;
        // Current-page and selected exports fetch exactly the given ids, with no sign filter. Any
        // other export type returns every live unit.
        if (operate == ExportTypeEnum.CURRENT_PAGE.getType() || operate == ExportTypeEnum.SELECTED.getType()) {
             l = orgMapper.selectList(new LambdaQueryWrapper<Org>().in(Org::getId,request.getExportIds()).eq(Org::getIsDeleted,0).last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC"));
        }else {
            //全部
            l = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getSign,1).eq(Org::getIsDeleted,0).last(" order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC"));
        }
        List<Dictionary> ds = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.ORG_UNIT.getCode());
        Map<Integer,Dictionary> m = ds.stream().collect(Collectors.toMap(Dictionary::getValue,t ->t));
        if(!CollectionUtils.isEmpty(l)) {
            l.forEach( t -> {
                OrgPage orgPage = new OrgPage();
                BeanUtils.copyProperties(t,orgPage);
                Dictionary d = m.get(t.getType());
                if (d != null){
                    orgPage.setTypeName(d.getName());
                }
                pages.add(orgPage);
            });
        }

        return pages;
    }

    /**
     * Deletion is refused while any live row has this id as its parentId or its orgId, that is,
     * while child rows or departments still belong to it. The error names a unit when sign is 1
     * and a department otherwise.
     */
    @Override
    public Boolean delete(Long id,Integer sign) {
        UnifiedExceptionEnum message;
        if (sign == 1){
            message = UnifiedExceptionEnum.ORG_PARAM_UNIT_EXIST;
        }else {
            message = UnifiedExceptionEnum.ORG_PARAM_DEPARTMENT_EXIST;
        }
        int count = orgMapper.selectCount(new LambdaQueryWrapper<Org>().and(w -> w.eq(Org::getParentId,id).or().eq(Org::getOrgId,id)).eq(Org::getIsDeleted,0));
        if (count > 0){
            throw new UnifiedException(message);
        }
        int i = orgMapper.deleteById(id);
        // The row delete runs first. A false result from removing the map point then raises an
        // error, and the return value reports whether a row was deleted.
        boolean flag = pointEditHelper.deletePoint(id, LayerEnum.ORG_POINT.getType());
        if (!flag){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DEPARTMENT_FAIL_DEL_LAYER);
        }
        return i > 0;
    }

    @Override
    public Boolean batchDelete(List<Long> ids, Integer sign) {
        UnifiedExceptionEnum message;
        if (sign == 1){
            message = UnifiedExceptionEnum.ORG_PARAM_UNIT_EXIST;
        }else {
            message = UnifiedExceptionEnum.ORG_PARAM_DEPARTMENT_EXIST;
        }
        // One query checks all ids together. For ids [5, 7], any live row whose parentId or orgId
        // is 5 or 7 blocks the whole batch.
        int count = orgMapper.selectCount(new LambdaQueryWrapper<Org>().and(w -> w.in(Org::getParentId,ids).or().in(Org::getOrgId,ids)).eq(Org::getIsDeleted,0));
        if (count > 0){
            throw new UnifiedException(message);
        }
        int i = orgMapper.deleteBatchIds(ids);
        // Unlike delete, failures to remove individual points are ignored here.
        ids.forEach( id -> {
            pointEditHelper.deletePoint(id, LayerEnum.ORG_POINT.getType());
        });
        return i > 0;
    }

    @Override
    public List<OrgDTO> listByType(Integer type) {
        List<OrgDTO> orgDTOS = new ArrayList<>();
        List<Org> orgs;
        // A null type returns every live unit. Otherwise only units of that type are returned,
        // each with its dictionary name.
        if (type != null) {
            orgs = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getType, type).eq(Org::getSign, 1).eq(Org::getIsDeleted, 0));
        }else {
            orgs = orgMapper.selectList(new LambdaQueryWrapper<Org>().eq(Org::getSign, 1).eq(Org::getIsDeleted, 0));
        }
        List<Dictionary> ds = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.ORG_UNIT.getCode());
        Map<Integer,Dictionary> m = ds.stream().collect(Collectors.toMap(Dictionary::getValue,t -> t));
        if(!CollectionUtils.isEmpty(orgs)) {
            orgs.forEach( t -> {
                OrgDTO orgDTO = new OrgDTO();
                BeanUtils.copyProperties(t,orgDTO);
                Dictionary d = m.get(t.getType());
                if (d != null){
                    orgDTO.setTypeName(d.getName());
                }
                orgDTOS.add(orgDTO);
            });
        }

        return orgDTOS;
    }

    @Override
    public Page<OrgDepPage> deptPage(OrgDepPageRequest request) {
        Page<OrgDepPage> page = new Page<>(request.getCurrent(), request.getSize());
        // The mapper fills the page object in place, and that same object is returned.
        orgMapper.page(page,request);
        return page;
    }

    @Override
    public OrgDepDTO addDept(OrgDepSaveRequest request) {
        // A department name only has to be unique among live departments (sign 2) of the same
        // unit.
        int count = orgMapper.selectCount(new LambdaQueryWrapper<Org>().eq(Org::getOrgId, request.getOrgId()).eq(Org::getName, request.getName()).eq(Org::getSign, 2).eq(Org::getIsDeleted,0));
        if (count > 0){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_REPEAT);
        }
        Org orgDepartment = new Org();
        BeanUtils.copyProperties(request,orgDepartment);
        // The code is only checked when one is given. For a new department the request id is
        // normally null, so any live row holding the code is a clash.
        if(request.getCode() != null){
            boolean b = validateCode(request.getCode(),request.getId());
            if (!b){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_CODE_REPEAT);
            }
        }
        // parentId must be set, and 0 marks a top-level department. Otherwise the path is the
        // parent's path plus the parent id. A parent with path "/0/" and id 12 gives "/0/12/".
        if (orgDepartment.getParentId() == 0){
            orgDepartment.setParentIdPath("/0/");
        }else {
            Org parent = orgMapper.selectById(orgDepartment.getParentId());
            if (parent == null){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_PARENT_DEPARTMENT_NOT_EXIST);
            }
            orgDepartment.setParentIdPath(parent.getParentIdPath() + parent.getId() + "/");
        }
        int i = orgMapper.insert(orgDepartment);
        if (i <= 0){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_ADD_DEPARTMENT_FAIL);
        }
        OrgDepDTO orgDepDTO = new OrgDepDTO();
        BeanUtils.copyProperties(orgDepartment,orgDepDTO);
        // Departments tag their point only with BusinessID, without the Name field that units add.
        if(request.getHsPoint()!=null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(orgDepDTO.getId().toString());
            fileldList.add(dto);
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.ORG_POINT.getType());
            pointEditHelper.addPoint(point);
        }
        return orgDepDTO;
    }

    @Override
    public OrgDepDTO updateDept(OrgDepSaveRequest request) {
        Org currentDep = orgMapper.selectById(request.getId());
        if (currentDep == null){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DEPARTMENT_NOT_EXIST);
        }
        // Moving a department to another unit is refused while it still has live child
        // departments.
        if (!request.getOrgId().equals(currentDep.getOrgId())){
            int countChildDep = orgMapper.selectCount(new LambdaQueryWrapper<Org>().eq(Org::getParentId, request.getId()).eq(Org::getIsDeleted, 0));
            if (countChildDep > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.ORG_DEPARTMENT_NOT_EDIT);
            }
        }
        if(request.getCode() != null){
            boolean b = validateCode(request.getCode(),request.getId());
            if (!b){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_CODE_REPEAT);
            }
        }
        // Rows with the department's own id are excluded, so it can keep its name within the same
        // unit.
        Org nameDep = orgMapper.selectOne(new LambdaQueryWrapper<Org>().eq(Org::getOrgId, request.getOrgId()).eq(Org::getName, request.getName()).eq(Org::getIsDeleted,0).eq(Org::getSign,2).ne(Org::getId,request.getId()));
        if (nameDep != null && !nameDep.getId().equals(request.getId())){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NAME_REPEAT);
        }
        Org orgDepartment = new Org();
        BeanUtils.copyProperties(request,orgDepartment);
        // The department's own path is rebuilt from its possibly new parent, using the same rule
        // as addDept.
        if (orgDepartment.getParentId() == 0){
            orgDepartment.setParentIdPath("/0/");
        }else {
            Org parent = orgMapper.selectById(orgDepartment.getParentId());
            if (parent == null){
                throw new UnifiedException(UnifiedExceptionEnum.ORG_PARENT_DEPARTMENT_NOT_EXIST);
            }
            orgDepartment.setParentIdPath(parent.getParentIdPath() + parent.getId() + "/");
        }
        int i = orgMapper.updateById(orgDepartment);
        if (i <= 0){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_DEPARTMENT_EDIT_FAIL);
        }
        OrgDepDTO orgDepDTO = new OrgDepDTO();
        BeanUtils.copyProperties(orgDepartment,orgDepDTO);
        if(request.getHsPoint()!=null) {
            List<FieldDTO> fileldList = new ArrayList<>();
            FieldDTO dto = new FieldDTO();
            GisPoint2D point = new GisPoint2D();
            BeanUtils.copyProperties(request.getHsPoint(), point);
            dto.setName("BusinessID");
            dto.setValue(request.getId().toString());
            fileldList.add(dto);
            // The point id is taken from smId so that the helper edits the existing map feature.
            point.setId(request.getHsPoint().getSmId());
            point.setFieldDTOS(fileldList);
            point.setLayerName(LayerEnum.ORG_POINT.getType());
            pointEditHelper.updatePoint(point,request.getId());
        }else {
            pointEditHelper.deletePoint(request.getId(), LayerEnum.ORG_POINT.getType());
        }
        return orgDepDTO;
    }

    @Override
    public List<OrgDepPage> deptList(ExcelRequest request) {
        // operate starts at 0 and becomes 1 when the request's export type is the current page or
        // selected rows.
        int operate = 0;
        if (request == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_PARAM_NOT_NULL);
        }
        Integer exportType = request.getExportType();
        if (ExportTypeEnum.CURRENT_PAGE.getType().equals(exportType) || ExportTypeEnum.SELECTED.getType().equals(exportType)) {
            operate = 1;
        }
        // The mapper receives the flag together with the export ids and picks the rows for the
        // export.
        return orgMapper.deptList(operate,request.getExportIds());
    }


    /**
     * Returns false when a live row already has this code and, if an id is given, that row is a
     * different one. If id 9 holds "A1", then ("A1", 9) is true, while ("A1", 10) and ("A1", null)
     * are false.
     */
    private  boolean validateCode(String code,Long id){
        Boolean flag = true;
        if (id != null) {
            Org orgDepartment = orgMapper.selectOne(new LambdaQueryWrapper<Org>().eq(Org::getCode, code).eq(Org::getIsDeleted,0));
            if (orgDepartment != null && !orgDepartment.getId().equals(id)){
                flag =  false;
            }
        }else {
            Org orgDepartment = orgMapper.selectOne(new LambdaQueryWrapper<Org>().eq(Org::getCode, code).eq(Org::getIsDeleted,0));
            if (orgDepartment != null){
                flag =  false;
            }
        }
        return flag;
    }

    /**
     * Depth-first expansion that sets the child list on the given node and recurses into each
     * child with an id, so it runs one query per node. It returns the same node it receives.
     */
    public OrgTreeDTO getTree(OrgTreeDTO org){
        List<OrgTreeDTO> resp = orgMapper.queryChildOrgList(org.getId());
        if(resp != null){
            org.setChildOrgList(resp);
            for(OrgTreeDTO olp:resp){
                if(olp.getId() != null){
                    getTree(olp);
                }
            }
        }
        return org;
    }

    @Override
    public List<OrgDTO> listByCode(String code) {
        List<OrgDTO> orgDTOS = new ArrayList<>();
        List<Dictionary> ds = dictionaryMapper.selectByDicTypeCode(DictionaryTypeEnum.ORG_UNIT.getCode());
        Map<Integer,Dictionary> m = ds.stream().collect(Collectors.toMap(Dictionary::getValue,t ->t));
        // The given code selects a dictionary entry, and the first match's value becomes the unit
        // type to filter on. With no matching code the result is empty.
        List<Dictionary> dictionaries = ds.stream().filter(e -> e.getCode().equals(code)).collect(Collectors.toList());
        if(!CollectionUtils.isEmpty(dictionaries)) {
            // Only live units of that type are returned, ordered with null ORDER_FIELD rows last.
            List<Org> orgs = orgMapper.selectList(new LambdaQueryWrapper<Org>()
                    .eq(Org::getIsDeleted, 0)
                    .eq(Org::getType, dictionaries.get(0).getValue())
                    .eq(Org::getSign, 1)
                    .last("order by IF(ISNULL(ORDER_FIELD),1,0),ORDER_FIELD ASC")
            );
            if (!CollectionUtils.isEmpty(orgs)){
                orgs.forEach( t -> {
                    OrgDTO orgDTO = new OrgDTO();
                    BeanUtils.copyProperties(t,orgDTO);
                    Dictionary d = m.get(t.getType());
                    if (d != null) {
                        orgDTO.setTypeName(d.getName());
                    }
                    orgDTOS.add(orgDTO);
                });
            }
        }
        return orgDTOS;
    }
}

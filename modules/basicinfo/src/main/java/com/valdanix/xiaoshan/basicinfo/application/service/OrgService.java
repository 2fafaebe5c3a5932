package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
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
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;

import java.util.List;

/**
 * 组织机构 服务类
 *
 */
public interface OrgService extends IService<Org> {

    /**
     * 机构单元分页
     * @param request
     * @return
     */
    Page<OrgPage> unitPage(OrgPageRequest request);

    /**
     * 不分页全部单位列表
     * @param request
     * @return
     */
    List<OrgPage> list(ExcelRequest request);

    /**
     * 机构详情
     * @param orgId
     * @return
     */
    OrgDTO findOneByOrgId(Long orgId);

    /**
     * 机构树形结构
     * @return
     */
    List<OrgTreeDTO> queryOrgList();

    /**
     * 根据id、类型删除单位-空间维护逻辑删除
     * @param id
     * @param type 1删除单位 2删除部门
     * @return
     */
    Boolean delete(Long id,Integer type);

    /**
     * 根据id,类型批量删除集合
     * @param ids
     * @param type
     * @return
     */
    Boolean batchDelete(List<Long> ids,Integer type);

    /**
     * 新增单位
     * @param request
     * @return
     */
    OrgDTO add(OrgSaveRequest request);

    /**
     * 编辑单位
     * @param request
     * @return
     */
    OrgDTO update(OrgSaveRequest request);

    /**
     * 部门分页列表
     * @param request
     * @return
     */
    Page<OrgDepPage> deptPage(OrgDepPageRequest request);

    /**
     * 根据机构类型，获取机构列表信息
     *
     * @return List
     */
    List<OrgDTO> listByType(Integer type);

    /**
     * 新增
     * @param request
     * @return
     */
    OrgDepDTO addDept(OrgDepSaveRequest request);

    /**
     * 编辑
     * @param addRequest
     * @return
     */
    OrgDepDTO updateDept(OrgDepSaveRequest addRequest);

    /**
     * 部门不分页列表
     * @param request
     * @return
     */
    List<OrgDepPage> deptList(ExcelRequest request);

    /**
     * 根据code查询单位列表
     *
     * @return List
     */
    List<OrgDTO> listByCode(String code);
}

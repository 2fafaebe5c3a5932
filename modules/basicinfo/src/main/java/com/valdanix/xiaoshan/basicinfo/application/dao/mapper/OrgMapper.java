/*
 * Reads organisation data: BaseMapper gives CRUD on Org, and each declared method runs the MyBatis
 * statement of the same name, reading arguments by their @Param names.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.OrgDepPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgDepPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OrgTreeDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 组织机构表
 */
public interface OrgMapper extends BaseMapper<Org> {


    /**
     * 模糊查询
     *
     * @param code 单位ID或名称
     * @return java.util.List<com.valdanix.xiaoshan.basicinfo.application.dao.entity.Org>
     */
    List<Org> listByCode(@Param("code") String code);


    /**
     * The Page argument supplies page number and size, and req supplies the filters.
     */
    Page<OrgDepPage> page(Page page, @Param("req") OrgDepPageRequest req);

    List<OrgDepPage> deptList(@Param("operate") Integer operate, @Param("list") List<Long> list);

    List<OrgTreeDTO> queryOrgList();

    List<OrgTreeDTO> queryChildOrgList(Long parentId);
}

/*
 * Adds to BaseMapper's Org CRUD two queries that return OrgDTO response objects directly rather
 * than entities: one keyed by an org id, one filtered by id and name.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Org 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/OrgMapper.xml
 */
public interface OrgMapper extends BaseMapper<Org> {

    List<OrgDTO> getOrgStaffTree(@Param("orgId") Long orgId);

    List<OrgDTO> getAllOrg(@Param("id") Long id, @Param("name") String name);
}

/*
 * Adds four staff lookups to BaseMapper's OrgStaff CRUD, keyed by a permission code together with
 * a data code, a role type, a function code alone, or a data permission code; @Param names must
 * match the XML placeholders.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * OrgStaff 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/OrgStaffMapper.xml
 */
public interface OrgStaffMapper extends BaseMapper<OrgStaff> {

    List<OrgStaff> getStaffByPermissionCode(@Param("code") String code, @Param("dataCode") String dataCode);

    List<OrgStaff> getStaffByRoleType(@Param("type") Integer type);

    List<OrgStaff> getStaffByFuncCode(@Param("funcCode") String funcCode);

    List<OrgStaff> getStaffByDataPermissionCode(@Param("dataCode") String dataCode);
}

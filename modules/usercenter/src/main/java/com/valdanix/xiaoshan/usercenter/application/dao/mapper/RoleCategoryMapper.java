package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.RoleCategory;

/**
 * RoleCategory 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/RoleCategoryMapper.xml
 */
public interface RoleCategoryMapper extends BaseMapper<RoleCategory> {
}

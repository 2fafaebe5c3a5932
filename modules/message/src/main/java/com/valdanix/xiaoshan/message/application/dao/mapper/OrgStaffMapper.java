/*
 * MyBatis-Plus mapper with BaseMapper's CRUD for OrgStaff rows; declares nothing more.
 */
package com.valdanix.xiaoshan.message.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.message.application.dao.entity.OrgStaff;

public interface OrgStaffMapper extends BaseMapper<OrgStaff> {
}

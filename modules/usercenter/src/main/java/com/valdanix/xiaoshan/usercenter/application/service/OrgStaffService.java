/*
 * Declares staff account operations on top of the MyBatis-Plus base service: paged search, detail,
 * batch delete, add, update from a save request, and password change by id.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgStaffSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.request.UpdatePwdRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.OrgStaff;

import java.util.List;

public interface OrgStaffService extends IService<OrgStaff> {

    /**
     * Returns a MyBatis-Plus Page of DTOs built from the filters in the request.
     */
    Page<OrgStaffDTO> page(OrgStaffRequest request);

    OrgStaffDTO detail(Long id);

    boolean del(List<Long> ids);

    boolean add(OrgStaffSaveRequest request);

    boolean updateAndConfirmRoleChange(OrgStaffSaveRequest request);

    boolean updatePwd(Long id, UpdatePwdRequest request);
}

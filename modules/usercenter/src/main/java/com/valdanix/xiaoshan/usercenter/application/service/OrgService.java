/*
 * Declares organisation operations on top of the MyBatis-Plus base service: tree and detail reads,
 * batch delete, and add and update from one save request. It also covers lookups of upper and
 * lower organisations, staff by organisation, and organisations by area.
 */
package com.valdanix.xiaoshan.usercenter.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.usercenter.api.dto.request.OrgSaveRequest;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgUserSel;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Org;

import java.util.List;

public interface OrgService extends IService<Org> {

    List<OrgDTO> tree();

    OrgDTO detail(Long id);

    boolean del(List<Long> ids);

    boolean add(OrgSaveRequest request);

    boolean update(OrgSaveRequest request);

    List<OrgDTO> upperOrg(Long id);

    /**
     * Takes a primitive long, so callers holding a Long must pass a non-null value or unboxing
     * throws.
     */
    List<OrgDTO> lowerOrg(long currentOrgId);

    OrgInfoDTO querySupervisionOrg(Long id);

    List<OrgUserSel> managerUserTree();

    List<OrgStaffDTO> getStaffsByOrgId(Long orgId);

    List<OrgDTO> getOrgStaffTree(Long orgId);

    List<OrgDTO> getOrgByAreaId(Integer areaId);
}

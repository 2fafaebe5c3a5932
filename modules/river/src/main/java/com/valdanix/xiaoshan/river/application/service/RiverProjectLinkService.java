package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AcceptanceRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AdministrativeRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.DelayAuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.PendingPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.ProjectDelayRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeAuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.DelayResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.PendingProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;

import java.util.List;

/**
 * <p>
 * 河长制事件相关流程 服务类
 * </p>
 *
 */
public interface RiverProjectLinkService extends IService<RiverProjectLink> {
  /**
   * 待处理事件列表
   * @param request
   * @return
   */
  Page<ProjectListResponse> selectPageList(PendingPageRequest request);

  /**
   * 查询核查详情
   * @param projectId
   * @return
   */
  ProjectDetailDTO projectDetail(Long projectId);

  /**
   * 待办事件导出
   * @param request
   * @return
   */
  List<PendingProjectExcelResponse> pendingProjectList(ProjectListExcelRequest request);
  /**
   * 督察事件核查审核
   * @param request
   * @return
   */
  Boolean linkAudit(AuditRequest request);

  /**
   * 待处理事件保存
   * @param request
   * @return
   */
  Boolean updateProject(RiverProjectSaveRequest request);

  /**
   * 行政结果上报
   * @param request
   * @return
   */
  Boolean administrativeResult(AdministrativeRequest request);

  /**
   * 事件延期
   * @param request
   * @return
   */
  Boolean projectDelay(ProjectDelayRequest request);

  /**
   * 延期审核
   * @param request
   * @return
   */
  Boolean delayLinkAudit(DelayAuditRequest request);

  /**
   * 督察事件验收
   * @param request
   * @return
   */
  Boolean acceptance(AcceptanceRequest request);

  /**
   * 查询核查审核流程详情
   * @param projectId
   * @param isCanal
   *          是否水渠信息  0 河道 1水渠
   * @return
   */
  AuditResponse queryDeptAudit(Long projectId,Integer isCanal);

  /**
   * 查询行政结果
   * @param projectId
   * @return
   */
  AdministrativeResponse queryAdministrative(Long projectId);

  /**
   * 查询延期原因
   * @param projectId
   * @return
   */
  DelayResponse queryDelay(Long projectId);

  /**
   * 查询行政结果审核流程详情
   * @param projectId
   * @param isCanal
   * @return
   */
  AdministrativeAuditResponse queryAdministrativeAudit(Long projectId, Integer isCanal);

  /**
   * 找出该街道向下所有维护单位
   * @return
   */
  List<OrgSelDTO> getMaintainOrg();
  /**
   * 查询核查/延期/验收审核流转对象id
   * @param projectId
   * @param deptId
   * @param userId
   * @return
   */
  List<Long> getSendUser(Long projectId, Long deptId, Long userId);
}

package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.SubmitAuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLineExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLinePageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.AcceptanceDocxDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectDesk;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLinePage;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;

import java.util.List;

/**
 * <p>
 * 河长制事件 服务类
 * </p>
 *
 */
public interface RiverProjectService extends IService<RiverProject> {
  /**
   * 河长制事件列表
   *
   * @param request
   * @return
   */
  Page<ProjectListResponse> selectPageList(ProjectListRequest request);

  /**
   * 保存/更新
   *
   * @param request
   * @return
   */
  RiverProjectSaveRequest saveAndModify(RiverProjectSaveRequest request);

  /**
   * 删除
   *
   * @param id
   * @return
   */
  Boolean remove(Long id);

  /**
   * 批量删除
   *
   * @param ids
   * @return
   */
  Boolean deleteBatches(List<Long> ids);

  /**
   * 根据id查询
   *
   * @param id
   * @return
   */
  ProjectDetailDTO findOneById(Long id);

  /**
   * 河长制事件导出
   *
   * @param request
   * @return
   */
  List<RiverProjectExcelResponse> riverProjectList(ProjectListExcelRequest request);

  /**
   * 已处理事件列表
   *
   * @param request
   * @return
   */
  Page<ProjectListResponse> selectHandledPageList(ProjectListRequest request);

  /**
   * 已处理事件导出
   *
   * @param request
   * @return
   */
  List<RiverProjectExcelResponse> handledProjectList(ProjectListExcelRequest request);

  /**
   * 我发起的事件列表
   *
   * @param request
   * @return
   */
  Page<ProjectListResponse> selectOwnPageList(ProjectListRequest request);

  /**
   * 我发起的事件导出
   *
   * @param request
   * @return
   */
  List<RiverProjectExcelResponse> ownProjectList(ProjectListExcelRequest request);

  /**
   * 提交审核
   *
   * @param request
   * @return
   */
  Boolean submitAudit(SubmitAuditRequest request);

  /**
   * 查看详情
   *
   * @param id
   * @return
   */
  RiverProjectDetail viewDetail(Long id);

  /**
   * 需销号事件列表
   *
   * @param request
   * @return
   */
  Page<BelowLinePage> selectBelowLinePageList(BelowLinePageRequest request);

  /**
   * 需销号事件保存
   *
   * @param request
   * @return
   */
  BelowLineSaveRequest belowLineEdit(BelowLineSaveRequest request);

  /**
   * 需销号事件导出
   *
   * @param request
   * @return
   */
  List<BelowLineExcelResponse> belowLineList(BelowLineExcelRequest request);

  /**
   * 需销号事件删除
   *
   * @param id
   * @return
   */
  Boolean removeBelowLine(Long id);

  /**
   * 需销号事件批量删除
   *
   * @param ids
   * @return
   */
  Boolean deleteBatchesBelowLine(List<Long> ids);

  /**
   * 获取验收docx文件
   *
   * @param id
   * @return
   */
  AcceptanceDocxDTO getAcceptanceDocx(Long id);

  /**
   * 我的工作台数据统计
   *
   * @return
   */
  RiverProjectDesk ownDeskTotal();

  /**
   * 河长制-需关注事件数量
   *
   * @return
   */
  Integer appIconNum();

  /**
   * 河长制-需处理事件数量
   *
   * @return
   */
  Integer appIconHandleNum();
}

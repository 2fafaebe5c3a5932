/*
 * MyBatis-Plus mapper for RiverProject rows that adds paged queries, export lists and targeted
 * updates on top of BaseMapper's generic CRUD. The paged methods take an unnamed MyBatis-Plus Page
 * first and a filter request named req, and return a Page of response rows. The export methods
 * instead take operate, an id list and an export request, and return plain lists. Update methods
 * return an int from their statement.
 */
package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLineExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLinePageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AcceptanceRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLinePage;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectExcelResponse;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 河道项目表 Mapper 接口
 * </p>
 */
public interface RiverProjectMapper extends BaseMapper<RiverProject> {
    Page<ProjectListResponse> selectPageList(Page page,
                                             @Param("req") ProjectListRequest req);

    /**
     * riverProjectList, handledProjectList and ownProjectList share this parameter shape and
     * ProjectListExcelRequest, as does pendingProjectList in RiverProjectLinkMapper.
     */
    List<RiverProjectExcelResponse> riverProjectList(@Param("operate") Integer operate,
                                                     @Param("list") List<Long> list,
                                                     @Param("req") ProjectListExcelRequest req);

    /**
     * One status and one administrativeTime are passed for the whole id list. The time is a
     * String, so its format is whatever the caller supplies.
     */
    int batchUpdStatus(@Param("list") List<Long> list, @Param("status") Integer status, @Param("administrativeTime") String administrativeTime);

    int updateDelay(@Param("projectId") Long projectId);

    /**
     * The whole AcceptanceRequest is bound as item, so the statement reads its fields through that
     * name.
     */
    int updateAcceptanceInfo(@Param("item") AcceptanceRequest item);

    Page<ProjectListResponse> selectHandledPageList(Page page, @Param("req") ProjectListRequest req);

    List<RiverProjectExcelResponse> handledProjectList(@Param("operate") Integer operate,
                                                       @Param("list") List<Long> list,
                                                       @Param("req") ProjectListExcelRequest req);

    Page<ProjectListResponse> selectOwnPageList(Page page, @Param("req") ProjectListRequest req);

    List<RiverProjectExcelResponse> ownProjectList(@Param("operate") Integer operate,
                                                   @Param("list") List<Long> list,
                                                   @Param("req") ProjectListExcelRequest req);

    /**
     * Below-line queries use their own request and response types instead of ProjectListRequest
     * and ProjectListResponse.
     */
    Page<BelowLinePage> selectBelowLinePageList(Page page, @Param("req") BelowLinePageRequest req);

    List<BelowLineExcelResponse> belowLineList(@Param("operate") Integer operate,
                                               @Param("list") List<Long> list,
                                               @Param("req") BelowLineExcelRequest req);

    /**
     * Only the id is passed, so the caller does not supply the new circulation time value.
     */
    int updateCirculationTime(@Param("id") Long id);
}

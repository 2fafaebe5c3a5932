/*
 * MyBatis-Plus mapper for RiverProjectLink rows: BaseMapper supplies the generic CRUD, and the
 * added methods read link data into list or export response types, or change status and link
 * fields selected by project id or an id list. The read methods return plain lists rather than
 * Page objects, so every matching row is loaded at once.
 */
package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.PendingPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.PendingProjectExcelResponse;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 项目环节更改表 Mapper 接口
 * </p>
 */
public interface RiverProjectLinkMapper extends BaseMapper<RiverProjectLink> {
    List<ProjectListResponse> selectAllList(@Param("req") PendingPageRequest req);

    List<PendingProjectExcelResponse> pendingProjectList(@Param("operate") Integer operate,
                                                         @Param("list") List<Long> list,
                                                         @Param("req") ProjectListExcelRequest req);

    int updateStatus(@Param("status") Integer status,@Param("consequence")  Integer consequence,@Param("projectId") Long projectId);

    int updateProjectStatus(@Param("status") Integer status,@Param("projectId") Long projectId);

    /**
     * One nextLink value is passed for the whole list, so every id in it receives the same link.
     */
    int batchUpdLink(@Param("nextLink") Integer nextLink,@Param("list") List<Long> list);
}

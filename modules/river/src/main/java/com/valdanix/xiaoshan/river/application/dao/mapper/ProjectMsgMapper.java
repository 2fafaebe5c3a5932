/*
 * Mapper for ProjectMsg rows: BaseMapper supplies the generic CRUD, and updData adds one custom
 * update.
 */
package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 辖区流程信息表 Mapper 接口
 * </p>
 */
public interface ProjectMsgMapper extends BaseMapper<ProjectMsg> {

    Integer updData(@Param(value = "projectId") Long projectId,@Param(value = "status") Integer status,@Param(value = "type") Integer type);
}

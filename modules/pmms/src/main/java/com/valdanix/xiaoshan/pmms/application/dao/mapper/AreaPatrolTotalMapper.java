/*
 * MyBatis-Plus mapper for AreaPatrolTotal rows, with one paged query on top of the BaseMapper
 * CRUD. The query's request object is bound under the name "req", so its statement refers to
 * fields as req.xxx.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AreaPatrolReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolPageDTO;

import org.apache.ibatis.annotations.Param;

public interface AreaPatrolTotalMapper extends BaseMapper<AreaPatrolTotal> {

    /**
     * 区域巡查每日汇总分页，按单位名称、类型、日期过滤
     */
    Page<AreaPatrolPageDTO> selectAllByPage(Page<AreaPatrolPageDTO> page, @Param("req") AreaPatrolReq req);
}

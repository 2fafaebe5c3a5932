package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;

/**
 * <p>
 * 问题标记表 Mapper 接口
 * </p>
 */
public interface ProjectMarkMapper extends BaseMapper<ProjectMark> {

}

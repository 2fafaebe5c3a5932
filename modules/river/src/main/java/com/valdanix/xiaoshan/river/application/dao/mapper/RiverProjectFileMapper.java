package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectFile;

/**
 * <p>
 * 项目资料表 Mapper 接口
 * </p>
 */
public interface RiverProjectFileMapper extends BaseMapper<RiverProjectFile> {

}

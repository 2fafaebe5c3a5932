package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.CommonFile;

/**
 * <p>
 * 通用文件 Mapper 接口
 * </p>
 *
 */
public interface CommonFileMapper extends BaseMapper<CommonFile> {

}

package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DivisionFile;

/**
 * <p>
 * 区划文件 Mapper 接口
 * </p>
 *
 */
public interface DivisionFileMapper extends BaseMapper<DivisionFile> {

}

package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckFile;

/**
 * <p>
 * 质检文件表 Mapper 接口
 * </p>
 *
 */
public interface MaterialCheckFileMapper extends BaseMapper<MaterialCheckFile> {

}

package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;

/**
 * <p>
 * 验收文件表 Mapper 接口
 * </p>
 *
 */
public interface AcceptanceApplyFileMapper extends BaseMapper<AcceptanceApplyFile> {

}

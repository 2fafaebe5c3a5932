package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;

/**
 * <p>
 * 物料质检结果表 Mapper 接口
 * </p>
 *
 */
public interface MaterialCheckResultMapper extends BaseMapper<MaterialCheckResult> {

}

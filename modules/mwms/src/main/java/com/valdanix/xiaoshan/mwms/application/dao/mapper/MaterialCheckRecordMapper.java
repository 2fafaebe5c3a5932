package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckRecord;

/**
 * <p>
 * 物料质检记录表 Mapper 接口
 * </p>
 *
 */
public interface MaterialCheckRecordMapper extends BaseMapper<MaterialCheckRecord> {

}

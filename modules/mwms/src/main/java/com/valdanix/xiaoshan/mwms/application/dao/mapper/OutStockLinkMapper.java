package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockLink;

/**
 * <p>
 * 出库环节表 Mapper 接口
 * </p>
 *
 */
public interface OutStockLinkMapper extends BaseMapper<OutStockLink> {

}

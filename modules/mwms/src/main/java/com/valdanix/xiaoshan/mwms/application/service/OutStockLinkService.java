package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockLink;

/**
 * <p>
 * 出库环节表 服务类
 * </p>
 *
 */
public interface OutStockLinkService extends IService<OutStockLink> {

}

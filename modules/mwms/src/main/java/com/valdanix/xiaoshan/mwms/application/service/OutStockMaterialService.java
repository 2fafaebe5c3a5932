package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;

/**
 * <p>
 * 出库实例物料表 服务类
 * </p>
 *
 */
public interface OutStockMaterialService extends IService<OutStockMaterial> {

}

/*
 * Exposes only the generic MyBatis-Plus CRUD operations for WarehouseEntryApply entities.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseEntryApply;

public interface WarehouseEntryApplyService extends IService<WarehouseEntryApply> {

}

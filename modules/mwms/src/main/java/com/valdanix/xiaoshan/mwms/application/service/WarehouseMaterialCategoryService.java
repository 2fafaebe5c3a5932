/*
 * Exposes only the generic MyBatis-Plus CRUD operations for WarehouseMaterialCategory entities,
 * with no extra methods.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseMaterialCategory;

public interface WarehouseMaterialCategoryService extends IService<WarehouseMaterialCategory> {

}

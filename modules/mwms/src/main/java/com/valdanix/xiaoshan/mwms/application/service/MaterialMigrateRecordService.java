/*
 * Service for MaterialMigrateRecord entities that adds nothing to the generic MyBatis-Plus
 * IService operations.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialMigrateRecord;

public interface MaterialMigrateRecordService extends IService<MaterialMigrateRecord> {

}

/*
 * MyBatis-Plus service for MonitorStandardValue, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorStandardValue;

public interface MonitorStandardValueService  extends IService<MonitorStandardValue> {
}

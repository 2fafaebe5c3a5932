/*
 * MyBatis-Plus service for MonitorItem, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorItem;

public interface MonitorItemService extends IService<MonitorItem> {

}

/*
 * MyBatis-Plus service for Division, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.Division;

public interface DivisionService extends IService<Division> {
}

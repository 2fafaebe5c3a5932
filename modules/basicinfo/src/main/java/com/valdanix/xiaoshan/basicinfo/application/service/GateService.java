package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;

/**
 * 闸门信息表
 *
 */
public interface GateService extends IService<Gate> {

}

package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Hoist;

/**
 * 启闭机
 *
 */
public interface HoistService extends IService<Hoist> {

}

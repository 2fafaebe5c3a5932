package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;

/**
 * 管网污水井
 */
public interface SewageShaftService extends IService<SewageShaft> {
}

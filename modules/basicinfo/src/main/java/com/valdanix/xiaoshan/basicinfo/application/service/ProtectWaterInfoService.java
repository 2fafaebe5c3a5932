package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ProtectWaterInfo;

/**
 * <p>
 * 护水林基础信息表 服务类
 * </p>
 *
 */
public interface ProtectWaterInfoService extends IService<ProtectWaterInfo> {

    /**
     * 获取护水林基础信息
     * @return
     */
    Object getInfo();
}

package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BridgePic;

/**
 * <p>
 * 桥梁图片表 服务类
 * </p>
 *
 */
public interface BridgePicService extends IService<BridgePic> {

}

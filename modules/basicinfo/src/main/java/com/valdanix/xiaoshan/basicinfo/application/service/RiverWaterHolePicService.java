package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverWaterHolePic;

/**
 * <p>
 * 河道水洞 图片 服务类
 * </p>
 *
 */
public interface RiverWaterHolePicService extends IService<RiverWaterHolePic> {
}

package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverPortPic;

/**
 * <p>
 * 码头 图片 服务类
 * </p>
 *
 */
public interface RiverPortPicService extends IService<RiverPortPic> {
}

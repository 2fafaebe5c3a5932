package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RailingPic;

/**
 * <p>
 * 栏杆/护坡 图片 服务类
 * </p>
 *
 */
public interface RailingPicService extends IService<RailingPic> {
}

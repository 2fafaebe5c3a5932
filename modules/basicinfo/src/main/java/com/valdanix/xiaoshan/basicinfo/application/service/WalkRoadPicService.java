package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoadPic;

/**
 * <p>
 * 人行道 图片 服务类
 * </p>
 *
 */
public interface WalkRoadPicService extends IService<WalkRoadPic> {
}

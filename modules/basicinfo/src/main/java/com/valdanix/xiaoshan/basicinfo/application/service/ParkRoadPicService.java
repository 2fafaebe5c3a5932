package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoadPic;

/**
 * 道路照片信息表
 *
 */
public interface ParkRoadPicService extends IService<ParkRoadPic> {

}

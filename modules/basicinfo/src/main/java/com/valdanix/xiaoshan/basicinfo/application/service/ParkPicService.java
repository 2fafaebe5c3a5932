package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkPic;

/**
 * 市政设施（口袋公园）图片表
 *
 */
public interface ParkPicService extends IService<ParkPic> {

}

package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GreenbeltPic;

/**
 * 绿化带图片信息表 服务类
 *
 */
public interface GreenbeltPicService extends IService<GreenbeltPic> {

}

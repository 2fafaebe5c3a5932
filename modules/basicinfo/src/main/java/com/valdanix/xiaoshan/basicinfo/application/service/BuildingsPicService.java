package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BuildingsPic;

/**
 * <p>
 * 建筑小品图片表 服务类
 * </p>
 *
 */
public interface BuildingsPicService extends IService<BuildingsPic> {

}

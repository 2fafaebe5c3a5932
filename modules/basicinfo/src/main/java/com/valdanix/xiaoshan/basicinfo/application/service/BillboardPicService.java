package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BillboardPic;

/**
 * <p>
 * 交通指示标志图片表 服务类
 * </p>
 *
 */
public interface BillboardPicService extends IService<BillboardPic> {

}

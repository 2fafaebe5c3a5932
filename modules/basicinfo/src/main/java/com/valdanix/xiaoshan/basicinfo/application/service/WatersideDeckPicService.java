/*
 * Exposes only the generic MyBatis-Plus IService operations for WatersideDeckPic, with no methods
 * of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeckPic;

public interface WatersideDeckPicService extends IService<WatersideDeckPic> {
}

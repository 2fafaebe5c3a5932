package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;

/**
 * <p>
 * 视频绑定 服务类
 * </p>
 *
 */
public interface ServVideoBindService extends IService<ServVideoBind> {
}

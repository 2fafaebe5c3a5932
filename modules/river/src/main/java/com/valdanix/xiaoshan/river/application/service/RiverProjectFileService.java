package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectFile;

/**
 * <p>
 * 河长制事件相关文件 服务类
 * </p>
 *
 */
public interface RiverProjectFileService extends IService<RiverProjectFile> {

}

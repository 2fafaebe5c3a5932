package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckFile;

/**
 * <p>
 * 盘点任务结果审核文件 服务类
 * </p>
 *
 */
public interface MaterialCheckFileService extends IService<MaterialCheckFile> {

}

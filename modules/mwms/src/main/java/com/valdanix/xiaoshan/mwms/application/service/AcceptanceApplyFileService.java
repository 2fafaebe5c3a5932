package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;

/**
 * <p>
 * 验收申请物料证明文件表 服务类
 * </p>
 *
 */
public interface AcceptanceApplyFileService extends IService<AcceptanceApplyFile> {

}

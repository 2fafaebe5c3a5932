package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;

/**
 * <p>
 * 验收申请物料信息 服务类
 * </p>
 *
 */
public interface AcceptanceMaterialService extends IService<AcceptanceMaterial> {

}

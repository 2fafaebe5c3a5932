package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ExceptionList;

/**
 * <p>
 * 异常清单 服务类
 * </p>
 *
 */
public interface ExceptionListService extends IService<ExceptionList> {

}

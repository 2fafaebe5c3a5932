/*
 * Adds a confirm step for check-list rows on top of IService CRUD, taking the same
 * CheckResultSaveReq that the check-result service uses.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckResultSaveReq;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;

/**
 * <p>
 * 盘点任务进度——盘点库存表 服务类
 * </p>
 *
 */
public interface MaterialCheckListService extends IService<MaterialCheckList> {

    boolean confirm(CheckResultSaveReq request);
}

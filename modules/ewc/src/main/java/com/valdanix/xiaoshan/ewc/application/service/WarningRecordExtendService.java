/*
 * Declares list, batch and single saves of WarningRecordExtend DTOs on top of IService. findList
 * takes a DTO as its filter, and save returns a Long rather than IService's Boolean.
 */
package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecordExtend;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendDTO;

import java.util.List;

/**
 * <p>
 * 预警记录扩展字段表 服务类
 * </p>
 *
 */
public interface WarningRecordExtendService extends IService<WarningRecordExtend> {

    List<WarningRecordExtendDTO> findList(WarningRecordExtendDTO req);

    Boolean batchSave(List<WarningRecordExtendDTO> req);

    Long save(WarningRecordExtendDTO req);

}

/*
 * A Spring service for WarehouseEntryApply rows. All of its behaviour is the generic MyBatis-Plus
 * CRUD and paging it inherits from ServiceImpl over WarehouseEntryApplyMapper.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseEntryApply;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.WarehouseEntryApplyMapper;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseEntryApplyService;

import org.springframework.stereotype.Service;

@Service
public class WarehouseEntryApplyServiceImpl extends ServiceImpl<WarehouseEntryApplyMapper, WarehouseEntryApply> implements WarehouseEntryApplyService {
}

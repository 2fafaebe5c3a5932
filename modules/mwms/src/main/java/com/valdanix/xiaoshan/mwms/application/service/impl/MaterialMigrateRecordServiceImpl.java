package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialMigrateRecord;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialMigrateRecordMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialMigrateRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 物资迁移记录表 服务实现类
 * </p>
 *
 */
@Service
public class MaterialMigrateRecordServiceImpl extends ServiceImpl<MaterialMigrateRecordMapper, MaterialMigrateRecord> implements MaterialMigrateRecordService {

}

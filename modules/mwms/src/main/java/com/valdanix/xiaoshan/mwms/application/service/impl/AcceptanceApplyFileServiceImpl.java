/*
 * Provides the Spring bean for AcceptanceApplyFile persistence, reusing MyBatis-Plus CRUD over its
 * mapper with no custom logic.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApplyFile;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.AcceptanceApplyFileMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceApplyFileService;

import org.springframework.stereotype.Service;

/**
 * Registered as a service so AcceptanceApplyFileService injections resolve here.
 */
@Service
public class AcceptanceApplyFileServiceImpl extends ServiceImpl<AcceptanceApplyFileMapper, AcceptanceApplyFile>
    implements AcceptanceApplyFileService{

}

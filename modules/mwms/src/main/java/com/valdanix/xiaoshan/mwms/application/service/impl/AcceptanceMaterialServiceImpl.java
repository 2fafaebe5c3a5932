/*
 * Provides the Spring bean for AcceptanceMaterial persistence, reusing MyBatis-Plus CRUD over its
 * mapper with no custom logic.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.AcceptanceMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.AcceptanceMaterialService;

import org.springframework.stereotype.Service;

/**
 * Registered as a service so AcceptanceMaterialService injections resolve here.
 */
@Service
public class AcceptanceMaterialServiceImpl extends ServiceImpl<AcceptanceMaterialMapper, AcceptanceMaterial>
    implements AcceptanceMaterialService{

}

/*
 * Provides the Spring bean for ExceptionList persistence, reusing MyBatis-Plus CRUD over its
 * mapper with no custom logic.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ExceptionList;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.ExceptionListMapper;
import com.valdanix.xiaoshan.mwms.application.service.ExceptionListService;

import org.springframework.stereotype.Service;

/**
 * Registered as a service so ExceptionListService injections resolve here.
 */
@Service
public class ExceptionListServiceImpl extends ServiceImpl<ExceptionListMapper, ExceptionList>
    implements ExceptionListService{

}

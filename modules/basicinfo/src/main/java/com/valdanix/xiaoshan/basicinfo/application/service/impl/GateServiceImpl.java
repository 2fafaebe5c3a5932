/*
 * Provides the standard MyBatis-Plus CRUD operations for gate rows through GateMapper and adds
 * nothing of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Gate;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GateMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.GateService;

import org.springframework.stereotype.Service;

@Service
public class GateServiceImpl extends ServiceImpl<GateMapper, Gate> implements GateService {
}

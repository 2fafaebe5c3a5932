/*
 * Service for the records that link a video type configuration to a video; all its operations come
 * from MyBatis-Plus ServiceImpl over ServVideoBindMapper, and ServVideoTypeConfigServiceImpl uses
 * it to read, delete and batch-insert bindings.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ServVideoBindMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ServVideoBindService;

import org.springframework.stereotype.Service;

@Service
public class ServVideoBindServiceImpl extends ServiceImpl<ServVideoBindMapper, ServVideoBind> implements ServVideoBindService {
}

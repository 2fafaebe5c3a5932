package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageShaft;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.SewageShaftMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageShaftService;

import org.springframework.stereotype.Service;

/**
 * 管网污水井
 */
@Service
public class SewageShaftServiceImpl extends ServiceImpl<SewageShaftMapper, SewageShaft> implements SewageShaftService {
}

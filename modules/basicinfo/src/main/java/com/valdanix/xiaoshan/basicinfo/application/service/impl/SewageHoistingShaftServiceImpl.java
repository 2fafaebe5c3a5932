package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageHoistingShaft;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.SewageHoistingShaftMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageHoistingShaftService;

import org.springframework.stereotype.Service;

/**
 * 污水提升井
 */
@Service
public class SewageHoistingShaftServiceImpl extends ServiceImpl<SewageHoistingShaftMapper, SewageHoistingShaft> implements SewageHoistingShaftService {
}

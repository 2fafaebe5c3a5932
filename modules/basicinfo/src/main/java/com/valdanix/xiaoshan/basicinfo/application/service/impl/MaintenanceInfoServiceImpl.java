package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MaintenanceInfoMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.MaintenanceInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class MaintenanceInfoServiceImpl extends ServiceImpl<MaintenanceInfoMapper, MaintenanceInfo> implements MaintenanceInfoService {

}

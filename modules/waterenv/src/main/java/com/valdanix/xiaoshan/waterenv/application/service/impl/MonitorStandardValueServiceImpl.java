package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorStandardValue;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.MonitorStandardValueMapper;
import com.valdanix.xiaoshan.waterenv.application.service.MonitorStandardValueService;

import org.springframework.stereotype.Service;

/**
 *水质监测标准值 服务实现类
 */
@Service
public class MonitorStandardValueServiceImpl extends ServiceImpl<MonitorStandardValueMapper, MonitorStandardValue> implements MonitorStandardValueService {

}

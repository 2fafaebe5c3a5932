package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.PumpMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站 服务实现类
 * </p>
 */
@Service
public class PumpServiceImpl extends ServiceImpl<PumpMapper, Pump> implements PumpService {

}

package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpStationFactor;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.PumpStationFactorMapper;
import com.valdanix.xiaoshan.waterenv.application.service.PumpStationFactorService;

import org.springframework.stereotype.Service;

/**
 * 泵站原始数据因子表(PumpStationFactor)表服务实现类
 *
 */
@Service
public class PumpStationFactorServiceImpl extends ServiceImpl<PumpStationFactorMapper, PumpStationFactor> implements PumpStationFactorService {

}

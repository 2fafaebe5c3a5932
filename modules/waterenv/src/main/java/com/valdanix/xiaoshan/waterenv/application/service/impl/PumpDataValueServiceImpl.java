package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpDataValue;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.PumpDataValueMapper;
import com.valdanix.xiaoshan.waterenv.application.service.PumpDataValueService;

import org.springframework.stereotype.Service;

/**
 * 泵数据值表(PumpDataValue)表服务实现类
 *
 */
@Service
public class PumpDataValueServiceImpl extends ServiceImpl<PumpDataValueMapper, PumpDataValue>  implements PumpDataValueService {

}

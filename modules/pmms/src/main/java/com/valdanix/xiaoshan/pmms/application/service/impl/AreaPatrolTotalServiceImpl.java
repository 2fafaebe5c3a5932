package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AreaPatrolTotalMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolTotalService;

import org.springframework.stereotype.Service;

/**
 * 巡检区域统计表
 */
@Service
public class AreaPatrolTotalServiceImpl extends ServiceImpl<AreaPatrolTotalMapper, AreaPatrolTotal>
  implements AreaPatrolTotalService {

}

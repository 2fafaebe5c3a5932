package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolClockConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolClockConfService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class PatrolClockConfServiceImpl extends ServiceImpl<PatrolClockConfMapper, PatrolClockConf> implements PatrolClockConfService {

}

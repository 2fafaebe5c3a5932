package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolLog;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolLogMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolLogService;

import org.springframework.stereotype.Service;

/**
 * 巡视 - 记录操作人
 */
@Service
public class PatrolLogServiceImpl extends ServiceImpl<PatrolLogMapper, PatrolLog> implements PatrolLogService  {

}

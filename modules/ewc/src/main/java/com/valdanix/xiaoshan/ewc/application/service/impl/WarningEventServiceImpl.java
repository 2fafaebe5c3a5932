package com.valdanix.xiaoshan.ewc.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningEvent;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningEventMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningEventService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 预警事件 服务实现类
 * </p>
 *
 */
@Service
public class WarningEventServiceImpl extends ServiceImpl<WarningEventMapper, WarningEvent> implements WarningEventService {

}

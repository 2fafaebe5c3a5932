package com.valdanix.xiaoshan.ewc.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningConfigItemMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningConfigItemService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 报警项配置 服务实现类
 * </p>
 *
 */
@Service
public class WarningConfigItemServiceImpl extends ServiceImpl<WarningConfigItemMapper, WarningConfigItem> implements WarningConfigItemService {

}

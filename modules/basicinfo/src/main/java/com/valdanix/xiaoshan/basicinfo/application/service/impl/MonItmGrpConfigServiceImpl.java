package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrpConfig;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.MonItmGrpConfigMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.MonItmGrpConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class MonItmGrpConfigServiceImpl extends ServiceImpl<MonItmGrpConfigMapper, MonItmGrpConfig> implements MonItmGrpConfigService {

}

package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Hoist;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HoistMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.HoistService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 吊装 服务实现类
 * </p>
 *
 */
@Service
public class HoistServiceImpl extends ServiceImpl<HoistMapper, Hoist> implements HoistService {

}

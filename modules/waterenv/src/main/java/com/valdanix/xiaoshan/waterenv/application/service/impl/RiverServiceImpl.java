package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.River;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.waterenv.application.service.RiverService;

import org.springframework.stereotype.Service;

/**
 * 河流/水库表   服务实现类
 *
 */
@Service
public class RiverServiceImpl extends ServiceImpl<RiverMapper, River> implements RiverService {

}

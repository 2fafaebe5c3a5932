package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.Division;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.DivisionMapper;
import com.valdanix.xiaoshan.waterenv.application.service.DivisionService;

import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class DivisionServiceImpl extends ServiceImpl<DivisionMapper, Division> implements DivisionService{
}

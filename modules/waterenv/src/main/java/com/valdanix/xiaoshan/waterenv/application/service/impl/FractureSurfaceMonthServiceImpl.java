package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceMonth;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceMonthMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceMonthService;

import org.springframework.stereotype.Service;

/**
 * 断面状态等级月统计表 服务实现类
 */
@Service
public class FractureSurfaceMonthServiceImpl extends ServiceImpl<FractureSurfaceMonthMapper, FractureSurfaceMonth> implements FractureSurfaceMonthService {

}

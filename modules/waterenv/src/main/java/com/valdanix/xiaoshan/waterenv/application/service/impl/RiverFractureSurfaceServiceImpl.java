package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.RiverFractureSurfaceMapper;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;

import org.springframework.stereotype.Service;

/**
 * 断面与河流/水库关系表  服务实现类
 *
 */
@Service
public class RiverFractureSurfaceServiceImpl extends ServiceImpl<RiverFractureSurfaceMapper, RiverFractureSurface> implements RiverFractureSurfaceService {

}

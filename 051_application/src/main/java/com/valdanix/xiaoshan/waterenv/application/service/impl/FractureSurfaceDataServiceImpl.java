/*
 * Spring service for the cross-section base data table, built on MyBatis-Plus ServiceImpl; besides
 * the inherited CRUD methods it exposes one query that forwards to the mapper.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;

import org.springframework.stereotype.Service;

/**
 * 断面基础数据表  服务实现类
 */
@Service
public class FractureSurfaceDataServiceImpl extends ServiceImpl<FractureSurfaceDataMapper, FractureSurfaceData> implements FractureSurfaceDataService {

	@Override
	public Long selectLastestTime() {
		// Delegates straight to the mapper's selectLastestTime and returns its result without
		// conversion.
		return baseMapper.selectLastestTime();
	}

}

/*
 * Serves pollution terminal data rows in two ways: a paged search filtered by device, way, time
 * range and the current user's area, and a lookup of the newest row for one terminal. Both build a
 * MyBatis-Plus wrapper and hand it to the inherited page or getOne call.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminalData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarPolTerminalDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarPolTerminalDataService;

import org.springframework.stereotype.Service;

/**
 * 农村污染终端数据表业务实现接口
 */
@Service
public class FarPolTerminalDataServiceImpl extends ServiceImpl<FarPolTerminalDataMapper, FarPolTerminalData> implements FarPolTerminalDataService {


	@Override
	public IPage<FarPolTerminalData> page(Page page, String device, Integer way, String startTime, String endTime) {
		//获取用户信息
		StaffInfoDTO dto = SecurityUtils.getUserDetails();
		//分页查询终端信息
		LambdaQueryWrapper<FarPolTerminalData> queryWrapper = new LambdaQueryWrapper<>();
		// The name-or-code match is wrapped in and(...) so its OR stays grouped in parentheses and
		// cannot bypass the way, time and area conditions added after it.
		if(StrUtil.isNotEmpty(device)){
			queryWrapper.and(a->a.like(FarPolTerminalData::getName,device).or().like(FarPolTerminalData::getCode,device));
		}
		if(way != null){
			queryWrapper.eq(FarPolTerminalData::getWay,way);
		}
		if(StrUtil.isNotEmpty(startTime)){
			// Both bounds apply to the same data time column and are inclusive.
			queryWrapper.ge(FarPolTerminalData::getDataTime,startTime);
		}
		if(StrUtil.isNotEmpty(endTime)){
			queryWrapper.le(FarPolTerminalData::getDataTime,endTime);
		}
		// When there are no user details or no area id, no area filter is added and rows from
		// every area are paged.
		if(dto != null && dto.getAreaId() != null){
			queryWrapper.eq(FarPolTerminalData::getAreaId,dto.getAreaId());
		}
		return page(page,queryWrapper);
	}

	@Override
	public FarPolTerminalData getDataByAgrId(Integer agrId) {
		if (agrId == null) {
			throw new UnifiedException("终端id为空!");
		}
		LambdaQueryWrapper<FarPolTerminalData> queryWrapper = new LambdaQueryWrapper<>();
		// Rows are sorted newest data time first and cut to one with a raw limit clause. getOne
		// therefore sees at most one row and returns that terminal's latest reading, or null when
		// it has none.
		queryWrapper.eq(FarPolTerminalData::getAgrId,agrId);
		queryWrapper.orderByDesc(FarPolTerminalData::getDataTime);
		queryWrapper.last("limit 1");
		return getOne(queryWrapper);
	}
}

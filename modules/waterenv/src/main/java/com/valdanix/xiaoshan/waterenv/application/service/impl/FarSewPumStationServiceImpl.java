/*
 * Looks up pump-station records through MyBatis-Plus, either as a filtered page or as a full list.
 * Both queries read the logged-in staff member from SecurityUtils and, when that user has an area,
 * keep only rows of that area. All conditions added to one wrapper are joined with AND.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarSewPumStationMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FarSewPumStationServiceImpl extends ServiceImpl<FarSewPumStationMapper, FarSewPumStation> implements FarSewPumStationService {

	@Override
	public IPage<FarSewPumStation> page(Page page, String device, String areaVillage, Integer areaId) {
		//获取用户登录信息
		StaffInfoDTO dto = SecurityUtils.getUserDetails();
		LambdaQueryWrapper<FarSewPumStation> queryWrapper = new LambdaQueryWrapper<>();
		if (StrUtil.isNotEmpty(device)){
			// The name-or-code match sits in a nested and() so its OR stays in brackets and can't
			// bypass the village and area filters added after it.
			queryWrapper.and(a-> a.like(FarSewPumStation::getName,device).or().like(FarSewPumStation::getCode,device));
		}
		if (StrUtil.isNotEmpty(areaVillage)){
			queryWrapper.like(FarSewPumStation::getAreaVillName, areaVillage);
		}
		// This condition and the user-area condition below both test the same column, so if both
		// are set and differ, the page comes back empty.
		if (areaId!=null){
			queryWrapper.eq(FarSewPumStation::getAreaId, areaId);
		}
		// No logged-in user, or a user without an area, leaves the query open to every area.
		if(dto!=null){
			if(dto.getAreaId()!=null)
				queryWrapper.eq(FarSewPumStation::getAreaId, dto.getAreaId());
		}
		// ServiceImpl.page runs the wrapper against the request page and fills in its records and
		// total.
		return page(page, queryWrapper);
	}

	@Override
	public List<FarSewPumStation> getList() {
		//获取用户登录信息
		StaffInfoDTO dto = SecurityUtils.getUserDetails();
		LambdaQueryWrapper<FarSewPumStation> wrapper = new LambdaQueryWrapper<>();
		// With no user area the wrapper stays empty and list() returns every row.
		if(dto!=null){
			if(dto.getAreaId()!=null)
				wrapper.eq(FarSewPumStation::getAreaId, dto.getAreaId());
		}
		return list(wrapper);
	}
}

/*
 * Serves pump station data rows in two ways: a paged search by device, time range and the current
 * user's area, and a lookup of the newest row for one station. Data rows are linked to stations
 * only by farSewId. The area filter therefore first lists the stations in the user's area through
 * the injected station service, then restricts the rows to those station ids.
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
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStationData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarSewPumStationDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationDataService;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 农村污水泵站数据表业务实现接口
 */
@Service
public class FarSewPumStationDataServiceImpl extends ServiceImpl<FarSewPumStationDataMapper, FarSewPumStationData> implements FarSewPumStationDataService {

	/**
	 * Used only to find the station ids that belong to the user's area.
	 */
	@Resource
	private FarSewPumStationService pumStationService;

	@Override
	public IPage<FarSewPumStationData> page(Page page, String device, String startTime, String endTime) {
		//获取用户信息
		StaffInfoDTO dto = SecurityUtils.getUserDetails();
		//分页查询泵站数据
		LambdaQueryWrapper<FarSewPumStationData> queryWrapper = new LambdaQueryWrapper<>();
		// Grouping the name-or-code OR inside and(...) keeps it from escaping the time and station
		// conditions.
		if(StrUtil.isNotEmpty(device)){
			queryWrapper.and(a->a.like(FarSewPumStationData::getName,device).or().like(FarSewPumStationData::getCode,device));
		}
		// Both time bounds apply to the data time column and are inclusive; a null or empty bound
		// is skipped.
		if(StrUtil.isNotEmpty(startTime)){
			queryWrapper.ge(FarSewPumStationData::getDataTime,startTime);
		}
		if(StrUtil.isNotEmpty(endTime)){
			queryWrapper.le(FarSewPumStationData::getDataTime,endTime);
		}
		// For a user with an area id, every call first runs a station query. Without an area id,
		// rows from all stations are paged.
		if(dto != null && dto.getAreaId() != null){
			List<Object> stationIds = pumStationService.list(new LambdaQueryWrapper<FarSewPumStation>().eq(FarSewPumStation::getAreaId,dto.getAreaId()))
					.stream().map(FarSewPumStation::getId).collect(Collectors.toList());
			// When the area has no stations, the always-false condition yields an empty page
			// instead of an IN over no ids or an unrestricted page.
			if(stationIds.isEmpty()){
				queryWrapper.apply("1 = 0");
			}else{
				queryWrapper.in(FarSewPumStationData::getFarSewId,stationIds);
			}
		}
		return page(page,queryWrapper);
	}

	@Override
	public FarSewPumStationData getDataByFarSewId(Integer farSewId) {
		// A null id throws before any query runs.
		if (farSewId == null) {
			throw new UnifiedException("农污泵站id为空!");
		}
		LambdaQueryWrapper<FarSewPumStationData> queryWrapper = new LambdaQueryWrapper<>();
		// Rows are sorted newest data time first and cut to one by a raw limit clause, so getOne
		// sees at most one row. It returns null when the station has no data.
		queryWrapper.eq(FarSewPumStationData::getFarSewId,farSewId);
		queryWrapper.orderByDesc(FarSewPumStationData::getDataTime);
		queryWrapper.last("limit 1");
		return getOne(queryWrapper);
	}
}

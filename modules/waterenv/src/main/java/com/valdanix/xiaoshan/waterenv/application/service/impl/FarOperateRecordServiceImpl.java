/*
 * Builds a paged query over operation records with optional filters on start time, end time and
 * person name, and passes it to the MyBatis-Plus page call inherited from ServiceImpl.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarOperateRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarOperateRecordMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarOperateRecordService;

import org.springframework.stereotype.Service;

/**
 * 人员巡视业务实现接口
 */
@Service
public class FarOperateRecordServiceImpl extends ServiceImpl<FarOperateRecordMapper, FarOperateRecord> implements FarOperateRecordService {

	@Override
	public IPage<FarOperateRecord> page(Page page, String startTime, String endTime, String personName) {
		//分页查询处理记录
		LambdaQueryWrapper<FarOperateRecord> queryWrapper = new LambdaQueryWrapper<>();
		// A null or empty argument skips its filter. Both time bounds are inclusive. The start
		// time is checked against the record's start and the end time against its end, so a record
		// matches only when it lies wholly inside the range.
		if(StrUtil.isNotEmpty(startTime)){
			queryWrapper.ge(FarOperateRecord::getStartTime,startTime);
		}
		if(StrUtil.isNotEmpty(endTime)){
			queryWrapper.le(FarOperateRecord::getEndTime,endTime);
		}
		if(StrUtil.isNotEmpty(personName)){
			// The person name is a substring match, so "Li" also finds any name that contains
			// "Li".
			queryWrapper.like(FarOperateRecord::getPersonName,personName);
		}
		return page(page,queryWrapper);
	}
}

/*
 * Pages through warning records, narrowed by monitor type, warn level and a station text search.
 * Each filter is skipped when its argument is null or empty, so calling with all nulls pages over
 * every record.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarWarnRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarWarnRecordMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarWarnRecordService;

import org.springframework.stereotype.Service;

@Service
public class FarWarnRecordServiceImpl extends ServiceImpl<FarWarnRecordMapper, FarWarnRecord> implements FarWarnRecordService {

	@Override
	public IPage<FarWarnRecord> page(Page page, Integer monitorType, Integer warnLevel, String station) {
		LambdaQueryWrapper<FarWarnRecord> wrapper = new LambdaQueryWrapper<>();
		if (monitorType != null){
			// Exact match: a null value means no filter, not a match on null.
			wrapper.eq(FarWarnRecord::getMonitorType, monitorType);
		}
		if (warnLevel != null){
			wrapper.eq(FarWarnRecord::getWarnLevel, warnLevel);
		}
		if (StrUtil.isNotEmpty(station)){
			// The station text is matched against name or code inside a nested and(), keeping that
			// OR apart from the type and level filters.
			wrapper.and(a-> a.like(FarWarnRecord::getStationName, station).or().like(FarWarnRecord::getStationCode, station));
		}
		return page(page, wrapper);
	}
}

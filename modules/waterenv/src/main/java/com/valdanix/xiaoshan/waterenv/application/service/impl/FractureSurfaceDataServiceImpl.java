/*
 * Counts the last month's monitoring rows per area, broken down by control level "1" to "6", and
 * returns them wrapped in a success Result. It also passes the latest data time straight through
 * from the mapper. Rows are grouped first by area and then by level, and each level count is the
 * size of its group.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FractureSurfaceAreaRankDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FractureSurfaceDataDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class FractureSurfaceDataServiceImpl extends ServiceImpl<FractureSurfaceDataMapper, FractureSurfaceData> implements FractureSurfaceDataService {

	@Override
	public Long selectLastestTime() {
		return baseMapper.selectLastestTime();
	}

	@Override
	public Result getAreaRank() {
		List<FractureSurfaceAreaRankDTO> result = Lists.newArrayList();
		List<FractureSurfaceDataDTO> fractureSurfaceDetailDTOList = baseMapper.lastMonthData();
		// Rows with a null area are dropped before grouping. groupingBy builds a HashMap, so the
		// order of areas in the result is not fixed.
		Map<Integer, List<FractureSurfaceDataDTO>> dataMap = fractureSurfaceDetailDTOList.stream().filter(e->e.getAreaId()!=null).collect(Collectors.groupingBy(FractureSurfaceDataDTO::getAreaId));
		for (Map.Entry<Integer, List<FractureSurfaceDataDTO>> entry: dataMap.entrySet()) {
			FractureSurfaceAreaRankDTO dto = new FractureSurfaceAreaRankDTO();
			dto.setAreaId(entry.getKey());
			// The area name comes from the first row of the group. Every group holds at least one
			// row, so get(0) can't fail.
			dto.setAreaName(entry.getValue().get(0).getAreaName());
			List<FractureSurfaceDataDTO> data = entry.getValue();
			// Rows with an empty level are skipped. A level outside "1" to "6" is grouped but
			// never counted. For example, levels 1, 1 and 3 in one area give oneLevel 2 and
			// threeLevel 1, and the other setters are not called.
			Map<String, List<FractureSurfaceDataDTO>> controLevelMap = data.stream().filter(e-> StringUtils.isNotEmpty(e.getControLevel())).collect(Collectors.groupingBy(FractureSurfaceDataDTO::getControLevel));
			for (Map.Entry<String, List<FractureSurfaceDataDTO>> entry1 : controLevelMap.entrySet()) {
				if ("1".equals(entry1.getKey())) {
					dto.setOneLevel(entry1.getValue().size());
				}
				if ("2".equals(entry1.getKey())) {
					dto.setTwoLevel(entry1.getValue().size());
				}
				if ("3".equals(entry1.getKey())) {
					dto.setThreeLevel(entry1.getValue().size());
				}
				if ("4".equals(entry1.getKey())) {
					dto.setFourLevel(entry1.getValue().size());
				}
				if ("5".equals(entry1.getKey())) {
					dto.setFiveLevel(entry1.getValue().size());
				}
				if ("6".equals(entry1.getKey())) {
					dto.setSixLevel(entry1.getValue().size());
				}
			}
			result.add(dto);
		}
		// An empty month gives an empty list inside a success Result, not a failure.
		return Result.newSuccess(result);
	}
}

/*
 * Backs the rural pollution terminal pages and dashboard with a paged terminal search, summary
 * counts, capacity and treatment process distributions, warning type counts, per-area terminal and
 * pump station counts, monthly patrol totals and a DTO list of terminals. Most methods read the
 * current user's area through getUserInfo and, when it is present, limit their query to that area.
 * ewcDistribution, farPatrol and the terminal and station lists in farAreaDis are loaded without
 * that filter. Aggregation is done in memory with streams over the full result lists. Pump
 * stations, warning records and patrol records come from the injected services, and area names
 * come from the area Feign client.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.res.NameValueDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarAreaDisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarBasicStatisDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarPatrolDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.FarWarnDistributionDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarOperateRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminal;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarSewPumStation;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarWarnRecord;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FarPolTerminalMapper;
import com.valdanix.xiaoshan.waterenv.application.service.FarOperateRecordService;
import com.valdanix.xiaoshan.waterenv.application.service.FarPolTerminalService;
import com.valdanix.xiaoshan.waterenv.application.service.FarSewPumStationService;
import com.valdanix.xiaoshan.waterenv.application.service.FarWarnRecordService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 农村污染终端业务实现接口
 */
@Service
public class FarPolTerminalServiceImpl extends ServiceImpl<FarPolTerminalMapper, FarPolTerminal> implements FarPolTerminalService {

	/**
	 * Supplies the pump station lists used by the basic statistics and the per-area counts.
	 */
	@Resource
	private FarSewPumStationService pumStationService;

	@Resource
	private FarWarnRecordService farWarnRecordService;

	/**
	 * Returns the area records whose names and ids drive farAreaDis.
	 */
	@Resource
	private AreaFeignApi areaFeignApi;

	@Resource
	private FarOperateRecordService operateRecordService;


	@Override
	public IPage<FarPolTerminal> page(Page page, String device, String areaVillage, Integer areaId) {
		//获取用户信息
		StaffInfoDTO dto = getUserInfo();
		//分页查询终端信息
		LambdaQueryWrapper<FarPolTerminal> queryWrapper = new LambdaQueryWrapper<>();
		//设备名称或编码参数不为空，作为查询条件
		if (StrUtil.isNotEmpty(device)) {
			// Grouping the name-or-code OR inside and(...) keeps it from bypassing the village and
			// area conditions.
			queryWrapper.and(a -> a.like(FarPolTerminal::getName, device).or().like(FarPolTerminal::getCode, device));
		}
		//区域村参数不为空，作为查询条件
		if (StrUtil.isNotEmpty(areaVillage)) {
			// The village is a substring match on the stored village name.
			queryWrapper.like(FarPolTerminal::getAreaVillName, areaVillage);
		}
		// An explicit areaId and the user's area are both added as equality conditions. When they
		// differ, for example areaId 3 for a user in area 5, the page is empty.
		if (areaId != null) {
			queryWrapper.eq(FarPolTerminal::getAreaId, areaId);
		}
		//用户区域id不为空，作为查询条件
		if (dto != null && dto.getAreaId() != null) {
			queryWrapper.eq(FarPolTerminal::getAreaId, dto.getAreaId());
		}
		return page(page, queryWrapper);
	}

	@Override
	public FarBasicStatisDTO getFarBasicStatis() {
		//获取用户信息
		StaffInfoDTO info = getUserInfo();
		FarBasicStatisDTO dto = new FarBasicStatisDTO();
		LambdaQueryWrapper<FarSewPumStation> wrapper = new LambdaQueryWrapper<>();
		if (info != null && info.getAreaId() != null) {
			wrapper.eq(FarSewPumStation::getAreaId, info.getAreaId());
		}
		// The station count is set only when this list is non-empty. Otherwise that field, and
		// below it all terminal fields, are left as the new DTO holds them.
		List<FarSewPumStation> list = pumStationService.list(wrapper);
		//污水泵站总数
		if (CollUtil.isNotEmpty(list)) {
			long count = list.stream().count();
			dto.setFarSewPumCount(count);
		}
		//查询污染终端
		LambdaQueryWrapper<FarPolTerminal> queryWrapper = new LambdaQueryWrapper<>();
		if (info != null && info.getAreaId() != null) {
			queryWrapper.eq(FarPolTerminal::getAreaId, info.getAreaId());
		}
		List<FarPolTerminal> terminalList = list(queryWrapper);
		// The capacity total skips blank values, sums the rest as decimals and stores the double
		// as text: "12.5" and "7" give "19.5", while "10" and "20" give "30.0". Each online count
		// takes only flags equal to 1; null or any other value is not counted.
		if (CollUtil.isNotEmpty(terminalList)) {
			//总处理能力
			dto.setDayCap(String.valueOf(terminalList.stream().filter(b->StrUtil.isNotEmpty(b.getDayCap())).mapToDouble(a -> Double.parseDouble(a.getDayCap())).sum()));
			//入水口水质在线个数
			dto.setInWaterQuaCount(terminalList.stream().filter(a -> a.getInWaterQuaOnLine() != null && a.getInWaterQuaOnLine().equals(1)).count());
			//出水口水质在线个数
			dto.setOutWaterQuaCount(terminalList.stream().filter(a -> a.getOutWaterQuaOnLine() != null && a.getOutWaterQuaOnLine().equals(1)).count());
			//入水口流量在线个数
			dto.setInWaterFlowCount(terminalList.stream().filter(a -> a.getInWaterFlowOnLine() != null && a.getInWaterFlowOnLine().equals(1)).count());
			//出水口流量在线个数
			dto.setOutWaterFlowCount(terminalList.stream().filter(a -> a.getOutWaterFlowOnLine() != null && a.getOutWaterFlowOnLine().equals(1)).count());
			//污染终端总数
			dto.setFarPolTerCount(terminalList.stream().count());
		}
		return dto;
	}

	@Override
	public List<NameValueDTO> getDealLevelList() {
		//获取用户信息
		StaffInfoDTO info = getUserInfo();
		//查询污染终端
		LambdaQueryWrapper<FarPolTerminal> wrapper = new LambdaQueryWrapper<>();
		if (info != null && info.getAreaId() != null) {
			wrapper.eq(FarPolTerminal::getAreaId, info.getAreaId());
		}
		List<NameValueDTO> list = new ArrayList<>();
		List<FarPolTerminal> pumStationList = list(wrapper);
		// A terminal with a non-blank capacity is placed by upper bounds that are inclusive: 20
		// goes to "0~20", 20.5 to "20~40", 60 to "40~60" and 60.1 to ">60". Blank capacities are
		// left out of all four buckets. With no terminals the list is returned empty, and
		// Math.toIntExact throws ArithmeticException if a count does not fit in an int.
		if (CollUtil.isNotEmpty(pumStationList)) {
			//0~20
			NameValueDTO dto = new NameValueDTO();
			dto.setName("0~20");
			// Capacities are parsed as decimals such as "12.5", as the total in the basic
			// statistics does.
			dto.setValue(Math.toIntExact(pumStationList.stream().filter(a -> StrUtil.isNotEmpty(a.getDayCap()) && Double.parseDouble(a.getDayCap()) <= 20).count()));
			list.add(dto);
			//20~40
			NameValueDTO dto1 = new NameValueDTO();
			dto1.setName("20~40");
			dto1.setValue(Math.toIntExact(pumStationList.stream().filter(a -> StrUtil.isNotEmpty(a.getDayCap()) && Double.parseDouble(a.getDayCap()) > 20 && Double.parseDouble(a.getDayCap()) <= 40).count()));
			list.add(dto1);
			//40~60
			NameValueDTO dto2 = new NameValueDTO();
			dto2.setName("40~60");
			dto2.setValue(Math.toIntExact(pumStationList.stream().filter(a -> StrUtil.isNotEmpty(a.getDayCap()) && Double.parseDouble(a.getDayCap()) > 40 && Double.parseDouble(a.getDayCap()) <= 60).count()));
			list.add(dto2);
			//>60
			NameValueDTO dto3 = new NameValueDTO();
			dto3.setName(">60");
			dto3.setValue(Math.toIntExact(pumStationList.stream().filter(a -> StrUtil.isNotEmpty(a.getDayCap()) && Double.parseDouble(a.getDayCap()) > 60).count()));
			list.add(dto3);
		}
		return list;
	}

	@Override
	public List<NameValueDTO> getDealStaList() {
		//获取用户信息
		StaffInfoDTO infoDTO = getUserInfo();
		//查询污染终端
		LambdaQueryWrapper<FarPolTerminal> wrapper = new LambdaQueryWrapper<>();
		if (infoDTO != null && infoDTO.getAreaId() != null) {
			wrapper.eq(FarPolTerminal::getAreaId, infoDTO.getAreaId());
		}
		List<NameValueDTO> list = new ArrayList<>();
		List<FarPolTerminal> terminalList = list(wrapper);
		if (CollUtil.isNotEmpty(terminalList)) {
			// The sum is at least 1 here because the list is non-empty, so the divisions below
			// never divide by zero. Each share is rounded down by long division.
			long sum = terminalList.stream().count();
			//先获取所有完整参数值  再用100减其他值得到  防止出现值大于100
			//ABT
			NameValueDTO dto = new NameValueDTO();
			dto.setName("ABT");
			// Matching uses contains, so a process string counts toward every label it contains.
			long abt = terminalList.stream().filter(a -> StrUtil.isNotEmpty(a.getTreatmentProcess()) && a.getTreatmentProcess().contains("ABT")).count();
			dto.setValue(Math.toIntExact((abt * 100) / sum));
			list.add(dto);
			//AO＋AWL
			NameValueDTO dto1 = new NameValueDTO();
			dto1.setName("AO+AWL");
			long ao = terminalList.stream().filter(a -> StrUtil.isNotEmpty(a.getTreatmentProcess()) && a.getTreatmentProcess().contains("AO+AWL")).count();
			dto1.setValue(Math.toIntExact((ao * 100) / sum));
			list.add(dto1);
			//AAO
			NameValueDTO dto2 = new NameValueDTO();
			dto2.setName("AAO");
			long aao = terminalList.stream().filter(a -> StrUtil.isNotEmpty(a.getTreatmentProcess()) && a.getTreatmentProcess().contains("AAO")).count();
			dto2.setValue(Math.toIntExact((aao * 100) / sum));
			list.add(dto2);
			//其他
			NameValueDTO dto3 = new NameValueDTO();
			dto3.setName("其他");
			// Example: 3 terminals, one "ABT", one "AAO" and one other, give ABT 33, AO+AWL 0 and
			// AAO 33. The remainder gives 其他 34, so the four values add up to 100 despite the
			// rounding.
			dto3.setValue(100 - dto.getValue() - dto1.getValue() - dto2.getValue());
			list.add(dto3);
		}
		return list;
	}

	@Override
	public FarWarnDistributionDTO ewcDistribution() {
		// The counts cover every warning record, not only the user's area. Monitor types 1, 2 and
		// 3 are counted as level, quality and flow.
		FarWarnDistributionDTO dto = new FarWarnDistributionDTO();
		//预警总数
		List<FarWarnRecord> warnRecordList = farWarnRecordService.list();
		if (CollUtil.isNotEmpty(warnRecordList)) {
			long count = warnRecordList.stream().count();
			//水位预警次数
			long levelCount = warnRecordList.stream().filter(a -> a.getMonitorType() != null && a.getMonitorType().equals(1)).count();
			//水质预警次数
			long quaCount = warnRecordList.stream().filter(a -> a.getMonitorType() != null && a.getMonitorType().equals(2)).count();
			//流量预警次数
			long flowCount = warnRecordList.stream().filter(a -> a.getMonitorType() != null && a.getMonitorType().equals(3)).count();
			dto.setLevelCount(levelCount);
			dto.setQualityCount(quaCount);
			dto.setFlowCount(flowCount);
			// Other is the remainder, so it includes records with a null or any other monitor
			// type: 10 records with 4, 3 and 2 of types 1 to 3 give 1 other. When there are no
			// records, none of the counts is set.
			dto.setOtherCount(count - levelCount - quaCount - flowCount);
		}
		return dto;
	}

	@Override
	public List<FarAreaDisDTO> farAreaDis() {
		//获取用户信息
		StaffInfoDTO info = getUserInfo();
		List<Integer> areaIdList = new ArrayList<>();
		if (info != null && info.getAreaId() != null) {
			areaIdList.add(info.getAreaId());
		}
		//查询所有区域
		Map<Integer, String> areaMap = null;
		List<FarAreaDisDTO> list = new ArrayList<>();
		// The area list is requested with the user's area id, or with an empty id list when there
		// is none. Only areas whose level equals 2 are kept, keyed by id, and Collectors.toMap
		// throws IllegalStateException if two kept areas share an id.
		Result<List<AreaDTO>> areaRes = areaFeignApi.getAllArea(areaIdList);
		if (CollUtil.isNotEmpty(areaRes.getRet())) {
			areaMap = areaRes.getRet().stream().filter(a -> a.getAreaLevel().equals(2)).collect(Collectors.toMap(AreaDTO::getId, AreaDTO::getAreaName));
		}
		// Terminals and stations are loaded without an area filter and counted per area below, so
		// rows in areas outside the map are never reported. When no area is kept, areaMap is null
		// or empty and an empty list is returned.
		List<FarPolTerminal> polTerminalList = list();
		List<FarSewPumStation> pumStationList = pumStationService.list();
		if (CollUtil.isNotEmpty(areaMap)) {
			for (Map.Entry<Integer, String> entry : areaMap.entrySet()) {
				FarAreaDisDTO dto = new FarAreaDisDTO();
				dto.setAreaId(entry.getKey());
				dto.setAreaName(entry.getValue());
				// A count is set only when its list is non-empty. A terminal or station counts for
				// an area when its area id equals the map key.
				if (CollUtil.isNotEmpty(polTerminalList)) {
					long count = polTerminalList.stream().filter(a -> a.getAreaId() != null && a.getAreaId().equals(entry.getKey())).count();
					dto.setPolTerCount(count);
				}
				if (CollUtil.isNotEmpty(pumStationList)) {
					long count = pumStationList.stream().filter(a -> a.getAreaId() != null && a.getAreaId().equals(entry.getKey())).count();
					dto.setSewPumCount(count);
				}
				list.add(dto);
			}
		}
		return list;
	}

	@Override
	public List<FarPatrolDTO> farPatrol() {
		List<FarPatrolDTO> list = new ArrayList<>();
		// Records are selected by end time from 00:00 on 1 January of the current year up to now,
		// with both bounds inclusive.
		LocalDate now = LocalDate.now();
		//查询巡视记录
		List<FarOperateRecord> recordList = operateRecordService.list(new LambdaQueryWrapper<FarOperateRecord>().ge(FarOperateRecord::getEndTime, LocalDateTime.of(now.getYear(), 1, 1, 0, 0)).le(FarOperateRecord::getEndTime, LocalDateTime.now()));
		// One entry is built per month from January to the current month, so in April the list has
		// 4 entries for months 1 to 4.
		for (int i = 1; i <= now.getMonthValue(); i++) {
			// monthValue copies the loop counter because lambdas can capture only effectively
			// final locals.
			int monthValue = i;
			FarPatrolDTO dto = new FarPatrolDTO();
			dto.setMonth(i);
			// Each month's length and time are sums over records whose end time falls in that
			// month, and a month with no records gets "0.0". When no record was selected at all,
			// both fields are left unset for every month.
			if(CollUtil.isNotEmpty(recordList)){
				// Length and online time are stored as text; null or blank values are skipped, a
				// non-numeric value makes parseDouble throw.
				dto.setPatrolLength(String.valueOf(recordList.stream().filter(b->b.getEndTime().getMonthValue()==monthValue && StrUtil.isNotBlank(b.getLength())).mapToDouble(a -> Double.parseDouble(a.getLength())).sum()));
				dto.setPatrolTime(String.valueOf(recordList.stream().filter(b->b.getEndTime().getMonthValue()==monthValue && StrUtil.isNotBlank(b.getOnLineTime())).mapToDouble(a -> Double.parseDouble(a.getOnLineTime())).sum()));
			}
			list.add(dto);
		}
		return list;
	}

	/**
	 * 根据当前用户区域获取终端列表
	 */
	@Override
	public List<FarPolTerminalDTO> getList() {
		StaffInfoDTO userInfo = getUserInfo();
		LambdaQueryWrapper<FarPolTerminal> wrapper = new LambdaQueryWrapper<>();
        if (userInfo != null && userInfo.getAreaId() != null) {
            wrapper.eq(FarPolTerminal::getAreaId, userInfo.getAreaId());
        }
		List<FarPolTerminal> list = list(wrapper);
		List<FarPolTerminalDTO> res = new ArrayList<>();
		if (CollUtil.isNotEmpty(list)) {
			// BeanUtils.copyProperties copies same-named properties from the entity, and the
			// entity id is copied separately into entityId. With no terminals an empty list is
			// returned.
			res = list.stream().map(x -> {
				FarPolTerminalDTO dto = new FarPolTerminalDTO();
				BeanUtils.copyProperties(x, dto);
				dto.setEntityId(x.getId());
				return dto;
			}).collect(Collectors.toList());
		}
		return res;
	}

	/**
	 * 获取当前用户信息
	 */
	private static StaffInfoDTO getUserInfo() {
		//获取用户信息
		StaffInfoDTO dto = SecurityUtils.getUserDetails();
		return dto;
	}
}

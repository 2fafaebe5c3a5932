/*
 * Brings the item-enable configuration table in line with the entity lists held by the basic-info
 * service. updConf reads every stored ItemEnableConf row once and groups their item ids by
 * business type into a map. It then runs one method per entity category in a fixed order. Each
 * method fetches entity ids over Feign, fails with UnifiedException when the reply carries error
 * text, and hands the ids and its business types to saveData. saveData inserts enabled rows for
 * new ids and deletes rows for ids that are gone. The map is only read after it is built, so every
 * category compares against the table as it was at the start of the run.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;
import com.valdanix.xiaoshan.pmms.application.service.ItemEnableConfService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 考核专项指标启用配置定时
 *
 */
@Component("ItemEnableConfQuartz")
public class ItemEnableConfQuartz {
    private static final Logger log = LoggerFactory.getLogger(ItemEnableConfQuartz.class);

	@Resource
	private EntityFeignApi entityFeignApi;
	@Resource
	private ItemEnableConfService itemEnableConfService;

	/**
	 * Three attempts in total, waiting 2000 ms and then 3000 ms (2000 × 1.5) between them. A retry
	 * re-runs the whole method, including the table read, so categories already written before a
	 * failure are compared against their updated rows.
	 */
	@Retryable(value = Exception.class,
			maxAttempts = 3,
			backoff = @Backoff(delay = 2000L, multiplier = 1.5))
	public void updConf() {
		//定义考核专项指标id Map's 
		Map<Integer,Set<Long>> itemIdMap = new HashMap<>();
		//获取数据库考核专项指标配置数据
		List<ItemEnableConf> itemList = itemEnableConfService.list();
		// With an empty table the map stays empty, so saveData treats every fetched id in every
		// category as new and inserts it.
		if(!CollectionUtils.isEmpty(itemList)) {
			//数据库数据放入Map
			itemList.stream().collect(Collectors.groupingBy(ItemEnableConf::getBusinessType)).forEach((k,v)-> 
			 itemIdMap.put(k, v.stream().map(e->e.getItemId()).collect(Collectors.toSet()))
			);
			
		}
		//获取各类型实体Ids 并转换为对应考核专项指标配置数据，放入Map 
		getRiverItemIds(itemIdMap);
		// Categories run one after another; an exception in any of them skips the categories after
		// it for that attempt.
		getParkItemIds(itemIdMap);
		getPumpGateItemIds(itemIdMap);
		getBridgeItemIds(itemIdMap);
		getBuildingItemIds(itemIdMap);
		getFacilityItemIds(itemIdMap);
		getHoistShaftItemIds(itemIdMap);
		getPipeNetworkItemIds(itemIdMap);
	}

	//获取河流配置 并存库
	private void getRiverItemIds(Map<Integer,Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add( EntityTypeEnum.RIVER.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		// A non-empty error text from the remote call aborts the whole job and triggers the retry
		// policy.
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		// Duplicate ids in the reply collapse into one set entry.
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		// All four business types receive the same inserted ids. Only the ids stored under
		// RIVER_CLEAN, the first entry, decide what is new or stale in saveData.
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.RIVER_CLEAN.getType());
		businessTypes.add(PatrolBusinessType.RIVER_PATROL.getType());
		businessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType());
		businessTypes.add(PatrolBusinessType.RIVER_NIGHT_REPAIR.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取公园配置 并存库
	private void getParkItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.PARK.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.PARK_CLEAN.getType());
		businessTypes.add(PatrolBusinessType.PARK_ENSURE.getType());
		businessTypes.add(PatrolBusinessType.PARK_PATROL.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取闸站配置 并存库
	private void getPumpGateItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
		// Both entity types feed one id set, so pump gate stations and gate stations share the
		// single PUMP_GATE business type.
		types.add(EntityTypeEnum.GATE_STATION.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.PUMP_GATE.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取桥梁配置 并存库
	private void getBridgeItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.BRIDGE.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<>();
		businessTypes.add(PatrolBusinessType.PARK_BRIDGE.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取楼宇配置 并存库
	private void getBuildingItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.BUILDINGS.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.PARK_BUILDINGS.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取各河流主要设施配置 并存库
	private void getFacilityItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.RIVER_FACILITY.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取污水提升井配置 并存库
	private void getHoistShaftItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.SEWAGE_HOISTING_SHAFT.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	//获取管网配置 并存库
	private void getPipeNetworkItemIds(Map<Integer, Set<Long>> itemIdMap) {
		List<Integer> types = new ArrayList<>();
		types.add(EntityTypeEnum.PIPE_NETWORK.getType());
		Result<List<EntityDTO>> rc = entityFeignApi.getByType(types);
		if (StringUtils.isNotEmpty(rc.getErr())) {
			throw new UnifiedException(rc.getErr());
		}
		Set<Long> sId = rc.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
		List<Integer> businessTypes = new ArrayList<Integer>();
		businessTypes.add(PatrolBusinessType.PIPE_NETWORK_PATROL.getType());
		saveData(sId, itemIdMap, businessTypes);
	}

	/**
	 * 根据不同实体条件比对配置数据库数据并存数据
	 */
	private void saveData(Set<Long> sId, Map<Integer, Set<Long>> itemIdMap, List<Integer> businessTypes) {
		// Rows built for every business type in the list, written in one batch at the end.
		List<ItemEnableConf> saveList = new ArrayList<ItemEnableConf>();
		Set<Long> insIds = new HashSet<>();
		Set<Long> delIds = new HashSet<>();
		// A null or empty id set skips the diff and falls through to deleting every row of these
		// business types.
		if(sId != null && sId.size()>0) {
			// The comparison uses only the first business type's stored ids. For example, stored
			// {1,2,3} and fetched {2,3,4} give insIds {4} and delIds {1}. When the first type has
			// no stored rows, every fetched id is inserted.
			if(itemIdMap!=null && itemIdMap.containsKey(businessTypes.get(0))) {
				Set<Long> existIds = itemIdMap.get(businessTypes.get(0));
				insIds.addAll(sId.stream().filter(e->!existIds.contains(e)).collect(Collectors.toSet()));
				delIds.addAll(existIds.stream().filter(e->!sId.contains(e)).collect(Collectors.toSet()));
			}else {
				insIds.addAll(sId);
			}
			// Each new id is paired with each business type. Two new ids with the four river types
			// give eight rows, all with isEnable 1.
			businessTypes.forEach(b->insIds.forEach(i-> {
				ItemEnableConf conf = new ItemEnableConf();
				conf.setIsEnable(1);
				conf.setItemId(i);
				conf.setBusinessType(b);
				saveList.add(conf);
			}));
		
			if(delIds.size()>0) {
				// The filter is on item id alone, so rows for a stale id are removed under every
				// business type, not just those in this list.
				itemEnableConfService.remove(new LambdaQueryWrapper<ItemEnableConf>().in(ItemEnableConf::getItemId, delIds));
			}
		}else {
			// No entities of this category remain, so all rows of its business types are removed
			// and saveList stays empty.
			itemEnableConfService.remove(new LambdaQueryWrapper<ItemEnableConf>().in(ItemEnableConf::getBusinessType, businessTypes));
		}
		// saveBatch is skipped when there is nothing to insert.
		if(saveList.size()>0) itemEnableConfService.saveBatch(saveList);
	}
	
}

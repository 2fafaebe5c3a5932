package com.valdanix.xiaoshan.pmms.application.service.impl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDetail;
import com.zalvefen.xiaoshan.pmms.api.enums.FinishConditionEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolTypeEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemAssessmentConf;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.service.PatrolStatisticsService;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * Patrol statistics service implementation, including the helpers that fill
 * calendar-based configuration and finish conditions for river and item patrol data.
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    /**
     * Every getDataTime() value must match yyyy-MM-dd. Otherwise LocalDate.parse in the
     * running-total filters throws.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 按月获取填充巡查、养护任务数
     * @param patrolType
     * @param type
     * @param dataList
     * @param map
     * @param businessType
     * @param ifCurrent
     * @param assessmentConfMap
     * @param itemAssessmentConfMap
     * @param monthDataMap
     */
    private void getItemCalendarMonthConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType, Integer ifCurrent, Map<Integer, List<AssessmentConf>> assessmentConfMap, Map<Integer, List<ItemAssessmentConf>> itemAssessmentConfMap, Map<Integer, List<ItemPatrolOrgTotal>> monthDataMap) {
    	// Fills each day's entry in map with running month-to-date totals and marks it finished
    	// once the running total reaches the target. Nothing is changed when dataList is null or
    	// empty.
    	if(!CollectionUtils.isEmpty(dataList)) {
    		// The flag and target values sit in one-element arrays so the forEach lambdas below
    		// can read values that are set after declaration. Lambdas may only capture effectively
    		// final locals.
    		boolean[] ifConfFlag = new boolean[] {false};
    		if(type.equals(PatrolTypeEnum.RIVER.getType())) {
    			if(patrolType.intValue() == 1) {
    				double[] shouldMileage = new double[] {0};
            		// 河道养护
            		List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getRiverLength() != null).collect(Collectors.toList());
            		if(ifCurrent == 1) {
            			if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null) {
                    		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                    			// The monthly target is the river length of the first record that
                    			// has one, times maintainNum from the first assessment config,
                    			// rounded half-up to 2 places. Example: 3.255 × 4 = 13.02. Only
                    			// element 0 of each list is read.
                    			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(assessmentConfMap.get(businessType).get(0).getMaintainNum())).setScale(2, RoundingMode.HALF_UP).doubleValue();
            					ifConfFlag[0] = true;
            				}
                    	}
            		} else {
            			if(monthDataMap != null && monthDataMap.get(businessType) != null) {
            				if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
                    			// For a non-current period, the per-record dailyNum from
                    			// monthDataMap replaces the configured maintainNum in the same
                    			// length × count formula.
                    			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(monthDataMap.get(businessType).get(0).getDailyNum())).setScale(2, RoundingMode.HALF_UP).doubleValue();
                				ifConfFlag[0] = true;
                			}
                    	}
            		}
    	    		
                    dataList.forEach(i -> {
                    	// map is keyed by the dataTime string. Records with no matching entry are
                    	// skipped and leave nothing behind.
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Running total: the mileage of every record dated strictly before
                    			// this one, plus this record's own mileage. Records with null
                    			// mileage add 0. Example: day 1 = 1.5, day 2 = 2.0, day 3 = null
                    			// gives 3.5 on day 3. Records sharing a dataTime do not count each
                    			// other. Each record rescans the whole list, so the cost grows
                    			// with the square of the record count.
                    			double factMileage = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                    			// new BigDecimal(double) keeps the exact binary value of the sum.
                    			// Only the setScale call below brings it to 2 decimal places.
                    			BigDecimal bg = new BigDecimal(factMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setShouldMileage(shouldMileage[0]);
                    			map.get(i.getDataTime()).setMaintainIfConf(1);
                    			// This compares the unrounded running total, not the rounded value
                    			// stored above. So a stored factMileage equal to shouldMileage can
                    			// still be UNFINISHED, e.g. a true total of 13.004 against a
                    			// target of 13.01. Reaching the target exactly counts as FINISHED.
                    			if(shouldMileage[0] > factMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                    		} else {
                    			// With no target configured, only the business type and the
                    			// not-configured flag are set. Fact and target fields stay as they
                    			// were.
                    			map.get(i.getDataTime()).setMaintainIfConf(0);
                    		}
                    	}
                    });
    			} else {
    				// 河道巡查
                    Integer[] shouldPatrolNum = new Integer[] {0};
                	if(ifCurrent == 1) {
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null) {
                			shouldPatrolNum[0] = assessmentConfMap.get(businessType).get(0).getMaintainNum();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldPatrolNum[0] = monthDataMap.get(businessType).get(0).getDailyNum();
                			ifConfFlag[0] = true;
                		}
                	}
                    
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Same running-total rule as for mileage, applied to patrol
                    			// counts. Example: counts 2, null, 3 give 2, 2, 5.
                    			Integer factPatrolNum = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getPatrolNum() != null).mapToInt(e -> e.getPatrolNum()).sum();
                    			map.get(i.getDataTime()).setShouldPatrolNum(shouldPatrolNum[0]);
                    			map.get(i.getDataTime()).setFactPatrolNum(factPatrolNum + (i.getPatrolNum() == null ? 0 : i.getPatrolNum()));
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                        		// FINISHED once the running count is at least the target. A target
                        		// of 0 marks every day FINISHED.
                        		if(shouldPatrolNum[0] > factPatrolNum + (i.getPatrolNum() == null ? 0 : i.getPatrolNum())) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		} else {
    			Long[] shouldDuration = new Long[] {0L};
    			double[] shouldMileage = new double[] {0};
    			if(patrolType.intValue() == 1) {
    				// 非河道养护
    				if(ifCurrent == 1) {
                		// For the current period, both maps must hold businessType, although only
                		// itemAssessmentConfMap supplies the value.
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                			// Maintenance targets a whole-month duration, compared against the
                			// month-to-date duration sum.
                			shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getMonthDuration();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                			ifConfFlag[0] = true;
                		}
                	}
    				dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Running duration total, using the same strictly-earlier date
                    			// rule as the mileage sums above.
                    			Long factDuration = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                    			map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                        		map.get(i.getDataTime()).setFactDuration(factDuration + (i.getDuration() == null ? 0 : i.getDuration()));
                        		map.get(i.getDataTime()).setMaintainIfConf(1);
                        		if(shouldDuration[0] > factDuration + (i.getDuration() == null ? 0 : i.getDuration())) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        		
                        	} else {
                        		map.get(i.getDataTime()).setMaintainIfConf(0);
                        	}
                    	}
                    });
    			} else {
    				if(ifCurrent == 1) {
                		if(assessmentConfMap != null && assessmentConfMap.get(businessType) != null && itemAssessmentConfMap != null && itemAssessmentConfMap.get(businessType) != null) {
                			shouldDuration[0] = itemAssessmentConfMap.get(businessType).get(0).getDayDuration();
                			// longValue() drops the fractional part of the day mileage, e.g. 2.7
                			// becomes 2.0. The branch below keeps the fractional daily mileage.
                			shouldMileage[0] = itemAssessmentConfMap.get(businessType).get(0).getDayMileage().longValue();
                			ifConfFlag[0] = true;
                		}
                	} else {
                		if(monthDataMap != null && monthDataMap.get(businessType) != null) {
                			shouldDuration[0] = monthDataMap.get(businessType).get(0).getDailyDuration();
                			shouldMileage[0] = monthDataMap.get(businessType).get(0).getDailyMileage();
                			ifConfFlag[0] = true;
                		}
                	}
    				
    				//  非河道巡查
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			Long factPatrolDuration = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getDuration() != null).mapToLong(e -> e.getDuration()).sum();
                    			// The mileage running total is kept as a double for the
                    			// comparison. The stored value is rounded separately below.
                    			Double factPatrolMileage = dataList.stream().filter(e -> LocalDate.parse(e.getDataTime(), df).isBefore(LocalDate.parse(i.getDataTime(), df)) && e.getMileage() != null).mapToDouble(e -> e.getMileage()).sum();
                    			map.get(i.getDataTime()).setFactPatrolDuration(factPatrolDuration + (i.getDuration() == null ? 0 : i.getDuration()));
                    			map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                    			BigDecimal bg = new BigDecimal(factPatrolMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue())); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                    			// FINISHED needs both the duration target and the mileage target
                    			// met. Equal values count as met for each.
                    			if(shouldDuration[0] <= factPatrolDuration + (i.getDuration() == null ? 0 : i.getDuration()) && !(shouldMileage[0] > factPatrolMileage + (i.getMileage() == null ? 0 : i.getMileage().doubleValue()))) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		}
    	}
    }
    
    /**
     * 按天获取填充巡查、养护任务数
     * @param patrolType
     * @param type
     * @param dataList
     * @param map
     * @param businessType
     */
    private void getItemCalendarDayConf(Integer patrolType, Integer type, List<ItemPatrolOrgTotal> dataList, Map<String, ItemDetail> map, Integer businessType) {
    	// Fills each day's entry from that day's own figures, not running totals. Targets come
    	// from the first record carrying the needed daily fields.
    	if(!CollectionUtils.isEmpty(dataList)) {
    		boolean[] ifConfFlag = new boolean[] {false};
    		if(type.equals(PatrolTypeEnum.RIVER.getType())) {
    			if(patrolType.intValue() == 1) {
    				double[] shouldMileage = new double[] {0};
            		// 河道养护
            		List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getRiverLength() != null && e.getDailyNum() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			// Unlike the monthly version, the product is not rounded here. It is
            			// rounded only when stored, while the comparison below uses the unrounded
            			// value.
            			shouldMileage[0] = BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getRiverLength().doubleValue()).multiply(BigDecimal.valueOf(itemPatrolOrgTotalList.get(0).getDailyNum())).doubleValue();
            			ifConfFlag[0] = true;
            		}
    	    		
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Per-day mileage is taken directly from this record. Nothing is
                    			// accumulated from earlier days.
                    			BigDecimal bg = new BigDecimal(i.getMileage().doubleValue()); 
                    			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setMaintainIfConf(1);
                    			// Strictly less than the target is UNFINISHED. Meeting the target
                    			// exactly is FINISHED.
                    			if(i.getMileage() < shouldMileage[0]) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                    		} else {
                    			map.get(i.getDataTime()).setMaintainIfConf(0);
                    		}
                    	}
                    });
    			} else {
    				// 河道巡查
                    Integer[] shouldPatrolNum = new Integer[] {0};
                    // The first record with a non-null dailyNum sets the target for every day in
                    // the list.
                    List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyNum() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			shouldPatrolNum[0] = itemPatrolOrgTotalList.get(0).getDailyNum();
            			ifConfFlag[0] = true;
            		}
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			// Each day's own patrol count is stored as-is, without
                    			// accumulation.
                    			map.get(i.getDataTime()).setFactPatrolNum(i.getPatrolNum());
                    			map.get(i.getDataTime()).setShouldPatrolNum(shouldPatrolNum[0]);
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                        		if(i.getPatrolNum() < shouldPatrolNum[0]) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		} else {
    			Long[] shouldDuration = new Long[] {0L};
    			double[] shouldMileage = new double[] {0};
    			if(patrolType.intValue() == 1) {
    				// 非河道养护
    				List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyDuration() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			shouldDuration[0] = itemPatrolOrgTotalList.get(0).getDailyDuration();
            			ifConfFlag[0] = true;
            		}
    				dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setMaintainBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			map.get(i.getDataTime()).setFactDuration(i.getDuration());
                    			map.get(i.getDataTime()).setShouldDuration(shouldDuration[0]);
                        		map.get(i.getDataTime()).setMaintainIfConf(1);
                        		// A day's duration equal to the target counts as FINISHED.
                        		if(i.getDuration() < shouldDuration[0]) {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setMaintainFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setMaintainIfConf(0);
                        	}
                    	}
                    });
    			} else {
    				//  非河道巡查
    				List<ItemPatrolOrgTotal> itemPatrolOrgTotalList = dataList.stream().filter(e -> e.getDailyDuration() != null && e.getDailyMileage() != null).collect(Collectors.toList());
            		if(!CollectionUtils.isEmpty(itemPatrolOrgTotalList)) {
            			shouldDuration[0] = itemPatrolOrgTotalList.get(0).getDailyDuration();
            			shouldMileage[0] = itemPatrolOrgTotalList.get(0).getDailyMileage();
            			ifConfFlag[0] = true;
            		}
                    dataList.forEach(i -> {
                    	if(map.get(i.getDataTime()) != null) {
                    		map.get(i.getDataTime()).setPatrolBusinessType(businessType);
                    		if(ifConfFlag[0]) {
                    			map.get(i.getDataTime()).setFactPatrolDuration(i.getDuration());
                    			map.get(i.getDataTime()).setShouldPatrolDuration(shouldDuration[0]);
                    			BigDecimal bg = new BigDecimal(i.getMileage().doubleValue()); 
    	            			map.get(i.getDataTime()).setFactMileage(bg.setScale(2, RoundingMode.HALF_UP).doubleValue());
    	            			BigDecimal sbg = new BigDecimal(shouldMileage[0]); 
    	            			map.get(i.getDataTime()).setShouldMileage(sbg.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    			map.get(i.getDataTime()).setPatrolIfConf(1);
                    			// FINISHED only when both that day's duration and mileage reach
                    			// their targets. Equality counts for both.
                    			if(i.getDuration() >= shouldDuration[0] && !(i.getMileage() < shouldMileage[0])) {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.FINISHED.getType());
                        		} else {
                        			map.get(i.getDataTime()).setPatrolFinishCondition(FinishConditionEnum.UNFINISHED.getType());
                        		}
                        	} else {
                        		map.get(i.getDataTime()).setPatrolIfConf(0);
                        	}
                    	}
                    });
    			}
    		}
    	}
    }
}

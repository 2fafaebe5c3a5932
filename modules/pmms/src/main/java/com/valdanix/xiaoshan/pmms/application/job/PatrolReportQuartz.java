/*
 * Builds daily and monthly patrol statistics and writes them to MongoDB collections. Each trigger
 * computes a time one day in the past and calls day or month. Those call PmmsStatisticsService for
 * the figures. For each non-empty result list, they delete the documents in the target collection
 * whose dataTime equals the formatted period and then insert the new list. The daily run also
 * saves or updates analysis organisation settings. diff and copy are standalone set helpers that
 * share no state with the jobs.
 */
package com.valdanix.xiaoshan.pmms.application.job;

import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatistic;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PmmsStatisticMonth;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;
import com.valdanix.xiaoshan.pmms.application.service.impl.PmmsStatisticsService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 巡查统计定时任务
 *
 */
@Component("PatrolReportQuartz")
public class PatrolReportQuartz {
    private static final Logger log = LoggerFactory.getLogger(PatrolReportQuartz.class);

	@Resource
	private MongoTemplate mongoTemplate;
	@Resource
	private PmmsStatisticsService pmmsStatisticsService;

	@Resource
	private AnalysisOrgConfService analysisOrgConfService;

    /**
     * Output is the dataTime key that both finds the old day documents to delete and matches the
     * newly inserted ones.
     */
    static final DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern( "yyyy-MM-dd");
    
    /**
     * Month key: a time anywhere in a month formats to the same yyyy-MM value, so reruns within
     * that month target the same documents.
     */
    static final DateTimeFormatter monthFormat = DateTimeFormatter.ofPattern( "yyyy-MM");
   	
    public void dayTrigger() {
    	day(LocalDateTime.now().minusDays(1L));
    }
	
    /**
     * Public so it can be run for any given day; running it twice for the same day replaces that
     * day's documents rather than adding to them.
     */
    public void day(LocalDateTime time) {
       	log.info("===开始巡查日统计任务==");
        PmmsStatistic statistic = pmmsStatisticsService.day(time);
        String dataTime = dayFormat.format(time);
        // A null or empty list leaves that collection's existing documents for the day untouched.
        // Delete-before-insert happens only when replacement data exists.
        if(statistic.getTotalData()!=null && !statistic.getTotalData().isEmpty()) {
        	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_day");
        	mongoTemplate.insert(statistic.getTotalData(), "patrol_day");
        }
        if(statistic.getOrgData()!=null && !statistic.getOrgData().isEmpty()) {
        	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_org_day");
        	mongoTemplate.insert(statistic.getOrgData(), "patrol_org_day");
        }
        if(statistic.getItemOrgData()!=null && !statistic.getItemOrgData().isEmpty()) {
	       	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_item_org_day");
	       	mongoTemplate.insert(statistic.getItemOrgData(), "patrol_item_org_day");
	    }
       	if(statistic.getItemTotalData()!=null && !statistic.getItemTotalData().isEmpty()) {
	      	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_item_day");
	       	mongoTemplate.insert(statistic.getItemTotalData(), "patrol_item_day");
	    }
		// Saved through the relational service rather than MongoDB, with no dataTime removal step.
		if(statistic.getAnalysisOrgConfList() != null && !statistic.getAnalysisOrgConfList().isEmpty()){
			analysisOrgConfService.saveOrUpdateBatch(statistic.getAnalysisOrgConfList());
		}
       	
		log.info("===结束巡查日统计任务==");
    }

    public void monthTrigger() {
    	// Yesterday's time is used, so a run on the first day of a month builds the month that
    	// just ended.
    	month(LocalDateTime.now().minusDays(1L));
    }

    public void month(LocalDateTime time) {
    	log.info("===开始巡查月统计任务==");
    	PmmsStatisticMonth month = pmmsStatisticsService.month(time);
    	String dataTime = monthFormat.format(time);
        if(month.getTotalData()!=null && !month.getTotalData().isEmpty()) {
        	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_month");
        	mongoTemplate.insert(month.getTotalData(), "patrol_month");
        }
        if(month.getOrgData()!=null && !month.getOrgData().isEmpty()) {
        	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_org_month");
        	mongoTemplate.insert(month.getOrgData(), "patrol_org_month");
        }
        if(month.getItemOrgData()!=null && !month.getItemOrgData().isEmpty()) {
	       	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_item_org_month");
	       	mongoTemplate.insert(month.getItemOrgData(), "patrol_item_org_month");
	    }
       	if(month.getItemTotalData()!=null && !month.getItemTotalData().isEmpty()) {
	      	mongoTemplate.remove(new Query().addCriteria(Criteria.where("dataTime").is(dataTime)), "patrol_item_month");
	       	mongoTemplate.insert(month.getItemTotalData(), "patrol_item_month");
	    }
		log.info("===结束巡查月统计任务==");
    }
    
    /**
     * Returns the elements of src not in dest, without changing either input. For example, src
     * {1,2,3} and dest {2} give {1,3}.
     */
    public static <T> Set<T> diff(Set<T> dest, Set<T> src) {
        Set<T> set = new HashSet<T>(src.size());
        copy(set, src);
        set.removeAll(dest); 
        return set;
    }

	/**
	 * Adds every element of src into dest; dest is modified in place.
	 */
	private static <T> void copy(Set<T> dest, Set<T> src){
    	dest.addAll(src);
    }
   
}

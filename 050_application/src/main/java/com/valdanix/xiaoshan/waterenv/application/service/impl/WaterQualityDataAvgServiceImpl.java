/*
 * Computes per-device, per-factor average readings in MongoDB for daily, weekly, monthly and
 * yearly windows, and replaces the stored results for each window key. The daily and yearly jobs
 * group raw rows from water_quality_data by deviceCode and globalCode. The daily job also writes
 * each group's running sum and reading count to water_quality_day_sum. The weekly and monthly jobs
 * read those sums back, so their averages are weighted by reading count, and the daily job must
 * already have run for the days they cover. Each job deletes earlier rows with the same dataTime
 * key and then bulk-inserts new ones, but only when at least one group was produced.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;
import com.valdanix.xiaoshan.waterenv.api.dto.DataBatchSaveDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.DetailedFactorData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityDataDaySumDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityDataSum;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityFactorDataDTO;
import com.valdanix.xiaoshan.waterenv.api.enums.MaxValEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterQualityDaySum;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataAvgService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;

/**
 * Spring service with two injected Mongo handles: mongoOps does the deletes, and mongoTemplate
 * does the aggregations and bulk inserts.
 */
@Service
public class WaterQualityDataAvgServiceImpl implements WaterQualityDataAvgService {

    private static final Logger log = LoggerFactory.getLogger(WaterQualityDataAvgServiceImpl.class);

    @Resource
    MongoTemplate mongoTemplate;
    @Resource
    private MongoOperations mongoOps;

    /**
     * Default ceiling for readings whose globalCode has no value in MaxValEnum; the daily job
     * drops readings above the ceiling.
     */
    private final static Integer MAX_VAL = 1000;

    /**
     * Pattern that startTime must match in the daily and monthly jobs; other input throws
     * DateTimeParseException before any query runs.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Daily job: averages readings collected between startTime and endTime, and stores both the
     * averages and the sum/count pairs under the date of startTime.
     */
    @Override
    public void batchSaveDayAvg(String startTime, String endTime) {

        Criteria matchCriteria = new Criteria();

        //存储数据
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        List<WaterQualityDaySum> saveSumList = new ArrayList<>();

        //先查询数据date
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        // The key is the date part of startTime, so input shaped "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd"; endTime has no effect on the key.
        String dateTime = LocalDateTime.parse(startTime, df).toLocalDate().toString();

        // The projection keeps only the fields read below, and the match filters on collectTime.
        // The group stage gives one result per deviceCode/globalCode pair, with every matching
        // document pushed into factors. allowDiskUse lets the group stage spill to disk when it
        // exceeds the server's memory limit.
        AggregationResults<WaterQualityFactorDataDTO> aggregate =
                mongoTemplate.aggregate(Aggregation.newAggregation(
                                project("_id", "factorValue", "deviceCode", "collectTime", "globalCode"),
                                match(matchCriteria),
                                Aggregation.group("deviceCode", "globalCode").push("$$ROOT").as("factors")
                        ).withOptions(AggregationOptions.builder()
                                .allowDiskUse(true)
                                .build()
                        ),
                        "water_quality_data", WaterQualityFactorDataDTO.class);
        List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
        for (WaterQualityFactorDataDTO factorData : mongoFactors) {
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
            if (!CollectionUtils.isEmpty(factorDataList)) {
                // The ceiling lookup is keyed by the group's globalCode; a null lookup falls back
                // to MAX_VAL.
                Integer maxVal = MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode()) == null ? MAX_VAL
                        : MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode());
                // Null values and values above the ceiling are left out of both the sum and the
                // count. Example: with ceiling 1000, values 2, 4 and 1500 give sum 6, count 2 and
                // average 3.0.
                List<DetailedFactorData> dataList = factorDataList.stream().filter(e -> Objects.nonNull(e.getFactorValue()) && e.getFactorValue() <= maxVal).collect(Collectors.toList());
                double sumVal = dataList.stream().mapToDouble(DetailedFactorData::getFactorValue).sum();
                int count = dataList.size();
                // If every reading was filtered out, factorValue stays unset, but the average row
                // is still saved, along with a sum row holding sum 0.0 and frequency 0.
                if (count != 0) {
                    double average = sumVal / count;
                    batchSaveDTO.setFactorValue(String.valueOf(average));
                }
                String globalCode = factorDataList.get(0).getGlobalCode();
                String deviceCode = factorDataList.get(0).getDeviceCode();
                batchSaveDTO.setCreateTime(LocalDateTime.now());
                batchSaveDTO.setDataCode(globalCode);
                batchSaveDTO.setDeviceCode(deviceCode);
                batchSaveDTO.setDataTime(dateTime);
                saveList.add(batchSaveDTO);

                // Sum and count are stored unchanged so that longer windows can divide total sum
                // by total count instead of averaging the daily averages.
                WaterQualityDaySum data = new WaterQualityDaySum();
                data.setFactorValueSum(String.valueOf(sumVal));
                data.setCreateTime(LocalDateTime.now());
                data.setFrequency(count);
                data.setDataCode(globalCode);
                data.setDeviceCode(deviceCode);
                data.setDataTime(dateTime);
                saveSumList.add(data);
            }

        }

        // Both lists grow together, so they are either both empty or both filled; when they are
        // empty, existing rows for the day are kept. Deleting first makes a rerun of a day replace
        // its rows instead of duplicating them. Unordered mode lets the server attempt every
        // insert even if one fails.
        if (!CollectionUtils.isEmpty(saveList)) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dateTime)), "water_quality_day_avg");
            log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_day_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            log.info("the count of insert data is {}", result.getInsertedCount());
        }

        if (!CollectionUtils.isEmpty(saveSumList)) {
            // The same delete-then-insert for sums, keyed by the same date string that the weekly
            // and monthly jobs match on.
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dateTime)), "water_quality_day_sum");
            log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_day_sum");
            operations.insert(saveSumList);
            BulkWriteResult result = operations.execute();
            log.info("the count of insert data is {}", result.getInsertedCount());
        }

    }

    /**
     * Weekly job: reads day_sum rows whose dataTime lies between startTime and endTime and writes
     * a count-weighted average per device and factor; it returns false in every case.
     */
    @Override
    public boolean batchSaveWeekAvg(String startTime, String endTime) {
        Criteria matchCriteria = new Criteria();

        //存储数据
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        //先查询数据date
        matchCriteria.and("dataTime").gte(startTime).lte(endTime);

        AggregationResults<WaterQualityDataDaySumDTO> aggregate =
                mongoTemplate.aggregate(Aggregation.newAggregation(
                                project("_id", "frequency", "dataTime", "dataCode", "factorValueSum", "createTime", "deviceCode"),
                                match(matchCriteria),
                                Aggregation.group("deviceCode", "dataCode").push("$$ROOT").as("factors")
                        ).withOptions(AggregationOptions.builder()
                                .allowDiskUse(true)
                                .build()
                        ),
                        "water_quality_day_sum", WaterQualityDataDaySumDTO.class);
        List<WaterQualityDataDaySumDTO> mongoFactors = aggregate.getMappedResults();
        for (WaterQualityDataDaySumDTO factorData : mongoFactors) {
            List<WaterQualityDataSum> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
            if (factorDataList.size() > 0) {
                // Empty or null sum strings are skipped, and each remaining sum is parsed from its
                // stored text. Example: day sums 30 (3 readings) and 20 (1 reading) give 50/4 =
                // 12.5, not 15, the mean of the daily averages 10 and 20.
                double sumVal = factorDataList.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValueSum()))
                        .mapToDouble(e -> Double.parseDouble(e.getFactorValueSum())).sum();
                int frequencySum = factorDataList.stream().filter(e -> e.getFrequency() != null).mapToInt(WaterQualityDataSum::getFrequency).sum();
                // A total frequency of zero leaves factorValue unset, as in the daily job.
                if (frequencySum != 0) {
                    double average = sumVal / frequencySum;
                    batchSaveDTO.setFactorValue(String.valueOf(average));
                }
            }
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            batchSaveDTO.setDataCode(factorDataList.get(0).getDataCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            // The week is keyed by the endTime string exactly as passed, so a rerun replaces
            // earlier rows only if it passes the same endTime.
            batchSaveDTO.setDataTime(endTime);
            saveList.add(batchSaveDTO);
        }

        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(endTime)), "water_quality_week_avg");
            log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_week_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            log.info("The count of save data is {}", result.getInsertedCount());
        }
        return false;
    }

    /**
     * Monthly job: the same weighted averaging over day_sum as the weekly job, keyed by the year
     * and month of startTime.
     */
    @Override
    public void batchSaveMonthAvg(String startTime, String endTime) {
        Criteria matchCriteria = new Criteria();
        //存储数据
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        //先查询数据date
        matchCriteria.and("dataTime").gte(LocalDate.parse(startTime, df).toString()).lte(endTime);
        // The month key has the form "yyyy-MM" and is taken from startTime, so all rows for a
        // month share one key whatever day the range starts on.
        String dataTime = LocalDate.parse(startTime, df).format(DateTimeFormatter.ofPattern("yyyy-MM"));

        AggregationResults<WaterQualityDataDaySumDTO> aggregate =
                mongoTemplate.aggregate(Aggregation.newAggregation(
                                project("_id","factorValueSum", "deviceCode", "dataCode", "dataTime", "frequency"),
                                match(matchCriteria),
                                Aggregation.group("deviceCode", "dataCode").push("$$ROOT").as("factors")
                        ).withOptions(AggregationOptions.builder()
                                .allowDiskUse(true)
                                .build()
                        ),
                        "water_quality_day_sum", WaterQualityDataDaySumDTO.class);
        List<WaterQualityDataDaySumDTO> mongoFactors = aggregate.getMappedResults();
        for (WaterQualityDataDaySumDTO mongoFactor : mongoFactors) {
            List<WaterQualityDataSum> factorDataList = mongoFactor.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
            // Total of the stored sums divided by total frequency, as in the weekly job; null
            // frequencies and empty sums are skipped.
            double valueSum = factorDataList.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValueSum()))
                    .mapToDouble(e -> Double.parseDouble(e.getFactorValueSum()))
                    .sum();
            int frequency = factorDataList.stream().filter(e -> e.getFrequency() != null).mapToInt(WaterQualityDataSum::getFrequency).sum();
            if (frequency != 0) {
                Double average = valueSum / frequency;
                batchSaveDTO.setFactorValue(String.valueOf(average));
            }
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            batchSaveDTO.setDataCode(factorDataList.get(0).getDataCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            batchSaveDTO.setDataTime(dataTime);
            saveList.add(batchSaveDTO);
        }

        // The month's rows are deleted before the insert; when no groups were produced, the old
        // rows stay.
        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), "water_quality_month_avg");
            log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_month_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            log.info("the count of insert data is {}", result.getInsertedCount());
        }

    }

    /**
     * Yearly job: averages raw readings from water_quality_data between startTime and endTime per
     * device and factor; it returns false in every case.
     */
    @Override
    public boolean batchSaveYearAvg(String startTime, String endTime) {
        Criteria matchCriteria = new Criteria();

        //存储数据
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        //先查询数据date
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        // The key comes from the clock, not from the inputs: it is the year of the day before the
        // run, so a run on the first day of a year files its rows under the previous year.
        String yearKey = LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy"));

        AggregationResults<WaterQualityFactorDataDTO> aggregate =
                mongoTemplate.aggregate(Aggregation.newAggregation(
                                project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "change", "createTimeStamp", "globalCode"),
                                match(matchCriteria),
                                Aggregation.group("deviceCode", "globalCode").push("$$ROOT").as("factors")
                        ).withOptions(AggregationOptions.builder()
                                .allowDiskUse(true)
                                .build()
                        ),
                        "water_quality_data", WaterQualityFactorDataDTO.class);
        List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
        for (WaterQualityFactorDataDTO factorData : mongoFactors) {
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
            if (factorDataList.size() > 0) {
                // Null readings are left out of both the sum and the count; no ceiling filter is
                // applied here, unlike the daily job.
                double sumVal = factorDataList.stream().filter(e -> Objects.nonNull(e.getFactorValue())).mapToDouble(DetailedFactorData::getFactorValue).sum();
                // The count uses the same non-null filter as the sum, so the average covers
                // exactly the summed readings.
                int count = (int) factorDataList.stream().filter(e -> Objects.nonNull(e.getFactorValue())).count();
                if (count != 0) {
                    double average = sumVal / count;
                    batchSaveDTO.setFactorValue(String.valueOf(average));
                }
            }
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            batchSaveDTO.setDataCode(factorDataList.get(0).getGlobalCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            batchSaveDTO.setDataTime(yearKey);
            saveList.add(batchSaveDTO);
        }

        // Earlier rows for this year key are deleted before the insert, so a rerun replaces them.
        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(yearKey)), "water_quality_year_avg");
            log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_year_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            // The bulk result is printed to standard output rather than sent to the logger used by
            // the other jobs.
            System.out.println(result);
        }
        return false;
    }
}

/*
 * Rolls water-quality readings up into averages per device and factor code for a day, week, month
 * or year, and stores each result set in its own MongoDB collection. The day job groups raw
 * readings from water_quality_data, drops null and over-limit values, and writes the mean. It also
 * writes the sum and reading count to water_quality_day_sum. The week and month jobs divide summed
 * sums by summed counts from that collection, so the day job must have run for the days they
 * cover. The year job reads raw readings again, and each job deletes the rows for its period key
 * before bulk-inserting new ones, so a rerun replaces that period.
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
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Keeps no per-call state: each method builds its own lists, so the only shared state is the two
 * injected Mongo handles and the MAX_VAL fallback.
 */
@Service
public class WaterQualityDataAvgServiceImpl implements WaterQualityDataAvgService {

    /**
     * Used for every aggregation and bulk insert, while the deletes go through mongoOps.
     */
    @Autowired
    MongoTemplate mongoTemplate;
    @Autowired
    private MongoOperations mongoOps;
    //最大水质因子数值
    private static final Integer MAX_VAL = 1000;

    /**
     * startTime must be in yyyy-MM-dd HH:mm:ss form because it is parsed with that pattern. Its
     * date part alone becomes the dataTime key for both the average and the sum rows, whatever
     * endTime holds.
     */
    @Transactional
    @Override
    public void batchSaveDayAvg(String startTime, String endTime) {
        //过滤相同因子，求因子均值
        Criteria matchCriteria = new Criteria();
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        List<WaterQualityDaySum> saveSumList = new ArrayList<>();
        // The bounds are Strings, so MongoDB compares collectTime as text and matches only string
        // values; the order is chronological only when the stored values share this fixed-width
        // pattern.
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime date2 = LocalDateTime.parse(startTime, fmt);
        String dateTime = date2.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        // The projection runs first and keeps only the fields the averaging needs. Then come the
        // match and a group per device and factor code, which pushes each projected reading into
        // factors. allowDiskUse lets the group stage spill to disk when it passes the server's
        // in-memory limit.
        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "factorValue", "deviceCode", "collectTime", "globalCode"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("deviceCode","globalCode").push("$$ROOT").as("factors")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "water_quality_data",
                WaterQualityFactorDataDTO.class
        );
        List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()){
            WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
             //求均值
            if (!CollectionUtils.isEmpty(factorDataList)) {
                //根据类型动态过滤最大值
                Integer maxVal =
                        MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode()) == null ? MAX_VAL :
                                MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode());
                //过滤掉空值和超过最大值的数据
                List<DetailedFactorData> dataList = factorDataList.stream().filter(e->e.getFactorValue()!=null && e.getFactorValue() <= maxVal).collect(Collectors.toList());
                //相同因子均值计算
                double sumVal = dataList.stream().mapToDouble(e -> changeFormat(e.getFactorValue())).sum();
                // Example: take readings 2.0, 4.0, null and 1500 for a code with no MaxValEnum
                // entry. The limit falls back to 1000, which leaves 2.0 and 4.0, so sumVal is 6.0,
                // count is 2 and average is 3.0.
                int count = dataList.size();
                // A group whose readings were all filtered out is skipped, so it gets neither an
                // average row nor a sum row.
                if (count == 0) {
                    continue;
                }
                
                //相同的因子均值=相同值的和/ 相同值个数
                double average = sumVal / count;

                //水质因子
                String globalCode = factorDataList.get(0).getGlobalCode();
                //设备编号
                String deviceCode = factorDataList.get(0).getDeviceCode();
                // The mean is stored as text through String.valueOf, so the example above is saved
                // as "3.0". Code and device come from the first reading; the group key makes them
                // the same for every reading in the group.
                batchSaveDTO.setFactorValue(String.valueOf(average));
                batchSaveDTO.setCreateTime(LocalDateTime.now());
                batchSaveDTO.setDataCode(globalCode);
                batchSaveDTO.setDeviceCode(deviceCode);
                batchSaveDTO.setDataTime(dateTime);
                saveList.add(batchSaveDTO);

                //求一天内的总和，以便于在计算周均值时准确计算均值
                WaterQualityDaySum data = new WaterQualityDaySum();
                // Keeping the raw sum and reading count lets the week and month jobs weight each
                // day by how many readings it had, which a stored mean alone could not do.
                data.setFactorValueSum(String.valueOf(sumVal));
                data.setCreateTime(LocalDateTime.now());
                data.setFrequency(count);
                data.setDataCode(globalCode);
                data.setDeviceCode(deviceCode);
                data.setDataTime(dateTime);
                saveSumList.add(data);
            }
        }
        // saveList and saveSumList are filled in the same branch, so either both are empty or
        // neither is. An empty run leaves the stored day untouched instead of deleting it.
        if (!CollectionUtils.isEmpty(saveList)) {
            //直接删除当前的数据，导入新的数据
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dateTime)), "water_quality_day_avg");
            Reflections.log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            // UNORDERED mode lets the server go on inserting the remaining documents if one of
            // them fails.
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "water_quality_day_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            Reflections.log.info("the count of insert data is {}", result.getInsertedCount());
        }
        if (!CollectionUtils.isEmpty(saveSumList)) {
            //直接删除当前的数据，导入新的数据
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dateTime)), "water_quality_day_sum");
            Reflections.log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "water_quality_day_sum");
            operations.insert(saveSumList);
            BulkWriteResult result = operations.execute();
            Reflections.log.info("the count of insert data is {}", result.getInsertedCount());
        }

    }

    /**
     * Reads water_quality_day_sum rows whose dataTime falls in the range, compared as text. It
     * stores each group's result with endTime as its dataTime and returns false in every case.
     */
    @Transactional
    @Override
    public boolean batchSaveWeekAvg(String startTime, String endTime) {
        //此处聚合操作，使用iterator，也可以使用limit分页操作
        Criteria matchCriteria = new Criteria();
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        matchCriteria.and("dataTime").gte(startTime).lte(endTime);
        AggregationResults<WaterQualityDataDaySumDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "frequency", "dataTime", "dataCode", "factorValueSum", "createTime"
                                , "deviceCode"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("deviceCode", "dataCode").push("$$ROOT").as("factors")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "water_quality_day_sum",
                WaterQualityDataDaySumDTO.class
        );
        List<WaterQualityDataDaySumDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityDataDaySumDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()) {
            WaterQualityDataDaySumDTO factorData = aggregateFactorDataIterator.next();
            List<WaterQualityDataSum> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();

            // 求均值
            if (factorDataList.size() > 0) {
                // 求和
                double sumVal = factorDataList.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValueSum())).mapToDouble(e -> changeFormat(e
                        .getFactorValueSum())).sum();
                // 求所有的频率
                Integer frequencySum = factorDataList.stream().filter(e -> e.getFrequency() != null).mapToInt(e -> e
                        .getFrequency()).sum();
                // Example: a day with sum 6.0 over 2 readings and a day with sum 20.0 over 4
                // readings give 26.0 / 6 ≈ 4.33. That weights each day by its reading count;
                // averaging the daily means 3.0 and 5.0 would give 4.0.
                double average = sumVal / frequencySum;
                batchSaveDTO.setFactorValue(String.valueOf(average));
            }
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            // Code and device come from the first day row; the group key makes them shared by
            // every row in the group.
            batchSaveDTO.setDataCode(factorDataList.get(0).getDataCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            batchSaveDTO.setDataTime(endTime);
            saveList.add(batchSaveDTO);
        }
        // The delete keys on endTime, the same dataTime each new row carries, so rerunning a week
        // with the same endTime replaces its rows.
        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(endTime)),
                    "water_quality_week_avg");
            Reflections.log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED,
                    "water_quality_week_avg");
            operations.insert(saveList);
            operations.execute();
        }

        return false;
    }

    /**
     * startTime must be a bare yyyy-MM-dd date. Its year and month form the dataTime key, so a
     * range that spans two months is filed under the first one.
     */
    @Transactional
    @Override
    public void batchSaveMonthAvg(String startTime, String endTime) {
        //过滤相同因子，求因子均值
        Criteria matchCriteria = new Criteria();
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        matchCriteria.and("dataTime").gte(startTime).lte(endTime);

        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        LocalDate date2 = LocalDate.parse(startTime, fmt);
        String dataTime = date2.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        AggregationResults<WaterQualityDataDaySumDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "factorValueSum", "deviceCode", "dataCode", "dataTime", "frequency"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("deviceCode","dataCode").push("$$ROOT").as("factors")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "water_quality_day_sum",
                WaterQualityDataDaySumDTO.class
        );
        List<WaterQualityDataDaySumDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityDataDaySumDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()){
            WaterQualityDataDaySumDTO next = aggregateFactorDataIterator.next();
            List<WaterQualityDataSum> factorDataList = next.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
            //相同因子求和
            //求均值
            Double valueSum = factorDataList.stream().filter(e -> !StringUtils.isEmpty(e.getFactorValueSum())).mapToDouble(e -> Double.parseDouble(e.getFactorValueSum())).sum();
            // Blank sums and missing frequencies are skipped separately, so a row missing only one
            // of them still adds to the other total. Sums are parsed with Double.parseDouble,
            // which throws on non-numeric text just as changeFormat does.
            Integer frequency = factorDataList.stream().filter(e -> e.getFrequency() != null).mapToInt(e -> e.getFrequency()).sum();
            //相同因子均值计算
            Double average = valueSum / frequency;
            // If every frequency is missing, the divisor is 0. This double division then yields
            // NaN or Infinity rather than an exception, and String.valueOf stores it as text.
            batchSaveDTO.setFactorValue(String.valueOf(average));
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            batchSaveDTO.setDataCode(factorDataList.get(0).getDataCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            batchSaveDTO.setDataTime(dataTime);
            saveList.add(batchSaveDTO);
        }

        // An empty result leaves any stored month untouched; otherwise the rows for this month key
        // are removed and replaced.
        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(dataTime)), "water_quality_month_avg");
            Reflections.log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "water_quality_month_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            Reflections.log.info("the count of insert data is {}", result.getInsertedCount());
        }
    }

    /**
     * Groups raw readings by device and factor code over the collectTime range and filters each
     * group with the same per-code limit as the day job. It returns false in every case.
     */
    @Override
    public boolean batchSaveYearAvg(String startTime, String endTime) {

        //过滤相同因子，求因子均值
        Criteria matchCriteria = new Criteria();
        List<DataBatchSaveDTO> saveList = new ArrayList<>();
        // This reads raw records straight from water_quality_data rather than the day sums. Null
        // values and values above maxVal are skipped, as in the day job.
        matchCriteria.and("collectTime").gte(startTime).lte(endTime);
        // The key is yesterday's calendar year by the server clock, not startTime or endTime. A
        // run on the first day of a year therefore files its results under the year just ended.
        String yearTime = LocalDateTime.now().minusDays(1L).format(DateTimeFormatter.ofPattern("yyyy"));
        // The projection keeps more fields than the averaging reads; below, only factorValue,
        // deviceCode and globalCode are used.
        AggregationResults<WaterQualityFactorDataDTO> aggregate = mongoTemplate.aggregate(
                Aggregation.newAggregation(
                        Aggregation.project("_id", "pushTime", "factorValue", "deviceCode", "deviceFactorCode", "collectTime", "change", "createTimeStamp","globalCode"),
                        Aggregation.match(matchCriteria),
                        Aggregation.group("deviceCode","globalCode").push("$$ROOT").as("factors")
                ).withOptions(AggregationOptions.builder().allowDiskUse(true).build()),
                "water_quality_data",
                WaterQualityFactorDataDTO.class
        );
        List<WaterQualityFactorDataDTO> mongoFactors = aggregate.getMappedResults();
        Iterator<WaterQualityFactorDataDTO> aggregateFactorDataIterator = mongoFactors.iterator();
        while (aggregateFactorDataIterator.hasNext()){
            WaterQualityFactorDataDTO factorData = aggregateFactorDataIterator.next();
            List<DetailedFactorData> factorDataList = factorData.getFactors();
            DataBatchSaveDTO batchSaveDTO = new DataBatchSaveDTO();
             //求均值
            if (factorDataList.size() > 0) {
                Integer maxVal =
                        MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode()) == null ? MAX_VAL :
                                MaxValEnum.getValByType(factorDataList.get(0).getGlobalCode());
                List<DetailedFactorData> dataList = factorDataList.stream().filter(e->e.getFactorValue()!=null && e.getFactorValue() <= maxVal).collect(Collectors.toList());
                double sumVal = dataList.stream().mapToDouble(e -> changeFormat(e.getFactorValue())).sum();
                // A group left empty by the filter is skipped, so no year row is written for it.
                double count = dataList.size();
                if (count == 0) {
                    continue;
                }
                // 相同的因子均值=相同值的和/ 相同值个数
                double average = sumVal / count;
                batchSaveDTO.setFactorValue(String.valueOf(average));
            }
            batchSaveDTO.setCreateTime(LocalDateTime.now());
            batchSaveDTO.setDataCode(factorDataList.get(0).getGlobalCode());
            batchSaveDTO.setDeviceCode(factorDataList.get(0).getDeviceCode());
            batchSaveDTO.setDataTime(yearTime);
            saveList.add(batchSaveDTO);
        }
        // Existing rows for the same year are removed before this insert, so a rerun replaces
        // them.
        if (saveList.size() > 0) {
            DeleteResult deleteResult = mongoOps.remove(Query.query(Criteria.where("dataTime").is(yearTime)), "water_quality_year_avg");
            Reflections.log.info("The count of delete data is {}", deleteResult.getDeletedCount());
            BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "water_quality_year_avg");
            operations.insert(saveList);
            BulkWriteResult result = operations.execute();
            // The bulk result is printed to standard output rather than sent to the logger the
            // other jobs use.
            System.out.println(result);
        }

        return false;
    }

    /**
     * Converts any value through its toString form, so numbers and numeric strings both work. Null
     * maps to 0.0, and non-numeric text makes Double.parseDouble throw NumberFormatException,
     * which ends the calling job before its delete and insert.
     */
    public double changeFormat(Object val) {
        double result = 0;
        result = val != null ? Double.parseDouble(val.toString()) : 0;
        return result;
    }
}

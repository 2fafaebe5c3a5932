/*
 * Serves water-quality figures for manually monitored river cross-sections: a three-network
 * compliance indicator and a street ranking. The indicator endpoint builds a fixed descriptive
 * IndexDetailDTO. calQuality then sets its value by comparing each section's verdict from the
 * latest completed month against that section's configured water level. populateData fills a
 * year-long line series with the monthly share of records not exceeding standard, keyed by the
 * month starts that getDaysAsc produces. All data is read through the two injected services; the
 * only other shared state is the pair of static formatters.
 */
package com.valdanix.xiaoshan.waterenv.application.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.waterenv.api.dto.FractureSurfaceAreaRankDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.threenet.GraphDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.threenet.IndexDetailDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.threenet.IndexValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.threenet.ThreeNetResult;
import com.valdanix.xiaoshan.waterenv.api.enums.StandardExceedEnum;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.waterenv.application.service.FractureSurfaceDataService;
import com.valdanix.xiaoshan.waterenv.application.service.RiverFractureSurfaceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/fractureSurfaceData")
@Api(tags = "人工水质监测断面数据")
public class FractureSurfaceDataController {
    private static final Logger log = LoggerFactory.getLogger(FractureSurfaceDataController.class);
    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;
    @Resource
    private FractureSurfaceDataService fractureSurfaceDataService;
    /**
     * Uses the pattern "yyyy-MM-dd HH:mm:ss", the same shape as getDaysAsc's output, so grouped
     * records and chart months can be matched by string key.
     */
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Serves only as a template; getDaysAsc clones it on each call instead of formatting through
     * the shared instance.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

    @GetMapping("/three_net_real_water_quality")
    @ApiOperation("三网融合-水质达标率")
    public ThreeNetResult<IndexDetailDTO> threeNetWaterQualityData(){
        // Code 200 and the success message are set first. The catch block overwrites them with -1
        // when any step throws, and the partly filled DTO is still returned.
        ThreeNetResult result = new ThreeNetResult();
        IndexDetailDTO indexDetailDTO = new IndexDetailDTO();
        result.setData(indexDetailDTO);
        result.setMessage("请求成功");
        result.setCode(200);
        try {
            indexDetailDTO.setLabel("智慧河道水质环境达标率");
            indexDetailDTO.setAlarm_rule("实时城市河道水质环境达标率低于60%");
            indexDetailDTO.setCategory_1("城市安全");
            indexDetailDTO.setCategory_2("生态环境指数");
            indexDetailDTO.setIndex_dept("萧山区综合行政执法局");
            indexDetailDTO.setSys_name("萧山区城市河道智慧管理系统");
            indexDetailDTO.setSys_url("https://portal.example/city-web/#/thirdparty/cockpit/overview/WEB_SCOPE/digitalCityManagement?accessToken=ACCESS_TOKEN_PLACEHOLDER");
            indexDetailDTO.setUpdate_rate("月");
            indexDetailDTO.setUnit("%");
            IndexValueDTO maxValue = new IndexValueDTO();
            maxValue.setValue(100D);
            maxValue.setDesc("最大值");
            indexDetailDTO.setMax_value(maxValue);
            IndexValueDTO minValue = new IndexValueDTO();
            minValue.setDesc("最小值");
            // The minimum of 60 is the same threshold given in the alarm rule text.
            minValue.setValue(60D);
            indexDetailDTO.setMin_value(minValue);
            List<GraphDataDTO> graphDataList = new ArrayList<>();
            GraphDataDTO graphDataDTO = new GraphDataDTO();
            graphDataList.add(graphDataDTO);
            indexDetailDTO.setGraph_data(graphDataList);
            // This is a placeholder that populatedData replaces with calQuality's percentage.
            // graphDataDTO is already attached, so the points populateData appends to data appear
            // in the response without another setter call.
            indexDetailDTO.setValue(0D);
            graphDataDTO.setLabel("水质达标率年度变化情况");
            graphDataDTO.setUnit("%");
            graphDataDTO.setType("line");
            List<Map<String, Object>> data = new ArrayList<>();
            graphDataDTO.setData(data);
            populatedData(indexDetailDTO,data);
        }catch (Exception e){
            log.error(e.getMessage(),e);
            result.setCode(-1);
            result.setMessage("请求失败");
        }
        return result;
    }

    private void populatedData(IndexDetailDTO indexDetailDTO, List<Map<String, Object>> data) {
        // Both steps write into the same DTO, but the percentage and the series are computed
        // independently of each other.
        indexDetailDTO.setValue((double) calQuality());
        populateData(data);
    }

    private long calQuality() {
        List<FractureSurfaceData> list = fractureSurfaceDataService.list();
        if(CollUtil.isNotEmpty(list)){
            // Records without a synthesized verdict cannot be compared with a level, so they are
            // dropped first.
            List<FractureSurfaceData> dataList = list.stream().filter(e -> Objects.nonNull(e.getSynthesizeDecide()))
                    .collect(Collectors.toList());
            if(CollUtil.isNotEmpty(dataList)){
                LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().withDayOfMonth(1), LocalTime.MIN);
                // This is the start of the current month at UTC+8. Only monthly records (type 2)
                // strictly before it count, so the month in progress is excluded; if none qualify,
                // heightMax falls back to 0.
                Long milliSecond = dateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
                //找到月数据最大时间
                long heightMax = dataList.stream().filter(v -> v.getMonitorTimeType().equals(2) && v.getMonitorTimeLong() < milliSecond)
                        .mapToLong(FractureSurfaceData::getMonitorTimeLong).max().orElse(0);
                //筛选最大时间的地表数据
                Map<String, Integer> decide = dataList.stream().filter(e -> e.getMonitorTimeLong() == heightMax).collect(Collectors.toMap(FractureSurfaceData::getFractureSurfaceCode, FractureSurfaceData::getSynthesizeDecide, (v1, v2) -> v2));
                //查询关联的断面地表设置
                List<RiverFractureSurface> riverFractureSurfaces = riverFractureSurfaceService.list();
                //达标
                int [] passed = {0};
                //没有记录
                int [] noRecord = {0};
                // decide maps each section code to its verdict at the latest timestamp, taken from
                // records of any time type that have exactly that time; for a duplicate code the
                // later record wins. Each configured section counts as passed when its verdict is
                // at most its waterLevel, or as noRecord when its code is missing from decide.
                riverFractureSurfaces.forEach(v -> {
                    if (decide.containsKey(v.getCode()) ) {
                        if(decide.get(v.getCode()) <= v.getWaterLevel()){
                            passed[0]++;
                        }
                    }else {
                        noRecord[0]++;
                    }
                });
                // The result is the rounded percentage of passing sections among those that have a
                // verdict. Example: 10 sections, 2 without a record and 6 passing give
                // round(6/8*100) = 75. With no passes or no recorded sections the method falls
                // through to 0, which avoids dividing by zero.
                if (passed[0] > 0 && riverFractureSurfaces.size()-noRecord[0] > 0) {
                    return Math.round((passed[0]*1.0/(riverFractureSurfaces.size()-noRecord[0]))*100);
                }
            }
        }
        return 0;
    }




    private List<Map<String,Object>> populateData(List<Map<String, Object>> dataList) {
        // The window runs from the start of the same day one year ago to the end of today,
        // converted at UTC+8. The query keeps only monthly records that have a verdict inside it.
        LocalDateTime startTime = LocalDateTime.of(LocalDate.now().minusYears(1), LocalTime.MIN);
        LocalDateTime endTime = LocalDateTime.of(LocalDate.now(), LocalTime.MAX);
        //LocalDateTime转毫秒值
        Long sMilliSecond = startTime.toInstant( ZoneOffset.of("+8")).toEpochMilli();
        Long eMilliSecond = endTime.toInstant( ZoneOffset.of("+8")).toEpochMilli();
        List<FractureSurfaceData> list = fractureSurfaceDataService.list(Wrappers.<FractureSurfaceData>lambdaQuery()
                .ge(FractureSurfaceData::getMonitorTimeLong, sMilliSecond)
                .le(FractureSurfaceData::getMonitorTimeLong, eMilliSecond)
                .isNotNull(FractureSurfaceData::getSynthesizeDecide)
                // 月的综合判定
                .eq(FractureSurfaceData::getMonitorTimeType, 2));
        Map<String, List<FractureSurfaceData>> dataMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(list)) {
            dataMap.putAll(list.stream()
                    .collect(Collectors.groupingBy(e -> {
                        Instant instant = Instant.ofEpochMilli(e.getMonitorTimeLong());
                        return DF.format(LocalDateTime.ofInstant(instant, ZoneId.systemDefault()));
                    })));
        }
        // getDaysAsc yields the month starts after the window start, up to and including today, so
        // the series normally has twelve points.
        List<String> days = getDaysAsc(startTime.toLocalDate(), endTime.toLocalDate());
        if(CollUtil.isNotEmpty(days)){
            days.forEach(day ->{
                Map<String, Object> m = new HashMap<>(16);
                // x keeps only the yyyy-MM-dd part of the key.
                m.put("x", LocalDateTime.parse(day, DF).toLocalDate().toString());
                dataList.add(m);
                if (dataMap.containsKey(day)) {
                    // y is the percentage of that month's records whose exceedStandard equals
                    // NO_EXCEED. For example, 7 of 8 gives 87.5, which DoubleUtils.fixNumber then
                    // receives with 2. Months without records get 0.
                    long reachStandardNum = dataMap.get(day)
                            .stream().filter(e -> e.getExceedStandard().equals(StandardExceedEnum.NO_EXCEED.getType())).count();
                    long allNum = dataMap.get(day).size();
                    Double v = (double) reachStandardNum/allNum * 100;
                    m.put("y", DoubleUtils.fixNumber(v,2));
                }else {
                    m.put("y", 0D);
                }
            });
        }
        // The list passed in is filled and also returned; populatedData ignores the return value
        // and relies on the in-place additions.
        return dataList;
    }

    /**
     * 返回开始日期（不含）到结束日期（含）之间每月1日的列表，格式为yyyy-MM-dd 00:00:00
     *
     * @param dateStart 开始日期
     * @param dateEnd   结束日期
     * @return 每月1日的日期列表
     */
    public static List<String> getDaysAsc(LocalDate dateStart, LocalDate dateEnd) {
        List<String> dateList = new ArrayList<>();
        try {
            ZoneId zoneId = ZoneId.systemDefault();
            // Cloning gives this call its own formatter instead of formatting through the shared
            // static one.
            SimpleDateFormat sdf = (SimpleDateFormat) SDF.clone();
            Date dateOne = Date.from(dateStart.atStartOfDay().atZone(zoneId).toInstant());
            Date dateTwo = Date.from(dateEnd.atStartOfDay().atZone(zoneId).toInstant());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOne);
            // The loop advances one day and only then checks for the 1st, which excludes the start
            // day and includes the end day. A start on the 15th makes the first entry the 1st of
            // the following month.
            while (calendar.getTime().before(dateTwo)) {
                //date加一天
                calendar.add(Calendar.DATE, 1);
                if (calendar.get(Calendar.DATE) == 1) {
                    dateList.add(String.format("%s 00:00:00", sdf.format(calendar.getTime())));
                }
            }
        } catch (Exception e) {
            // A failure is only printed, and the caller gets whatever was collected so far,
            // possibly an empty list.
            e.printStackTrace();
        }
        return dateList;
    }

	@ApiOperation("治水总览--街道排名")
	@GetMapping("/getAreaRank")
	@ApiImplicitParams(
			@ApiImplicitParam(name = "time", value = "月份时间")
	)
	public Result<List<FractureSurfaceAreaRankDTO>> getAreaRank() {
		// Delegates entirely to the service; no time value is read here.
		return fractureSurfaceDataService.getAreaRank();
	}
}

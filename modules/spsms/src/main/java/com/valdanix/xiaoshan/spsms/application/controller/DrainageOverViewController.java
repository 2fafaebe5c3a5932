/*
 * Serves the drainage overview REST endpoints under /drainageOverView. Most endpoints pass
 * straight through to DrainageOverViewService and wrap the return value in Result.newSuccess. The
 * three-net endpoint works differently: it builds an IndexDetailDTO with fixed labels and limits,
 * then calls populatedData. That helper sets the current flow from recent station flow, but only
 * in drainage status, and fills a 24-hour hourly chart from the drainage_hour_avg collection in
 * MongoDB. Any exception there is caught and reported in the response code and message, not
 * thrown.
 */
package com.valdanix.xiaoshan.spsms.application.controller;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.AreaWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.DrainageEncirclementData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.GeneralViewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateRealData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.RainFallData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.StationFlowDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.threenet.GraphDataDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.threenet.IndexDetailDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.threenet.IndexValueDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.threenet.ThreeNetResult;
import com.valdanix.xiaoshan.spsms.api.enums.StatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageDataAvg;
import com.valdanix.xiaoshan.spsms.application.service.DrainageOverViewService;
import com.valdanix.xiaoshan.spsms.application.service.SpsmsStatusService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 排涝首页相关接口
 *
 */
@RestController
@RequestMapping("/drainageOverView")
@Api(tags = "排涝总览")
public class DrainageOverViewController {


    /**
     * Used only on the three-net endpoint's failure path.
     */
    private static final Logger log = LoggerFactory.getLogger(DrainageOverViewController.class);
    @Resource
    private DrainageOverViewService drainageOverViewService;

    @Resource
    private SpsmsStatusService spsmsStatusService;

    /**
     * Read directly by populatedData for the hourly averages, bypassing the service layer.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Both the query bounds and the grouping keys in populatedData are formatted with this
     * pattern. Stored dataTime strings must match it exactly, or no hour will find its bucket.
     */
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 排涝概览信息接口
     */
    @GetMapping(value = "/generalView")
    @ApiOperation("防汛排涝概览")
    public Result<GeneralViewDTO> generalView() {
        return Result.newSuccess(drainageOverViewService.generalView());
    }


    @GetMapping(value = "/drainageEncirclementData")
    @ApiOperation("排涝包围圈实时信息")
    public Result<List<DrainageEncirclementData>> drainageEncirclementData() {
        return Result.newSuccess(drainageOverViewService.drainageEncirclementData());
    }


    /**
     * 排涝首页-泵闸站实时监测
     */
    @GetMapping(value = "/pumpGateStationRealData")
    @ApiOperation("泵闸站实时监测")
    public Result<List<PumpGateRealData>> pumpGateStationRealData() {
        return Result.newSuccess(drainageOverViewService.pumpGateStationRealData());
    }


    @GetMapping(value = "/areaWaterLevel")
    @ApiOperation("片区水位")
    public Result<List<AreaWaterLevelData>> areaWaterLevel() {
        return Result.newSuccess(drainageOverViewService.areaWaterLevel());
    }


    @GetMapping(value = "/pumpGateWaterLevel")
    @ApiOperation("水文监测 - 泵闸站水位")
    public Result<List<PumpGateWaterLevelData>> pumpGateWaterLevel() {
        return Result.newSuccess(drainageOverViewService.pumpGateWaterLevel());
    }

    @GetMapping(value = "/rainFallData")
    @ApiOperation("水文监测 - 雨量")
    public Result<List<RainFallData>> rainFallData() {
        return Result.newSuccess(drainageOverViewService.rainFallData());
    }

    /**
     * Same response shape as rainFallData, but narrowed to the station given in the path through
     * the service overload that takes an id.
     */
    @GetMapping(value = "/rainFallDataV2/{stationId}")
    @ApiOperation("水文监测 - 雨量 v2")
    public Result<List<RainFallData>> rainFallDataById(@PathVariable("stationId") Long stationId) {
        return Result.newSuccess(drainageOverViewService.rainFallData(stationId));
    }


    /**
     * typeList is a required request parameter; the accepted codes are the ones listed in the
     * annotation below.
     */
    @GetMapping("/stationStatus")
    @ApiOperation("监测站点在线状态")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "typeList", value = "2:水质、3:水位、4:雨量、5:流量、8:泵闸站、9:闸站")
    )
    public Result<StationStatusData> stationStatus(@RequestParam(value = "typeList") List<Integer> typeList) {
        return Result.newSuccess(drainageOverViewService.stationStatus(typeList));
    }


    @GetMapping("/three_net_real_drainage_data")
    @ApiOperation("三网融合-实时排涝流量")
    public ThreeNetResult<IndexDetailDTO> threeNetRealDrainageData() {
        // The result is marked successful before any work starts. The catch block overwrites code
        // and message, while data stays attached to the same, possibly half-filled, DTO.
        ThreeNetResult<IndexDetailDTO> result = new ThreeNetResult<>();
        IndexDetailDTO indexDetailDTO = new IndexDetailDTO();
        result.setData(indexDetailDTO);
        result.setMessage("请求成功");
        result.setCode(200);
        try {
            indexDetailDTO.setLabel("排涝实时流量");
            indexDetailDTO.setAlarm_rule("实时排涝流量大于30立方米每秒");
            indexDetailDTO.setCategory_1("城市安全");
            indexDetailDTO.setCategory_2("自然灾害指数");
            indexDetailDTO.setIndex_dept("萧山区综合行政执法局");
            indexDetailDTO.setSys_name("萧山区城市河道智慧管理系统");
            indexDetailDTO.setSys_url("https://cockpit.example/xiaoshan-web/#/thirdparty/cockpit/overview/WEB_SCOPE/xsDigitalCityManagement?accessToken=YOUR_ACCESS_TOKEN");
            indexDetailDTO.setUpdate_rate("实时");
            indexDetailDTO.setUnit("m³/s");
            IndexValueDTO maxValue = new IndexValueDTO();
            // The maximum of 30 matches the threshold stated in the alarm rule above.
            maxValue.setValue((double) 30);
            maxValue.setDesc("最大值");
            indexDetailDTO.setMax_value(maxValue);
            IndexValueDTO minValue = new IndexValueDTO();
            minValue.setDesc("最小值");
            minValue.setValue((double) 0);
            indexDetailDTO.setMin_value(minValue);
            List<GraphDataDTO> graphDataList = new ArrayList<>();
            // The graph entry is added to the list before its fields are set. This works because
            // the list holds the same object that is configured below.
            GraphDataDTO graphDataDTO = new GraphDataDTO();
            graphDataList.add(graphDataDTO);
            indexDetailDTO.setGraph_data(graphDataList);
            // Default current value; populatedData replaces it only when live flow is found.
            indexDetailDTO.setValue((double) 0);
            graphDataDTO.setLabel("排涝流量小时变化情况");
            graphDataDTO.setUnit("m³/s");
            graphDataDTO.setType("line");
            List<Map<String, Object>> data = new ArrayList<>();
            // The empty list is attached first and then filled in place by populatedData, so the
            // chart shows whatever points get appended.
            graphDataDTO.setData(data);
            populatedData(indexDetailDTO, data);
        } catch (Exception e) {
            // Failures are logged and turned into code -1 with a failure message instead of
            // propagating to the client.
            log.error(e.getMessage(), e);
            result.setCode(-1);
            result.setMessage("请求失败");
        }
        return result;
    }

    /**
     * Fills the live value and the hourly series for the three-net endpoint, appending points to
     * the supplied data list.
     */
    private void populatedData(IndexDetailDTO indexDetailDTO, List<Map<String, Object>> data) {
        // Truncates to the top of the current hour. Nanoseconds are left in place, but DF drops
        // them when formatting, so the query bounds and map keys are whole hours.
        LocalDateTime end = LocalDateTime.now().withSecond(0).withMinute(0);
        // The window runs inclusively from start to end, which gives 25 hourly points. For
        // example, at 14:37 the points run from 14:00 yesterday to 14:00 today.
        LocalDateTime start = end.minusHours(24);
        // Live flow is looked up only when the system's current status equals the drainage type;
        // otherwise the value stays at its default.
        Integer status = spsmsStatusService.nowStatus();
        if (status == StatusType.DRAINAGE.getType()) {
            // The window starts nine minutes back at second 0 and ends at second 59 of the current
            // minute. At 14:37:20 it runs from roughly 14:28:00 to 14:37:59.
            List<StationFlowDTO> flowList = drainageOverViewService.getRealFlow(LocalDateTime.now().minusMinutes(9).withSecond(0).withNano(999999999), LocalDateTime.now().withSecond(59).withNano(999));
            if (CollUtil.isNotEmpty(flowList)) {
                // Sums each station's flow and rounds through a two-decimal string. For example,
                // 10.004 + 2.5 = 12.504 becomes "12.50", which parses to 12.5.
                indexDetailDTO.setValue(Double.parseDouble(String.format("%.2f", flowList.stream()
                        .mapToDouble(StationFlowDTO::getSumFlow).sum())));
            }
        }
        Query query = new Query();
        // String comparison on dataTime works because the pattern is zero-padded and ordered from
        // year down to second.
        query.addCriteria(Criteria.where("dataTime").gte(start.format(DF)).lte(end.format(DF)));
        List<DrainageDataAvg> hourDataList = mongoTemplate.find(query, DrainageDataAvg.class, "drainage_hour_avg");
        if (!hourDataList.isEmpty()) {
            // Groups records by hour string so that every station's record for the same hour can
            // be summed together.
            Map<String, List<DrainageDataAvg>> map = hourDataList.stream().collect(Collectors.groupingBy(DrainageDataAvg::getDataTime));
            // Emits one point per hour, whether or not that hour has data. x holds the
            // LocalDateTime itself, not the formatted string.
            while (!start.isAfter(end)) {
                Map<String, Object> m = new HashMap<>(16);
                m.put("x", start);
                data.add(m);
                List<DrainageDataAvg> item = map.get(start.format(DF));
                if (!CollectionUtils.isEmpty(item)) {
                    // Records with a null waterQuantity are skipped. The sum is then passed to
                    // DoubleUtils.fixNumber with 2.
                    Double v = item.stream().filter(e -> e.getWaterQuantity() != null).mapToDouble(DrainageDataAvg::getWaterQuantity).sum();
                    m.put("y", DoubleUtils.fixNumber(v, 2));
                } else {
                    // An hour with no stored records is plotted as zero rather than omitted.
                    m.put("y", 0.0D);
                }
                // Once this loop finishes, start is past end, so the zero-fill loop below cannot
                // run a second time.
                start = start.plusHours(1);
            }
        }
        // Makes sure the response never carries a null current value.
        if (indexDetailDTO.getValue() == null) {
            indexDetailDTO.setValue(0.0D);
        }
        // Runs only when Mongo returned no records. In that case the first loop never ran and
        // start is still 24 hours back, so 25 zero points are produced.
        if (data.isEmpty()) {
            while (!start.isAfter(end)) {
                Map<String, Object> m = new HashMap<>(16);
                m.put("x", start);
                m.put("y", 0.0D);
                data.add(m);
                start = start.plusHours(1);
            }
        }
    }

}

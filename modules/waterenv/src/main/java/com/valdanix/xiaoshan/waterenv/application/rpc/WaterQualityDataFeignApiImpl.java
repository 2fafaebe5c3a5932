/*
 * Answers internal requests for water-level monitoring data: a historical series for one entity
 * over a time window, and current readings per device. The history path parses both bounds from
 * text and hands them to the overview service. The real-time path queries the real-data table
 * directly and maps each row to a transfer object whose level comes from the entity's water level.
 */
package com.valdanix.xiaoshan.waterenv.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.response.QualityDataDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataLine;
import com.valdanix.xiaoshan.waterenv.api.rpc.WaterQualityDataFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterOverViewService;
import com.valdanix.xiaoshan.waterenv.application.service.WaterQualityDataService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
@Api(tags = "水质数据-内部")
public class WaterQualityDataFeignApiImpl implements WaterQualityDataFeignApi {

    @Resource
    private WaterQualityDataService waterQualityDataService;
    @Resource
    private WaterOverViewService waterOverViewService;
    @Resource
    private WaterLevelRealDataService waterLevelRealDataService;

    @Override
    public Result<List<WaterRealDataLine>> getHisData(Long entityId, String startDate,String endDate) {
        // 【1】获取时间范围内的数据
        //解析
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both bounds must match the yyyy-MM-dd HH:mm:ss pattern exactly. A string without the
        // time part makes LocalDateTime.parse throw DateTimeParseException before any query runs,
        // and null throws NullPointerException.
        LocalDateTime start = LocalDateTime.parse(startDate,df);
        LocalDateTime end = LocalDateTime.parse(endDate,df);
        // The parsed bounds are passed on unchanged, and the returned series is wrapped as success
        // even when it is empty.
        List<WaterRealDataLine> waterRealDataLines = waterOverViewService.realDataLineDetail(entityId, start, end);
        return Result.newSuccess(waterRealDataLines);
    }

    /**
     * 设备各因子的实时值（不传设备编码时返回全部）
     */
    @Override
    public Result<List<QualityDataDTO>> getRealData(List<String> deviceCodes) {
        // The IN condition is added only when deviceCodes is non-empty, so a null or empty list
        // reads every device instead of matching none.
        List<WaterLevelRealData> realDataList = waterLevelRealDataService.list(new LambdaQueryWrapper<WaterLevelRealData>()
                .in(!CollectionUtils.isEmpty(deviceCodes), WaterLevelRealData::getDeviceCode, deviceCodes));
        return Result.newSuccess(realDataList.stream().map(real -> {
            QualityDataDTO dto = new QualityDataDTO();
            BeanUtils.copyProperties(real, dto);
            // Level is set by hand because the entity calls it waterLevel, and copyProperties only
            // pairs identical property names.
            dto.setLevel(real.getWaterLevel());
            return dto;
        }).collect(Collectors.toList()));
    }
}

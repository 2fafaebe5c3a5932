/*
 * Declares water diversion statistics. There are three aggregation runs, at hour, day and month
 * granularity, that each take a time string and return a success flag. There are also three
 * queries built from request objects: a statistic series, a single-station contrast and a
 * multi-station contrast.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.request.MultiWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.SingleWaterDiversionRequest;
import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionStatisticRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.SpsmsTimeValueDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionContrastDTO;

import java.util.List;

public interface WaterDiversionDataService {
    boolean statisticalHour(String time);

    boolean statisticalDay(String time);

    boolean statisticalMonth(String time);

    List<SpsmsTimeValueDTO> statistic(WaterDiversionStatisticRequest request);

    List<WaterDiversionContrastDTO> singleContrast(SingleWaterDiversionRequest request);

    List<WaterDiversionContrastDTO> multiContrast(MultiWaterDiversionRequest request);
}

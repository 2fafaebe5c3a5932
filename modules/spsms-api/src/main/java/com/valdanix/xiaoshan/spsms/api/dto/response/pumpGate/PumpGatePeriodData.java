package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/**
 * Readings for one device code. dataList starts as an empty list, so items can be added without a
 * null check.
 */
@Data
public class PumpGatePeriodData {

    private String deviceCode;

    private List<PumpGateDetail> dataList = new ArrayList<>();

    private Integer type;

    private String siteName;
}

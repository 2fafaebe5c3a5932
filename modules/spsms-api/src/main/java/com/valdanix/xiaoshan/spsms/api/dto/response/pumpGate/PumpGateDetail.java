package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import java.util.List;
import lombok.Data;

/**
 * One pump-gate reading. It holds the station code, site name and type, the collect time and the
 * internal and external water as text, plus pump, gate and hoist lists.
 */
@Data
public class PumpGateDetail {

    private String internalWater;

    private String externalWater;

    private String deviceCode;

    private String collectTime;

    private List<PumpDetail> pump;

    private Integer type;

    private String siteName;

    private List<GateDetail> gate;

    private List<HoistDetail> hoist;
}

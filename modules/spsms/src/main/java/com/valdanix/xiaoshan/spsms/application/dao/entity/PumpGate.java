package com.valdanix.xiaoshan.spsms.application.dao.entity;

import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.GateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.HoistDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One pump and gate station reading as dts forwards it; stored as is in the "pump_gate_date"
 * collection and read back there as PumpGateDetail.
 */
@Data
public class PumpGate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private Integer type;

    private String siteName;

    private String deviceCode;

    private String internalWater;

    private String externalWater;

    private String temperature;

    private String humidity;

    private String address;

    private String frequency;

    /**
     * Both times stay as the strings received. Nothing in this class parses or checks them.
     */
    private String collectTime;

    private String createTime;

    /**
     * No defaults are set, so pump, gate and hoist stay null unless the incoming reading fills
     * them.
     */
    private List<PumpDetail> pump;

    private List<GateDetail> gate;

    private List<HoistDetail> hoist;
}

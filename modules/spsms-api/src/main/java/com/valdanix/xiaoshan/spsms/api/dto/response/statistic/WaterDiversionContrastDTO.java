package com.valdanix.xiaoshan.spsms.api.dto.response.statistic;

import java.util.List;
import lombok.Data;

/**
 * A labelled series of SpsmsTimeValueDTO points.
 */
@Data
public class WaterDiversionContrastDTO {

    private List<SpsmsTimeValueDTO> data;

    private String label;
}

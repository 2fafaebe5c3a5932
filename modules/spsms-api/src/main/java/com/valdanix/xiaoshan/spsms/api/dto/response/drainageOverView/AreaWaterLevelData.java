package com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;
import java.util.List;
import lombok.Data;

/**
 * A named series of water-level time-value points, together with its warning water level.
 */
@Data
public class AreaWaterLevelData {

    private List<TimeValueDTO> dataList;

    private Double warningWaterLevel;

    private String name;
}

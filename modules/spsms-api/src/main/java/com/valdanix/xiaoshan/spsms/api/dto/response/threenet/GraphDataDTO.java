package com.valdanix.xiaoshan.spsms.api.dto.response.threenet;

import java.util.List;
import java.util.Map;
import lombok.Data;

/**
 * One chart series with a label, unit and type. Its points are a list of key-value maps.
 */
@Data
public class GraphDataDTO {

    private String label;

    private String unit;

    private String type;

    private List<Map<String,Object>> data;
}

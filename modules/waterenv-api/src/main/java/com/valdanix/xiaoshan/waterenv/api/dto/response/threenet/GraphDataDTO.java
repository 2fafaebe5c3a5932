/*
 * A labelled, typed series with a unit, whose data points are loose string-keyed maps rather than
 * typed objects.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response.threenet;

import lombok.Data;
import java.util.Map;
import java.util.List;

@Data
public class GraphDataDTO {

    private String label;

    private String unit;

    private String type;

    private List<Map<String,Object>> data;
}

package com.valdanix.xiaoshan.spsms.api.dto.response.threenet;

import java.util.List;
import lombok.Data;

/**
 * Index description whose field names keep their snake_case form, so Lombok generates getters such
 * as getAlarm_rule. It holds the rule, two categories, the department, a system name and url,
 * update rate, unit, max and min values, graph series, and a value.
 */
@Data
public class IndexDetailDTO {

    private String label;

    private String alarm_rule;

    private String category_1;

    private String category_2;

    private String index_dept;

    private String sys_name;

    private String sys_url;

    private String update_rate;

    private String unit;

    private IndexValueDTO max_value;

    private IndexValueDTO min_value;

    private List<GraphDataDTO> graph_data;

    private Double value;
}

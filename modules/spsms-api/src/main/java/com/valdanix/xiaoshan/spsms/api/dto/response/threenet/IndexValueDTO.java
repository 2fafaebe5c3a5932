package com.valdanix.xiaoshan.spsms.api.dto.response.threenet;

import lombok.Data;

/**
 * A numeric value together with its description text.
 */
@Data
public class IndexValueDTO {

    private Double value;

    private String desc;
}

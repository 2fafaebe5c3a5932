/*
 * Groups a list of DetailedFactorData entries under a single globalCode.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import java.util.List;
import lombok.Data;

@Data
public class WaterQualityDataDTO {
    private String globalCode;

    private List<DetailedFactorData> factors;
}

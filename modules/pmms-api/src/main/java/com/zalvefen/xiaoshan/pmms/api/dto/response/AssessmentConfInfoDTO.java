/*
 * Holds a current configuration next to an uneffective one; either stays null unless set.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class AssessmentConfInfoDTO {
    private AssessmentConfDetailDTO currentData;
    private AssessmentConfDetailDTO unEffectiveData;
}

/*
 * Current and uneffective item assessment configurations; either field stays null unless set.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ItemAssessmentConfInfoDTO {
    private ItemAssessmentConfPage currentData;
    private ItemAssessmentConfPage unEffectiveData;
}

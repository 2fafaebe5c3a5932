package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import lombok.Data;

/**
 * Rated flow of the pump with the given code.
 */
@Data
public class PumpInfoDataDTO {

    private String code;

    private Double ratedFlow;
}

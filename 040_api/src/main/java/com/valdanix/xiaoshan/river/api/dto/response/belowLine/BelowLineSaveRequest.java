package com.valdanix.xiaoshan.river.api.dto.response.belowLine;

import lombok.Data;

@Data
public class BelowLineSaveRequest {

    private Long id;
}

package com.valdanix.xiaoshan.river.api.dto.response.belowLine;

import lombok.Data;

@Data
public class BelowLineExcelResponse {
}

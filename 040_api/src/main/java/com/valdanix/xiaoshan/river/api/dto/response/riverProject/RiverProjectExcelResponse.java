package com.valdanix.xiaoshan.river.api.dto.response.riverProject;

import lombok.Data;

@Data
public class RiverProjectExcelResponse {
}

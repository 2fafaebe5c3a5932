package com.valdanix.xiaoshan.river.api.dto.response;

import lombok.Data;

@Data
public class DeclarationTrendDTO {
}

package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class Point {
    private Double x;
    private Double y;
}

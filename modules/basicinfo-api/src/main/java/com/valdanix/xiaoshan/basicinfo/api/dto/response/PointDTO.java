/*
 * Lombok @Data derives accessors such as getSmX from these field names, so renaming a field
 * renames its accessor.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel("点")
@Data
public class PointDTO {

    private Integer SmID;

    private Double SmX;


    private Double SmY;

    private Long SmLibTileID;


    private Integer SmUserID;
}

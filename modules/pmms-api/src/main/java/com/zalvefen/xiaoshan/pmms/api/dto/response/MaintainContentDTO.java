/*
 * A filled content entry: config id, name and the entered value as text.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class MaintainContentDTO {
    private Long id;
    private String value;
    private String name;
}

/*
 * One problem entry: an id, a name and an isChecked flag.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class ProblemInfo {
    private Integer isChecked;
    private Long id;
    private String name;
}

/*
 * A name paired with an integer value; Lombok generates the accessors.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import lombok.Data;

@Data
public class ProjectRankingDTO {

    private String name;

    private Integer value;
}

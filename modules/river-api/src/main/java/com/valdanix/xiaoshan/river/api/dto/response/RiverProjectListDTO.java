/*
 * Flat list row for a project: an id, a status code with its display name, and text fields such as
 * end date, river name and apply content.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import lombok.Data;

@Data
public class RiverProjectListDTO {

    private Long id;

    private Integer status;

    private String statusName;

    private String name;

    private String endDate;

    private String riverName;

    private String typeName;

    private String location;

    private String applyContent;
}

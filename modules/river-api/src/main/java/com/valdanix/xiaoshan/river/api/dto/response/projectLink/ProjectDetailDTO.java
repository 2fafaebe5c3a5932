/*
 * Detail view of one project: the full RiverProjectDetail under info, its status and current link
 * each as a code plus a name, and the list of LinkDetailDTO entries.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;

import java.util.List;
import lombok.Data;

@Data
public class ProjectDetailDTO {

    private Long id;

    private RiverProjectDetail info;

    private Integer status;

    private String statusName;

    private Integer linkType;

    private String linkName;

    private List<LinkDetailDTO> linkDetail;
}

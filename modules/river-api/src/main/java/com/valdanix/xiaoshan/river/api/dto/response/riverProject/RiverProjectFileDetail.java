/*
 * One attached file of a project: ids for the file row, the project and the uploader, the
 * uploader's name, the file name, path and file id, and its creation time.
 */
package com.valdanix.xiaoshan.river.api.dto.response.riverProject;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class RiverProjectFileDetail {

    private Long id;

    private Long projectId;

    private LocalDateTime createTime;

    private String fileName;

    private String filePath;

    private Long userId;

    private String creatorName;

    private String fileId;
}

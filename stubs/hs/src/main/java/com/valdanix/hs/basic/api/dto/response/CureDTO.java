// Stand-in for the hs-basic platform's reading curve of one station (com.valdanix.hs.basic.api.dto.response.CureDTO).
package com.valdanix.hs.basic.api.dto.response;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class CureDTO {
    /** the readings in the asked window, oldest first, each as it was posted (time in epoch ms plus its values) */
    private List<Map<String, Object>> points;
}

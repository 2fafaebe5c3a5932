// Stand-in for the hs-basic platform's pipe line (com.valdanix.hs.basic.api.dto.response.HsLineDetailDTO).
package com.valdanix.hs.basic.api.dto.response;

import lombok.Data;

@Data
public class HsLineDetailDTO {
    private String lineLength;
}

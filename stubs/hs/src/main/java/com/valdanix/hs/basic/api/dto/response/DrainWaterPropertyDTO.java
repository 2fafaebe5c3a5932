// Stand-in for the hs-basic platform's DrainWaterPropertyDTO (com.valdanix.hs.basic.api.dto.response).
package com.valdanix.hs.basic.api.dto.response;

import lombok.Data;

@Data
public class DrainWaterPropertyDTO {
}

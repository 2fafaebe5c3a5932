/*
 * Groups a list of StandingBookDetail entries under one date string.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import java.util.List;
import lombok.Data;

@Data
public class StandingBookException {

    private String standingBookDate;

    private List<StandingBookDetail> detail;
}

package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import lombok.Data;

@Data
public class StandingBookAppPage {

    private Long id;
}

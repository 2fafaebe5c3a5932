/*
 * Checks endPatrol against a patrol that exists only in memory. The service is a Mockito spy whose
 * getById is stubbed to return that patrol, so the lookup needs no database while the rest of
 * endPatrol runs as written.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/**
 * Ending a patrol at the (0, 0) point the apps send without a fix is refused.
 */
class PatrolEndTest {

    @Test
    void endAtZeroPointIsRefused() {
        PatrolServiceImpl service = spy(new PatrolServiceImpl());
        Patrol patrol = new Patrol();
        patrol.setId(7L);
        patrol.setBusinessType(1);
        patrol.setStartTime(LocalDateTime.now());
        // doReturn is needed on a spy, because when(service.getById(7L)) would call the real
        // getById while the stub is being set up.
        doReturn(patrol).when(service).getById(7L);
        PatrolEndDTO dto = new PatrolEndDTO();
        dto.setPatrolId(7L);
        dto.setLatitude(0.0);
        dto.setLongitude(0.0);

        UnifiedException e = assertThrows(UnifiedException.class, () -> service.endPatrol(dto));
        // The test matches the exact message text, so changing the wording in the service breaks
        // it.
        assertEquals("坐标不正确", e.getMessage());
    }
}

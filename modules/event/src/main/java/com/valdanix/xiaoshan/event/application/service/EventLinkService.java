/*
 * Declares the operations on event links: MyBatis-Plus IService create, read, update and delete
 * over EventLink rows, plus one method per workflow step. These steps are dispatch, dispose,
 * revoke, update, and the reporter, river, supervision, maintenance and section-chief
 * confirmations. Each step takes a request DTO and returns a Boolean. Two methods are lookups:
 * disposeUnit and queryDialog.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.DispatchEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.DisposeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.EventUpdDTO;
import com.valdanix.xiaoshan.event.api.dto.request.MaintainMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgSelDTO;
import com.valdanix.xiaoshan.event.api.dto.request.ReporterConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RevokeEventDTO;
import com.valdanix.xiaoshan.event.api.dto.request.RiverConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefMsgConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefResultConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.response.RiverConfirmDialogDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;

import java.util.List;

/**
 * The inherited MyBatis-Plus list(wrapper) is how EventSpecialServiceImpl reads both the unhandled
 * links and each listed event's links.
 */
public interface EventLinkService extends IService<EventLink> {
    Boolean dispatchEvent(DispatchEventDTO dispatchEventDTO);

    Boolean disposeEvent(DisposeEventDTO disposeEventDTO);

    Boolean reporterConfirm(ReporterConfirmDTO reporterConfirmDTO);

    Boolean riverConfirm(RiverConfirmDTO riverConfirmDTO);

    Boolean revokeEvent(RevokeEventDTO revokeEventDTO);

    /**
     * Unlike the workflow steps, this takes no input and returns organisations as OrgSelDTO
     * entries.
     */
    List<OrgSelDTO> disposeUnit();

    Boolean supervisionConfirm(SupervisionConfirmDTO supervisionConfirmDTO);

    Boolean supervisionMesConfirm(SupervisionMesConfirmDTO supervisionMesConfirmDTO);

    Boolean maintainMesConfirm(MaintainMesConfirmDTO maintainConfirmMesDTO);

    Boolean sectionChiefConfirm(SectionChiefConfirmDTO sectionChiefConfirmDTO);

    Boolean updEventInfo(EventUpdDTO eventUpdDTO);

    /**
     * Keyed by raw values rather than a DTO: a link type code and an event id, answered with a
     * RiverConfirmDialogDTO.
     */
    RiverConfirmDialogDTO queryDialog(Integer linkType, Long eventId);

    Boolean sectionChiefMsgConfirm(SectionChiefMsgConfirmDTO dto);

    Boolean sectionChiefResultConfirm(SectionChiefResultConfirmDTO dto);
}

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
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionConfirmDTO;
import com.valdanix.xiaoshan.event.api.dto.request.SupervisionMesConfirmDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;

import java.util.List;

/**
 * 事件环节 服务类
 */
public interface EventLinkService extends IService<EventLink> {

    /**
     * 事件派遣
     * @param dispatchEventDTO
     * @return
     */
    Boolean dispatchEvent(DispatchEventDTO dispatchEventDTO);

    /**
     * 事件处理
     * @param disposeEventDTO
     * @return
     */
    Boolean disposeEvent(DisposeEventDTO disposeEventDTO);

    /**
     * 上报人事件确认
     * @param reporterConfirmDTO
     * @return
     */
    Boolean reporterConfirm(ReporterConfirmDTO reporterConfirmDTO);

    /**
     * 河长确认
     * @param riverConfirmDTO
     * @return
     */
    Boolean riverConfirm(RiverConfirmDTO riverConfirmDTO);

    /**
     * 事件撤销
     * @param revokeEventDTO
     * @return
     */
    Boolean revokeEvent(RevokeEventDTO revokeEventDTO);

    /**
     * 获取可处置的事件单位
     * @param type
     * @return
     */
    List<OrgSelDTO> disposeUnit(Integer type);

    /**
     * 监督中心确认
     * @param supervisionConfirmDTO
     * @return
     */
    Boolean supervisionConfirm(SupervisionConfirmDTO supervisionConfirmDTO);

    /**
     * 转维护部门
     * @param supervisionMesConfirmDTO
     * @return
     */
    Boolean supervisionMesConfirm(SupervisionMesConfirmDTO supervisionMesConfirmDTO);

    /**
     * 维护部门确认
     * @param maintainMesConfirmDTO
     * @return
     */
    Boolean maintainMesConfirm(MaintainMesConfirmDTO maintainMesConfirmDTO);

    /**
     * 队长确认
     * @param sectionChiefConfirmDTO
     * @return
     */
    Boolean sectionChiefConfirm(SectionChiefConfirmDTO sectionChiefConfirmDTO);


    /**
     * 更新事件信息
     * @param eventUpdDTO
     * @return
     */
    Boolean updEventInfo(EventUpdDTO eventUpdDTO);
}

package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;

import java.util.List;

/**
 * 移动巡查上报事件 服务类
 */
public interface PatrolEventService extends IService<Event> {

    /**
     * 保存事件
     * @param eventSaveDTO
     * @return
     */
    Boolean saveEvent(EventSaveDTO eventSaveDTO);

    /**
     * 根据巡查id查询事件
     * @param patrolId
     * @return
     */
    List<EventListDTO> getEventByPatrolId(Long patrolId);

    /**
     * 查询事件和流转信息
     * @param id
     * @return
     */
    EventDetailDTO getEventById(Long id);

}

/*
 * Builds on the MyBatis-Plus IService to list status records as SpsmsStatusDTO, in pages or in
 * full. It switches to a new int status with a success flag and reads the current and overview
 * status. SpsmsFeignApiImpl queries the underlying records directly rather than calling nowStatus.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.spsms.api.dto.request.SpsmsStatusRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.SpsmsStatusDTO;
import com.valdanix.xiaoshan.spsms.application.dao.entity.SpsmsStatus;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * spsms状态 服务类
 * </p>
 *
 */
public interface SpsmsStatusService extends IService<SpsmsStatus> {

    Page<SpsmsStatusDTO> page(SpsmsStatusRequest spsmsStatusRequest);

    List<SpsmsStatusDTO> listAll();

    boolean switchStatus(int status);

    List<String> confirmTime(LocalDateTime s, LocalDateTime e, Integer i);

    Integer nowStatus();

    Integer overViewStatus();

}

/*
 * Declares section-chief configuration access: MyBatis-Plus IService operations over
 * SectionChiefConf rows, plus listing as DTOs, updating from a request, and an Integer lookup by
 * organisation id.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfRequest;
import com.valdanix.xiaoshan.event.api.dto.response.SectionChiefConfDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.SectionChiefConf;

import java.util.List;

public interface SectionChiefConfService extends IService<SectionChiefConf> {

    List<SectionChiefConfDTO> getDataList();

    Boolean updateData(SectionChiefConfRequest req);

    Integer getByOrgId(Long orgId);
}

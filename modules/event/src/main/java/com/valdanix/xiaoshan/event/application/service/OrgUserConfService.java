/*
 * Service over team staffing configuration rows that adds three operations to IService CRUD: setup
 * keyed by sign, saving an edit, and fetching data by sign.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.event.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.OrgUserConf;

import java.util.List;

/**
 * The RPC endpoint reads through the inherited list method, not through getDataList.
 */
public interface OrgUserConfService extends IService<OrgUserConf> {

    /**
     * 生成班组人员配置数据
     * @param sign
     * @return
     */
    Boolean initListDate(Integer sign);

    /**
     * 编辑保存数据
     * @param editDTO
     * @return
     */
    Boolean updateData(OrgUserConfDTO editDTO);

    /**
     * 二层级获取数据
     * @param sign
     * @return
     */
    List<OrgUserConfListDTO> getDataList(Integer sign);
}

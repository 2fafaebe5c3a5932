package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonItmGrpSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.MonItmGrpBatchUpdateRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.MonItmGrpDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrp;

import java.util.List;

/**
 * 监测指标组表 服务类
 *
 */
public interface MonItmGrpService extends IService<MonItmGrp> {


    /**
     * 新增
     *
     * @param monItmGrpSaveRequest
     * @return
     */
    Boolean save(MonItmGrpSaveRequest monItmGrpSaveRequest);

    /**
     * 批量修改
     *
     * @param monItmGrpBatchUpdateRequest
     * @return
     */
    Boolean batchUpdate(MonItmGrpBatchUpdateRequest monItmGrpBatchUpdateRequest);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    Boolean delete(Long id);

    /**
     * 批量删除
     *
     * @param batchDeleteRequest
     * @return
     */
    Boolean batchDelete(BatchDeleteRequest batchDeleteRequest);

    /**
     * 查询全部监测组
     *
     * @param monitorType
     * @return
     */
    List<MonItmGrpDTO> listAll(Integer monitorType);

    /**
     * 分页查询
     *
     * @param page
     * @return
     */
    IPage<MonItmGrpDTO> pageQuery(Page page, Integer monitorType);
}

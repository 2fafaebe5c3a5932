package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainageEncirclement;

import java.util.List;

/**
 * <p>
 * 排涝包围圈表 服务类
 * </p>
 *
 */
public interface DrainageEncirclementService extends IService<DrainageEncirclement> {


    /**
     * 分页列表
     * @param request
     * @return
     */
    Page<DrainageEncirclementPageDTO> selectPageList(DrainageEncirclementPageRequest request);


    /**
     * 新增或者修改
     * @param request
     * @return
     */
    DrainageEncirclementSaveRequest saveAndModify(DrainageEncirclementSaveRequest request);

    /**
     * 根据id删除
     * @param id
     * @return
     */
    Boolean remove(Long id);

    /**
     * 根据ids删除
     * @param ids
     * @return
     */
    Boolean deleteBatches(List<Long> ids);


    /**
     * 根据id查询详情
     * @param id
     * @return
     */
    DrainageEncirclementDetailDTO findOneById(Long id);


    /**
     * 查询所有排涝包围圈
     * @return
     */
    List<DrainageEncirclementDetailDTO> findListAll();


}

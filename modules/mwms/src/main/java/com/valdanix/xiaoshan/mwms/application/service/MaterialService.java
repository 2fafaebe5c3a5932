package com.valdanix.xiaoshan.mwms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialSaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialSelDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;

import java.util.List;

/**
 * <p>
 * 存货（物料）小类表 服务类
 * </p>
 *
 */
public interface MaterialService extends IService<Material> {
    /**
     * 分页
     */
    Page<MaterialPageDTO> selectPageList(MaterialPageRequest request);

    /**
     * 增改
     * */
    MaterialSaveRequest saveAndModify(MaterialSaveRequest request);


    /**
     * 批量删除
     * */
    Boolean deleteBatches(List<Long> ids);

    /**
     * 查询某一条
     * */
    MaterialDetailDTO findOneById(Long id);

    /**
     * 下拉框查询物料小类
     * */
    List<MaterialSelDTO> materialList(Long id);
}

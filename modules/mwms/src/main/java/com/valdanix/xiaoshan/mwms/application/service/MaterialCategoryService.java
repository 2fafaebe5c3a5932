package com.valdanix.xiaoshan.mwms.application.service;

import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryRequest;
import java.util.Map;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategorySaveRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialMinorCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryPageDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MinorMaterialTypeSelDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;

import java.util.List;

/**
 * <p>
 * 存货（物料）大类表 服务类
 * </p>
 *
 */
public interface MaterialCategoryService extends IService<MaterialCategory> {
    /**
     * 分页
     */
    Page<MaterialCategoryPageDTO> selectPageList(MaterialCategoryPageRequest request);

    /**
     * 增改
     * */
    MaterialCategorySaveRequest saveAndModify(MaterialCategorySaveRequest request);

    /**
     * 删除
     * */
    Boolean deleteData(Long id);

    /**
     * 查询
     * */
    MaterialCategoryDetailDTO findOneById(Long id);

    /**
     * 物料大类下拉框查询
     * */
    List<MaterialTypeSelDTO> categoryList(Integer homePage);

    /**
     * 物料小类分页列表
     */
    Page<MaterialCategoryPageDTO> minorPage(MaterialMinorCategoryPageRequest request);

    /**
     * 物料小类下拉列表
     */
    List<MinorMaterialTypeSelDTO> minorCategoryList();

    /**
     * Categories by id, limited to the request's ids when it names any.
     */
    Map<Long, MaterialCategory> queryCategoryMap(MaterialCategoryRequest request);
}

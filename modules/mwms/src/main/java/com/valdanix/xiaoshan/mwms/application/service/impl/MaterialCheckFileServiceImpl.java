/*
 * Plain MyBatis-Plus service for MaterialCheckFile rows; it inherits CRUD and batch operations
 * such as the saveBatch that links uploaded files to stock-in records.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckFile;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialCheckFileMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckFileService;

import org.springframework.stereotype.Service;

@Service
public class MaterialCheckFileServiceImpl extends ServiceImpl<MaterialCheckFileMapper, MaterialCheckFile> implements
        MaterialCheckFileService {
}

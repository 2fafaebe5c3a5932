package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DivisionFile;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DivisionFileMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.DivisionFileService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 区划文件 服务实现类
 * </p>
 */
@Service
public class DivisionFileServiceImpl extends ServiceImpl<DivisionFileMapper, DivisionFile> implements DivisionFileService {

}

package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GreenbeltPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.GreenbeltPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.GreenbeltPicService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 绿化带图片 服务实现类
 * </p>
 *
 */
@Service
public class GreenbeltPicServiceImpl extends ServiceImpl<GreenbeltPicMapper, GreenbeltPic> implements GreenbeltPicService {

}

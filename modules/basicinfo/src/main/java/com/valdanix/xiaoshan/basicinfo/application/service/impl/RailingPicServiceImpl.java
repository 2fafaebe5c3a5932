package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RailingPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RailingPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.RailingPicService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 栏杆图片 服务实现类
 * </p>
 */
@Service
public class RailingPicServiceImpl extends ServiceImpl<RailingPicMapper, RailingPic> implements RailingPicService {

}

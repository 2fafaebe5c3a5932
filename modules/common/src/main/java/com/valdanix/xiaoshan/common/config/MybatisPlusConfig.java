/*
 * Registers the mapper interfaces in any package matching com.valdanix.xiaoshan.**.dao.mapper, at
 * any depth, and the pagination interceptor that turns page-parameter queries into limited SQL
 * with a count.
 */
package com.valdanix.xiaoshan.common.config;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * desc: 注册各服务 dao.mapper 包下的 mapper, 及分页插件
 */
@Configuration
@MapperScan("com.valdanix.xiaoshan.**.dao.mapper")
public class MybatisPlusConfig {

    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }
}

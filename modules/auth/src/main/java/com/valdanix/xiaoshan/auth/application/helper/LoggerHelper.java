/*
 * Builds an operate-log record for a staff member from the request and pushes it to the logging
 * service through a Feign client on the "taskExecutor" pool, so the caller never waits for or sees
 * the remote result.
 */
package com.valdanix.xiaoshan.auth.application.helper;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.concurrent.Executor;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class LoggerHelper {

	private static final Logger log = LoggerFactory.getLogger(LoggerHelper.class);

	@Resource
	private LogPushFeignClient client;

	@Resource(name = "taskExecutor")
	private Executor executor;

	public void log(StaffInfoDTO staffInfoDTO, HttpServletRequest request, Integer type, Integer businessModel,
			String action, String url, Integer isFail) {
		log.info("记录登录日志");
		// X-Real-IP is preferred and cut to 40 characters. When it is empty, the whole
		// x-forwarded-for header is used, else the socket's remote address.
		String ip = request.getHeader("X-Real-IP");
		if (ip != null && ip.length() > 40) {
			ip = ip.substring(0, 40);
		}
		if (StringUtils.isEmpty(ip)) {
			ip = (request.getHeader("x-forwarded-for") == null) ? request.getRemoteAddr()
					: request.getHeader("x-forwarded-for");
		}
		OperateLogRequestDTO operateLogRequestDTO = new OperateLogRequestDTO();
		operateLogRequestDTO.setAccount(staffInfoDTO.getUserName());
		operateLogRequestDTO.setStaffId(staffInfoDTO.getId());
		operateLogRequestDTO.setAction(action);
		operateLogRequestDTO.setBusinessModel(businessModel);
		operateLogRequestDTO.setType(type);
		operateLogRequestDTO.setIp(ip);
		operateLogRequestDTO.setIsFail(isFail);
		operateLogRequestDTO.setUrl(url);
		// Errors from saveLoginLog are logged at info level inside the task and never reach the
		// caller.
		executor.execute(() -> {
			try {
				log.info(operateLogRequestDTO.toString());
				Result r = client.saveLoginLog(operateLogRequestDTO);
				log.info(r.toString());
			} catch (Exception e) {
				log.info(e.getMessage(),e);
			}
		});
	}
}

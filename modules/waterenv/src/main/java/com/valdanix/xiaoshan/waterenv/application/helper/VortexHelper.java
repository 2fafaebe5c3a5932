/*
 * Pushes device connection-status changes to a remote risk platform through RiskClient, and is
 * registered only under the test and prd profiles. init builds the client from the configured
 * appKey and appSecret and stores it in a static field. The static sendConnectMessage and
 * getRiskClient therefore depend on this bean having been initialised first.
 */
package com.valdanix.xiaoshan.waterenv.application.helper;

import com.prirabex.risk.client.RiskClient;
import com.prirabex.risk.dto.DeviceConnectionDTO;
import com.valdanix.tool.httpclient.credential.VtxDefaultCredential;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile(value = {"test", "prd"})
public class VortexHelper {
    private final static Logger log = LoggerFactory.getLogger(VortexHelper.class);

    private static RiskClient riskClient;

    @Value("${vortex.appKey}")
    private String appKey;

    @Value("${vortex.appSecret}")
    private String appSecret;

    @PostConstruct
    public void init() {
        riskClient = new RiskClient(new VtxDefaultCredential(appKey, appSecret));
    }

    // Fills a DeviceConnectionDTO from the arguments, stamps the change time with the current
    // epoch milliseconds, and sends it. Any exception from the send is logged and not rethrown,
    // including one from a client that was never created, so callers see no failure.
    public static void sendConnectMessage(String message, String deviceCode, String deviceName,
                                          Integer deviceStatus, String deviceType) {
        DeviceConnectionDTO connectionDTO = new DeviceConnectionDTO();
        connectionDTO.setMessage(message);
        connectionDTO.setDeviceCode(deviceCode);
        connectionDTO.setDeviceName(deviceName);
        connectionDTO.setDeviceStatus(deviceStatus);
        connectionDTO.setDeviceType(deviceType);
        connectionDTO.setStatusChangeDatetime(System.currentTimeMillis());
        try {
            riskClient.sendConnectionMessage(connectionDTO);
        } catch (Exception e) {
            log.error("推送设备状态至vortex平台失败～", e);
        }
    }


    public static RiskClient getRiskClient() {
        return riskClient;
    }

}

// RocketMQ stand-in: starts the real RocketMQ name server and one broker registered to it (topics made on first use).
package com.valdanix.stub.rocketmq;

import java.io.File;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;

/**
 * Runs the real RocketMQ name server and one broker inside a single JVM, whereas RocketMQ normally
 * starts each as its own process; the broker registers with the name server at host:namesrvPort,
 * and the shutdown hook stops the broker before the name server.
 */
public final class RocketMqServerMain {
    private RocketMqServerMain() {
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("rocketmq.host", "127.0.0.1");
        int namesrvPort = Integer.parseInt(System.getProperty("rocketmq.namesrv.port", "9876"));
        int brokerPort = Integer.parseInt(System.getProperty("rocketmq.broker.port", "10911"));
        String store = System.getProperty("rocketmq.store.dir", "/tmp/xiaoshan-rocketmq");
        // the protocol version the broker announces; without it the name server reads the broker's topics the old way and routes none
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));

        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(store + File.separator + "namesrv" + File.separator + "kvConfig.json");
        namesrvConfig.setConfigStorePath(store + File.separator + "namesrv" + File.separator + "namesrv.properties");
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(namesrvPort);
        org.apache.rocketmq.namesrv.NamesrvController namesrv = new org.apache.rocketmq.namesrv.NamesrvController(namesrvConfig, namesrvNetty);
        if (!namesrv.initialize()) {
            throw new IllegalStateException("name server did not initialize");
        }
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setBrokerName("xiaoshan-broker");
        brokerConfig.setBrokerIP1(host);
        brokerConfig.setNamesrvAddr(host + ":" + namesrvPort);
        brokerConfig.setAutoCreateTopicEnable(true);
        brokerConfig.setAutoCreateSubscriptionGroup(true);
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(store + File.separator + "store");
        storeConfig.setStorePathCommitLog(store + File.separator + "store" + File.separator + "commitlog");
        // Commit log files are 64 MB each here, smaller than the broker's default of 1 GB.
        storeConfig.setMappedFileSizeCommitLog(64 * 1024 * 1024);
        storeConfig.setMappedFileSizeConsumeQueue(300_000 * 20);
        BrokerController broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
        if (!broker.initialize()) {
            throw new IllegalStateException("broker did not initialize");
        }
        broker.start();

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            broker.shutdown();
            namesrv.shutdown();
        }));
        System.out.println("rocketmq stand-in: name server " + host + ":" + namesrvPort + ", broker " + host + ":" + brokerPort);
    }
}

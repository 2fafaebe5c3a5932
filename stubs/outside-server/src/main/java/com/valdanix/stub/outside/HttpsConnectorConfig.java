// Second, HTTPS connector of the outside-server stand-in (127.0.0.1:8191, self-signed key made at start with
// the JDK's keytool): the Artemis SDK calls the video platform only over https.
package com.valdanix.stub.outside;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.http11.Http11NioProtocol;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HttpsConnectorConfig {

    private static final String PASSWORD = "outside";

    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> httpsConnector(@Value("${https.port:8191}") int port) {
        return factory -> factory.addAdditionalTomcatConnectors(connector(port));
    }

    private static Connector connector(int port) {
        try {
            File keystore = new File(Files.createTempDirectory("outside-https").toFile(), "keystore.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "outside", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", keystore.getAbsolutePath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            if (process.waitFor() != 0) {
                throw new IllegalStateException(new String(process.getInputStream().readAllBytes()));
            }
            Connector connector = new Connector(Http11NioProtocol.class.getName());
            connector.setPort(port);
            connector.setScheme("https");
            connector.setSecure(true);
            Http11NioProtocol protocol = (Http11NioProtocol) connector.getProtocolHandler();
            protocol.setAddress(java.net.InetAddress.getLoopbackAddress());
            protocol.setSSLEnabled(true);
            protocol.setKeystoreFile(keystore.getAbsolutePath());
            protocol.setKeystorePass(PASSWORD);
            protocol.setKeystoreType("PKCS12");
            protocol.setKeyAlias("outside");
            return connector;
        } catch (Exception e) {
            throw new IllegalStateException("https connector", e);
        }
    }
}

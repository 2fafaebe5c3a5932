// MongoDB stand-in: serves the MongoDB wire protocol from mongo-java-server's in-memory backend (data lives while the process runs).
package com.valdanix.stub.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoServerMain {
    private MongoServerMain() {
    }

    public static void main(String[] args) {
        String host = System.getProperty("mongo.host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("mongo.port", "27017"));
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
        System.out.println("mongo stand-in listening on " + host + ":" + port);
    }
}

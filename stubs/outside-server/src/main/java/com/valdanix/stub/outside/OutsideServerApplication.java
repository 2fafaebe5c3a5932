// Stand-in for the outside HTTP servers the services call: each server is one controller under its own path prefix.
package com.valdanix.stub.outside;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class OutsideServerApplication {
    public static void main(String[] args) {
        SpringApplication.run(OutsideServerApplication.class, args);
    }
}

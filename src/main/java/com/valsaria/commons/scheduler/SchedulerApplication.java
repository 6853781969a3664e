/*
 * Starts the scheduler service, with the beans of the libraries that it uses.
 */
package com.valsaria.commons.scheduler;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.valsaria.commons.scheduler", "com.goldgov.kduck"})
public class SchedulerApplication {

    public static void main(String[] args) {
        SpringApplication.run(SchedulerApplication.class, args);
    }
}

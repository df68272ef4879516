/*
 * Turns on Spring MVC and registers every component under cn.com.qj.bff, services and controllers
 * alike.
 */
package cn.com.qj.bff.springmvc;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@Configuration
@EnableWebMvc
@ComponentScan("cn.com.qj.bff")
public class WebConfig {
}

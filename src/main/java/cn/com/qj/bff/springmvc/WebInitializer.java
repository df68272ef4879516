/*
 * The servlet container finds this initializer, which builds one servlet context from WebConfig
 * and maps its dispatcher to every path.
 */
package cn.com.qj.bff.springmvc;

import org.springframework.web.servlet.support.AbstractAnnotationConfigDispatcherServletInitializer;

/**
 * 启动: 容器调用, 以WebConfig装载DispatcherServlet
 */
public class WebInitializer extends AbstractAnnotationConfigDispatcherServletInitializer {

    @Override
    protected Class<?>[] getRootConfigClasses() {
        // There is no root context, so every bean lives in the servlet context.
        return null;
    }

    @Override
    protected Class<?>[] getServletConfigClasses() {
        return new Class<?>[] {WebConfig.class};
    }

    @Override
    protected String[] getServletMappings() {
        return new String[] {"/"};
    }
}

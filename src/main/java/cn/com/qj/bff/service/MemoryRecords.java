/*
 * Helpers that the in-memory services share: load reads a classpath JSON array into typed records,
 * copy moves non-null bean properties between objects, matches tests a record against request
 * parameters, and page counts the matches and cuts out one page. RsDeviceInfoService filters with
 * matches, maps the results through copy so callers hold separate objects, then hands the list to
 * page; the other services skip the copy.
 */
package cn.com.qj.bff.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 存于内存的记录: 读入, 复制, 按参数匹配, 分页
 */
public final class MemoryRecords {

    /** 读入类路径中的JSON数组 */
    public static <T> List<T> load(String resource, Class<T> type) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(MemoryRecords.class.getResource(resource),
                mapper.getTypeFactory().constructCollectionType(List.class, type));
    }

    /** 把from中不为null的属性写到to上, 返回to; from为null时返回null */
    public static <T> T copy(Object from, T to) {
        if (null == from) {
            return null;
        }
        BeanWrapper source = new BeanWrapperImpl(from);
        BeanWrapper target = new BeanWrapperImpl(to);
        // The class property appears among the descriptors but has no setter, so
        // isWritableProperty drops it; because nulls are skipped, copy can never clear a field.
        for (PropertyDescriptor property : source.getPropertyDescriptors()) {
            Object value = source.getPropertyValue(property.getName());
            if (null != value && target.isWritableProperty(property.getName())) {
                target.setPropertyValue(property.getName(), value);
            }
        }
        return to;
    }

    /** 记录的每个key属性都符合参数: 参数未给出该key, 或其值(逗号分隔时任一部分)等于属性值 */
    public static boolean matches(Map<String, Object> param, Object record, String... keys) {
        BeanWrapper bean = new BeanWrapperImpl(record);
        for (String key : keys) {
            Object wanted = param.get(key);
            // Compares text: the param "Q1,Q2" keeps a record with Q2, dataState 0 matches "0",
            // and a null property becomes "null".
            if (!StringUtils.isBlank(wanted) && !Arrays.asList(wanted.toString().split(","))
                    .contains(String.valueOf(bean.getPropertyValue(key)))) {
                return false;
            }
        }
        return true;
    }

    /** 匹配的记录, 给出page(自1起)与rows时只取该页; total为匹配总数 */
    public static <T> SupQueryResult<T> page(Map<String, Object> param, List<T> matches) {
        SupQueryResult<T> result = new SupQueryResult<>();
        result.setTotal(matches.size());
        if (!StringUtils.isBlank(param.get("page")) && !StringUtils.isBlank(param.get("rows"))) {
            int rows = Integer.parseInt(param.get("rows").toString());
            // Example: with 2 matches, page 2 and rows 1 give from 1, so the sublist holds item 1
            // only; a page past the end gives an empty list, while total still counts both.
            int from = Math.min(matches.size(), (Integer.parseInt(param.get("page").toString()) - 1) * rows);
            matches = matches.subList(from, Math.min(matches.size(), from + rows));
        }
        result.setList(matches);
        return result;
    }
}

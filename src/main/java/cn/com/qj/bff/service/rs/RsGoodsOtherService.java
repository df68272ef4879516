/*
 * Serves goods-to-device links read once from rs-goods-rel.json when the bean is built; queries
 * filter by goodsCode and tenantCode, page the result and return the stored records themselves.
 */
package cn.com.qj.bff.service.rs;

import cn.com.qj.bff.domain.rs.RsGoodsRelReDomain;
import cn.com.qj.bff.service.MemoryRecords;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 商品关联: 由大系统的商品部分维护, 启动时读自rs-goods-rel.json
 */
@Service
public class RsGoodsOtherService {

    private final List<RsGoodsRelReDomain> goodsRels;

    public RsGoodsOtherService() throws IOException {
        // A malformed file makes this constructor throw, so the bean is not created.
        goodsRels = MemoryRecords.load("/rs-goods-rel.json", RsGoodsRelReDomain.class);
    }

    public SupQueryResult<RsGoodsRelReDomain> queryGoodsRelPage(Map<String, Object> map) {
        return MemoryRecords.page(map, goodsRels.stream()
                .filter(e -> MemoryRecords.matches(map, e, "goodsCode", "tenantCode")).collect(Collectors.toList()));
    }
}

/*
 * Goods-to-device link within a tenant, read once from rs-goods-rel.json by RsGoodsOtherService,
 * which filters the links by goodsCode and tenantCode, each allowing a comma list, and pages them.
 */
package cn.com.qj.bff.domain.rs;

/**
 * 商品关联: goodsRelGcode为商品适用的设备编码
 */
public class RsGoodsRelDomain {

    private String goodsCode;
    private String goodsRelGcode;
    private String tenantCode;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsRelGcode() {
        return goodsRelGcode;
    }

    public void setGoodsRelGcode(String goodsRelGcode) {
        this.goodsRelGcode = goodsRelGcode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}

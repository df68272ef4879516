package cn.com.qj.bff.domain.um;

/**
 * 用户资质
 */
public class UmUserinfoQuaReDomain extends UmUserinfoQuaDomain {
}

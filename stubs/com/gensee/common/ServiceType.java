// Stand-in for the Gensee SDK (com.gensee.common.ServiceType); no Gensee service here.
package com.gensee.common;

/**
 * 站点服务类型
 */
public enum ServiceType {
    WEBCAST
}

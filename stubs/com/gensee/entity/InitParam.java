// Stand-in for the Gensee SDK (com.gensee.entity.InitParam); no Gensee service here.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * 入会/点播参数：站点域名、服务类型、房间号或点播 id、口令、昵称、用户 id
 */
public class InitParam {
    private String domain;
    private ServiceType serviceType;
    private String number;
    private String liveId;
    private String joinPwd;
    private String nickName;
    private long userId;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

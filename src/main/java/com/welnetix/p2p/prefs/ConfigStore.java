package com.welnetix.p2p.prefs;

import com.welnetix.p2p.model.UserAccount;

/**
 * 配置接口
 */
public interface ConfigStore {

    /**
     * 最后一次登录的用户信息
     */
    UserAccount getLastLoginUser();

    /**
     * 保存当前版本号
     *
     * @param versionCode
     */
    void setVersionCode(int versionCode);

    /**
     * 返回判断是否为首次运行
     */
    boolean isFirstRun();

    /**
     * 最后一次登录的用户信息
     *
     * @param user
     */
    void setLastLoginUser(UserAccount user);

    /**
     * 设置当前APP运行不是首次
     */
    void markNotFirstRun();

}

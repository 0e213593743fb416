/*
 * Receives the result of a user info load, which may be null.
 */
package com.welnetix.p2p.data;

import hk.taldazo.common.http.RequestResult;

public interface UserInfoCallback
{
    void onUserInfoLoaded(RequestResult result);
}

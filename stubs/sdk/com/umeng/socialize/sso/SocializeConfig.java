/*
 * Stand-in for the Umeng social-share SDK's configuration (SSO handlers per request code).
 */
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    /** The handler registered for a sign-in request code, or null (no platform signs in here). */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}

/*
 * Holds the token read from AppPrefs when the object is created; the setter can replace it later.
 */
package cn.fendedex.assistant.http.base;

import cn.fendedex.assistant.util.AppPrefs;

public class ExtInfo {
    private String token = AppPrefs.getToken();


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

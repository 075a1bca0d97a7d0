/*
 * Holds UserInfo entries and joins them into one list string.
 */
package com.cybenia.user;

import java.util.ArrayList;

public class UserInfoList {
    private ArrayList<UserInfo> userInfos;

    public UserInfoList() {
        userInfos = new ArrayList<>();
    }

    public UserInfoList(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public ArrayList<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    /**
     * Wraps each entry's own toJson, comma-separated, in {list:[...]} with the key unquoted;
     * entries a and b give {list:[a,b]}. An empty list returns null.
     */
    public String toJson() {
        StringBuffer sb = new StringBuffer();
        if (userInfos.size() > 0) {
            sb.append("{list:[");
            for (int i = 0; i < userInfos.size(); i++) {
                if (i != userInfos.size() - 1) {
                    sb.append(userInfos.get(i).toJson()).append(",");
                } else {
                    sb.append(userInfos.get(i).toJson());
                }
            }
            sb.append("]}");
            return sb.toString();
        }
        return null;
    }
}

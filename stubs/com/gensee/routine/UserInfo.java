// Stand-in for the Gensee SDK (com.gensee.routine.UserInfo); no Gensee service here.
package com.gensee.routine;

/**
 * 房间里的一个用户
 */
public class UserInfo {
    private final long id;
    private final String name;
    private final boolean host;

    public UserInfo(long id, String name, boolean host) {
        this.id = id;
        this.name = name;
        this.host = host;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean IsHost() {
        return host;
    }
}

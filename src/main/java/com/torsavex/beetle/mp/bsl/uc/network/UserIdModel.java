package com.torsavex.beetle.mp.bsl.uc.network;

import java.io.Serializable;

/**
 * Answer of /org/user/getByUserId: the long (chd) user id of the user asked for.
 */
public class UserIdModel implements Serializable {
    public String chdUserId;
}

// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat), whose server can't be had: groups kept on
// this device. A group made elsewhere is unknown here, so looking it up fails with HyphenateException.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    }

    private static final int GROUP_INVALID_ID = 600;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long lastId;

    EMGroupManager() {
    }

    /** The logged-in user owns the new group. */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        long id = Math.max(System.currentTimeMillis(), lastId + 1);
        lastId = id;
        EMGroup group = new EMGroup(String.valueOf(id), groupName, desc, EMClient.getInstance().getCurrentUser(), allMembers);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        if (groups.remove(groupId) == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group not found: " + groupId);
        }
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group not found: " + groupId);
        }
        return group;
    }

    /** Everything is in memory already. */
    public void loadAllGroups() {
    }
}

/*
 * Gson target for the push payload JSON, in the form
 * {"aps":{"actionKey","alert","info":{"title","url"},"badge","sound"}}. The fields carry no
 * annotations, so Gson binds JSON keys to the Java field names, and keys that don't match are left
 * at their defaults. Only the outer class implements Serializable.
 */
package com.ixnelin.ixinghui.push;

import java.io.Serializable;

public class MessageEntity implements Serializable{
    /**
     * Null when the JSON has no "aps" object. Callers that read getAps().getAlert() need this to
     * be non-null.
     */
    private ApsEntity aps;

    public void setAps(ApsEntity aps) {
        this.aps = aps;
    }

    public ApsEntity getAps() {
        return aps;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "aps=" + aps +
                '}';
    }

    public static class ApsEntity {
        private String actionKey;
        private String alert;
        private InfoEntity info;
        /**
         * A primitive int, so a missing "badge" key leaves it at 0 rather than null.
         */
        private int badge;
        private String sound;

        public void setActionKey(String actionKey) {
            this.actionKey = actionKey;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getActionKey() {
            return actionKey;
        }

        public String getAlert() {
            return alert;
        }

        public InfoEntity getInfo() {
            return info;
        }

        public int getBadge() {
            return badge;
        }

        public String getSound() {
            return sound;
        }

        /**
         * InfoEntity does not override toString, so info appears here in the default Object form.
         */
        @Override
        public String toString() {
            return "ApsEntity{" +
                    "actionKey='" + actionKey + '\'' +
                    ", alert='" + alert + '\'' +
                    ", info=" + info +
                    ", badge=" + badge +
                    ", sound='" + sound + '\'' +
                    '}';
        }

        /**
         * Maps the nested aps.info object, which holds a title and a url.
         */
        public static class InfoEntity {
            private String title;
            private String url;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

package sdk.md.com.mdlibrary.network.model;

import java.io.Serializable;

/**
 * A medal of a user; medalId "2" and "3" mark course and article authors.
 */
public class UserMedal implements Serializable {

    private String medalId;

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }
}

/*
 * Mutable province with a name, a code and its list of City entries; setCityList stores the list
 * it is given rather than a copy, so later changes to that list show through.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    private String name;
    private String code;
    private List<City> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}

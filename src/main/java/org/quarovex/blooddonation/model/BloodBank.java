/*
 * Plain value holder for one blood bank's name, address, phone and mobile, set once and only read
 * through getters.
 */
package org.quarovex.blooddonation.model;

public class BloodBank {

    private String name,address,phone,mobile;

    public BloodBank(String name, String address, String phone, String mobile){
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.mobile = mobile;
    }

    public String getName(){
        return name;
    }

    public String getAddress(){
        return address;
    }

    public String getPhone(){
        return phone;
    }

    public String getMobile(){
        return mobile;
    }
}

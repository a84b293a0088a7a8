package org.quarovex.blooddonation.model;

public class DonorProfile {

    private int donorId;
    private String name,email,phone,bloodGroup,lastDonateDate;

    /**
     * The third parameter is stored as the email, so getEmail returns whatever the caller passes
     * in that position. contactAt and phonePrivate are dropped.
     */
    public DonorProfile(int donorId, String name, String password, String phone, String bloodGroup, String lastDonateDate, String contactAt, int phonePrivate){
        this.donorId = donorId;
        this.name = name;
        email = password;
        this.phone = phone;
        this.bloodGroup = bloodGroup;
        this.lastDonateDate = lastDonateDate;
    }

    public String getName(){
        return name;
    }

    public String getBloodGroup(){
        return bloodGroup;
    }

    public String getLastDonateDate(){
        return lastDonateDate;
    }

    public int getDonorId(){
        return donorId;
    }

    public String getPhone(){
        return phone;
    }

    public String getEmail(){
        return email;
    }
}

/*
 * Holds a blood request's id, blood group, contact name and phone, hospital and hospital address
 * for read-only access through getters. No setters exist, so every value is fixed at construction.
 */
package org.quarovex.blooddonation.model;

public class DonorProfile {

    /**
     * Returned as passed; no check is made that it is positive or unique.
     */
    private int requestId;
    private String bloodGroup,name,phone,hospital,hospitalAddress;

    /**
     * createdDate and status are dropped.
     */
    public DonorProfile(int requestId, String bloodGroup, String name, String phone, String hospital, String hospitalAddress, String createdDate, int status){
        this.requestId = requestId;
        this.bloodGroup = bloodGroup;
        this.name = name;
        this.phone = phone;
        this.hospital = hospital;
        this.hospitalAddress = hospitalAddress;
    }

    public String getBloodGroup(){
        return bloodGroup;
    }

    public String getHospital(){
        return hospital;
    }

    public String getHospitalAddress(){
        return hospitalAddress;
    }

    public int getRequestId(){
        return requestId;
    }

    public String getPhone(){
        return phone;
    }

    public String getName(){
        return name;
    }
}

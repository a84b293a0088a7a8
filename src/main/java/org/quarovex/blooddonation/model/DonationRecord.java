/*
 * Holds one donation record as seven of the eleven values its constructor receives. Only getters
 * are exposed, so the kept values stay fixed once the record is built.
 */
package org.quarovex.blooddonation.model;

public class DonationRecord {

    /**
     * isPublic is stored as whatever int the caller passes; no range or meaning is checked here.
     */
    private int userId,senderId,isPublic;
    private String bloodGroup,name,phone,location;

    /**
     * requestId, phoneNumberPrivate, createdAt and status are accepted but discarded.
     */
    public DonationRecord(int requestId, int userId, int senderId, String bloodGroup, String name, String phone, String location, int phoneNumberPrivate, int isPublic, String createdAt, int status){
        this.userId = userId;
        this.senderId = senderId;
        this.bloodGroup = bloodGroup;
        this.name = name;
        this.phone = phone;
        this.location = location;
        this.isPublic = isPublic;
    }

    public String getLocation(){
        return location;
    }

    public String getBloodGroup(){
        return bloodGroup;
    }

    public int getIsPublic(){
        return isPublic;
    }

    public String getPhone(){
        return phone;
    }

    public String getName(){
        return name;
    }

    public int getSenderId(){
        return senderId;
    }

    public int getUserId(){
        return userId;
    }
}

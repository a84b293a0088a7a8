package org.quarovex.blooddonation.model;

public class DonationRecord {

    private int recordId,age,donationCount;
    private String name,email,phone,bloodGroup;

    /**
     * Only id goes into recordId. donorId, phoneNumberPrivate, createdAt and badge are accepted
     * but discarded.
     */
    public DonationRecord(int donorId, int id, int age, String name, String email, String phone, String bloodGroup, int phoneNumberPrivate, int donationCount, String createdAt, int badge){
        this.recordId = id;
        this.age = age;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.bloodGroup = bloodGroup;
        this.donationCount = donationCount;
    }

    public String getBloodGroup(){
        return bloodGroup;
    }

    public String getName(){
        return name;
    }

    public int getDonationCount(){
        return donationCount;
    }

    public String getPhone(){
        return phone;
    }

    public String getEmail(){
        return email;
    }

    public int getAge(){
        return age;
    }

    public int getRecordId(){
        return recordId;
    }
}

package org.quarovex.blooddonation.model;

public class DonorSummary {

    private String label;
    private int code;

    public DonorSummary(){

    }

    /**
     * The country and city ids are accepted but not stored.
     */
    public DonorSummary(int code, int countryId, int cityId, String label){
        this.code = code;
        this.label = label;
    }

    public String getLabel(){
        return label;
    }

    public int getCode(){
        return code;
    }
}

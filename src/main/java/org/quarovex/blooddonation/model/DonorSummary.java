package org.quarovex.blooddonation.model;

public class DonorSummary {

    private String label;
    private int code;

    public DonorSummary(){

    }

    /**
     * The indoor and outdoor values are accepted but not stored.
     */
    public DonorSummary(int code, int indoor, int outdoor, String label){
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

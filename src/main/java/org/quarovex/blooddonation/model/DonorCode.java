package org.quarovex.blooddonation.model;

public class DonorCode {

    private int code;

    /**
     * The name is not kept; only the code is readable afterwards.
     */
    public DonorCode(int code, String name){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}

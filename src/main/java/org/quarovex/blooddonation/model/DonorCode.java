package org.quarovex.blooddonation.model;

public class DonorCode {

    private int code;

    /**
     * The message is not kept; only the code is readable afterwards.
     */
    public DonorCode(int code, String message){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}

/*
 * Value holder for a city: its numeric id, its name and a DonorCode for its country, set once in
 * the constructor.
 */
package org.quarovex.blooddonation.model;

public class City {

    private int id;
    private DonorCode country;
    private String name;

    public City(int id, DonorCode country, String name){
        this.id = id;
        this.country = country;
        this.name = name;
    }

    public int getId(){
        return id;
    }

    public DonorCode getCountry(){
        return country;
    }

    public String getName(){
        return name;
    }
}

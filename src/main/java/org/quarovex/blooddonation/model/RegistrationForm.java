/*
 * Carries the ten registration values, all as strings, from whoever builds it to code that reads
 * them back through getters.
 */
package org.quarovex.blooddonation.model;

public class RegistrationForm {

	/**
	 * These fields have package access, so other classes in this package can read or reassign them
	 * directly, not only through the getters. Age and weight stay strings with no parsing or range
	 * check, and a null argument is returned as null.
	 */
	String token, name, phone, bloodGroup, age, weight, lastDonateDate, country, city, area;
	
	/**
	 * All ten fields are taken positionally and in the same string type, in the order the
	 * registration POST sends them.
	 */
	public RegistrationForm(String token, String name, String phone, String bloodGroup, String age, String weight, String lastDonateDate, String country, String city, String area){
		
		this.token = token;
		this.name = name;
		this.phone = phone;
		this.bloodGroup = bloodGroup;
		this.age = age;
		this.weight = weight;
		this.lastDonateDate = lastDonateDate;
		this.country = country;
		this.city = city;
		this.area = area;
				
	}
	
	public String getAge(){
		return age;
	}
	
	public String getArea(){
		return area;
	}
	
	public String getBloodGroup(){
		return bloodGroup;
	}
	
	public String getCity(){
		return city;
	}
	
	public String getLastDonateDate(){
		return lastDonateDate;
	}
	
	public String getCountry(){
		return country;
	}
	
	public String getName(){
		return name;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getToken(){
		return token;
	}
	
	public String getWeight(){
		return weight;
	}
	
}

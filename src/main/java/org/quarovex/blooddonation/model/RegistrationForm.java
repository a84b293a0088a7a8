package org.quarovex.blooddonation.model;

public class RegistrationForm {

	String name, email, phone, address, district, province, country, occupation, fatherName, motherName;
	
	/**
	 * All ten fields are taken positionally and in the same string type. Swapping arguments
	 * compiles without error and silently mislabels the data.
	 */
	public RegistrationForm(String name, String email, String phone, String address, String district, String province, String country, String occupation, String fatherName, String motherName){
		
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.address = address;
		this.district = district;
		this.province = province;
		this.country = country;
		this.occupation = occupation;
		this.fatherName = fatherName;
		this.motherName = motherName;
				
	}
	
	public String getDistrict(){
		return district;
	}
	
	public String getMotherName(){
		return motherName;
	}
	
	public String getAddress(){
		return address;
	}
	
	public String getFatherName(){
		return fatherName;
	}
	
	public String getOccupation(){
		return occupation;
	}
	
	public String getCountry(){
		return country;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getName(){
		return name;
	}
	
	public String getProvince(){
		return province;
	}
	
}

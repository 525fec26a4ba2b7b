package com.example.mobiletracker.Database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Visits implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private String date;

    private String contactName;

    private String companyName;

    private String phone;

    private String address;

    private String description;

    private String prospective;

    private String image1;

    private String image2;

    private String image3;

    private String image4;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProspective() {
        return prospective;
    }

    public void setProspective(String prospective) {
        this.prospective = prospective;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    @Override
    public String toString() {
        return "Date : " + date +
                "\nContact Name : " + contactName +
                "\nCompany Name : " + companyName +
                "\nPhone : " + phone +
                "\nAddress : " + address +
                "\nDescription : " + description +
                "\nProspective : " + prospective;
    }
}

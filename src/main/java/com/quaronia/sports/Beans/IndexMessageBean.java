/*
 * Carries four count values, named for venues, clubs, activities and a total, each kept as a
 * String exactly as set with no parsing or checks, and is Serializable so a filled instance can be
 * written with standard Java serialization.
 */
package com.quaronia.sports.Beans;

import java.io.Serializable;

public class IndexMessageBean implements Serializable{
	
	private String venueNumber;
	private String clubNumber;
	private String totalNumber;
	private String activityNumber;
	
	public String getVenueNumber() {
		return venueNumber;
	}
	public void setVenueNumber(String venueNumber) {
		this.venueNumber = venueNumber;
	}
	public String getClubNumber() {
		return clubNumber;
	}
	public void setClubNumber(String clubNumber) {
		this.clubNumber = clubNumber;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	public String getActivityNumber() {
		return activityNumber;
	}
	public void setActivityNumber(String activityNumber) {
		this.activityNumber = activityNumber;
	}
	
	

}

/*
 * Holds one list entry as six strings and a float star, with plain accessors and no checks.
 */
package com.quaronia.sports.Beans;

public class CoachListBean {
    private String id;
    private String image;
    private String name;
    private String jobTitle;
    private String trainerType;
    /**
     * period is free text; nothing here parses it.
     */
    private String period;
    /**
     * star is a float, so a half value such as 3.5 survives here; CoachBean's int star cannot hold
     * it.
     */
    private float star;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getTrainerType() {
        return trainerType;
    }

    public void setTrainerType(String trainerType) {
        this.trainerType = trainerType;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}

/*
 * Holds one record's values as plain strings, each read and written through a matching getter and
 * setter pair that only copies the reference, with no checks, conversion or defaults, so every
 * field stays null until its setter is called. All fields are Strings, so Java object
 * serialization can write the whole object.
 */
package com.velmerio.income;

import java.io.Serializable;

public class VendorBean implements Serializable {
    private String uidno;
    /**
     * The field name starts with a capital letter, but JavaBeans introspection derives the
     * property name "enttitle" from getEnttitle/setEnttitle, so code that binds by property name
     * must use that spelling.
     */
    private String Enttitle;
    private String jobvacancy;
    private String jobdsc;
    /**
     * Shares, rank and the experience bounds are kept as text; nothing here parses them, so
     * callers must convert them to numbers, and minexp is never compared with maxexp.
     */
    private String shares;
    private String rank;
    private String minexp;
    private String maxexp;
    private String country;
    private String imgjob;
    private String image;
    private String pubstatus;
    private String flag;

    /**
     * These four values are stored exactly as given, and setting one has no effect on any other
     * field.
     */
    private String likes;
    private String comments;
    private String stats;
    private String followstatus;


    private String population;
    /**
     * likstatus and likscount are separate from likes above; updating one leaves the others
     * unchanged, so callers keep them consistent.
     */
    private String likstatus;
    private String likscount;

    public String getUidno() {
        return uidno;
    }
    public void setUidno(String uidno) {
        this.uidno = uidno;
    }

    public String getEnttitle() {
        return Enttitle;
    }
    public void setEnttitle(String Enttitle) {
        this.Enttitle = Enttitle;
    }

    public String getJobvacancy() {
        return jobvacancy;
    }
    public void setJobvacancy(String jobvacancy) {
        this.jobvacancy = jobvacancy;
    }

    public String getJobdsc() {
        return jobdsc;
    }
    public void setJobdsc(String jobdsc) {
        this.jobdsc = jobdsc;
    }

    public String getShares() {
        return shares;
    }
    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getRank() {
        return rank;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMinexp() {
        return minexp;
    }
    public void setMinexp(String minexp) {
        this.minexp = minexp;
    }

    public String getMaxexp() {
        return maxexp;
    }
    public void setMaxexp(String maxexp) {
        this.maxexp =maxexp;
    }

    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }

    public String getImgjob() {
        return imgjob;
    }
    public void setImgjob(String imgjob) {
        this.imgjob = imgjob;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getPubstatus() {
        return pubstatus;
    }
    public void setPubstatus(String pubstatus) {
        this.pubstatus = pubstatus;
    }

    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLikes() {
        return likes;
    }
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStats() {
        return stats;
    }
    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getFollowstatus() {
        return followstatus;
    }
    public void setFollowstatus(String followstatus) {
        this.followstatus = followstatus;
    }

    public String getPopulation() {
        return population;
    }
    public void setPopulation(String population) {
        this.population = population;
    }

    public String getLikstatus() {
        return likstatus;
    }
    public void setLikstatus(String likstatus) {
        this.likstatus = likstatus;
    }

    public String getLikscount() {
        return likscount;
    }
    /**
     * Like every setter here, this accepts null or empty text and replaces any earlier value.
     */
    public void setLikscount(String likscount) {
        this.likscount = likscount;
    }
}

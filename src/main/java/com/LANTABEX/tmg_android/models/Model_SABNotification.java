/*
 * Plain data holder of a long ID and twenty String fields, each with a setter and getter that only
 * assign or return it. After ID, the accessors are listed in alphabetical order rather than in
 * field order, and none of them parses or checks a value.
 */
package com.LANTABEX.tmg_android.models;

public class Model_SABNotification {
    /**
     * ID is a primitive long, so it reads as 0 until set, while every other field is a String that
     * starts as null.
     */
    public long ID;
    /**
     * Field names are kept exactly as written, and each accessor repeats the name with its
     * underscores, such as getCol_Amnt. Any code that matches by name must use the same spelling
     * and case.
     */
    public String Bukrs;
    public String Contsts;
    /**
     * Values with Amnt in their name are still text, so arithmetic on them needs the caller to
     * parse them and to handle null or non-numeric input.
     */
    public String Col_Amnt;
    public String Rem_Amnt;
    public String Penamnt;
    public String Legchrg;
    public String Bnkchrg;
    public String Recnnr;
    /**
     * These are five separate fields numbered 3 to 7 rather than an array, so their count is fixed
     * here, and there is no field numbered 1 or 2. Adding one means a new field plus its two
     * accessors.
     */
    public String Xrsreason3;
    public String Xrsreason4;
    public String Xrsreason5;
    public String Xrsreason6;
    public String Xrsreason7;
    public String Dmbtr;
    public String Tot_Amnt;
    public String Delnp_Amnt;
    public String Block;
    public String Swenr;
    public String Saltnr;
    /**
     * Penlty and Penamnt are separate fields, so setting one leaves the other unchanged.
     */
    public String Penlty;

    public void setID(long value) {
        this.ID = value;
    }

    public long getID() {
        return this.ID;
    }

    public void setBlock(String value) {
        this.Block = value;
    }

    public String getBlock() {
        return this.Block;
    }

    public void setBnkchrg(String value) {
        this.Bnkchrg = value;
    }

    public String getBnkchrg() {
        return this.Bnkchrg;
    }

    public void setBukrs(String value) {
        this.Bukrs = value;
    }

    public String getBukrs() {
        return this.Bukrs;
    }

    public void setCol_Amnt(String value) {
        this.Col_Amnt = value;
    }

    public String getCol_Amnt() {
        return this.Col_Amnt;
    }

    public void setContsts(String value) {
        this.Contsts = value;
    }

    public String getContsts() {
        return this.Contsts;
    }

    public void setDelnp_Amnt(String value) {
        this.Delnp_Amnt = value;
    }

    public String getDelnp_Amnt() {
        return this.Delnp_Amnt;
    }

    public void setDmbtr(String value) {
        this.Dmbtr = value;
    }

    public String getDmbtr() {
        return this.Dmbtr;
    }

    public void setLegchrg(String value) {
        this.Legchrg = value;
    }

    public String getLegchrg() {
        return this.Legchrg;
    }

    public void setPenamnt(String value) {
        this.Penamnt = value;
    }

    public String getPenamnt() {
        return this.Penamnt;
    }

    public void setPenlty(String value) {
        this.Penlty = value;
    }

    public String getPenlty() {
        return this.Penlty;
    }

    public void setRecnnr(String value) {
        this.Recnnr = value;
    }

    public String getRecnnr() {
        return this.Recnnr;
    }

    public void setRem_Amnt(String value) {
        this.Rem_Amnt = value;
    }

    public String getRem_Amnt() {
        return this.Rem_Amnt;
    }

    public void setSaltnr(String value) {
        this.Saltnr = value;
    }

    public String getSaltnr() {
        return this.Saltnr;
    }

    public void setSwenr(String value) {
        this.Swenr = value;
    }

    public String getSwenr() {
        return this.Swenr;
    }

    public void setTot_Amnt(String value) {
        this.Tot_Amnt = value;
    }

    public String getTot_Amnt() {
        return this.Tot_Amnt;
    }

    public void setXrsreason3(String value) {
        this.Xrsreason3 = value;
    }

    public String getXrsreason3() {
        return this.Xrsreason3;
    }

    public void setXrsreason4(String value) {
        this.Xrsreason4 = value;
    }

    public String getXrsreason4() {
        return this.Xrsreason4;
    }

    public void setXrsreason5(String value) {
        this.Xrsreason5 = value;
    }

    public String getXrsreason5() {
        return this.Xrsreason5;
    }

    public void setXrsreason6(String value) {
        this.Xrsreason6 = value;
    }

    public String getXrsreason6() {
        return this.Xrsreason6;
    }

    public void setXrsreason7(String value) {
        this.Xrsreason7 = value;
    }

    public String getXrsreason7() {
        return this.Xrsreason7;
    }
}

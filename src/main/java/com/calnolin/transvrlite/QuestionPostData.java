/*
 * Holds the fields of one inquiry for the form to read back through getters: category, title,
 * content, email, and an imei string. All fields are static, so every instance shares one set of
 * values. Each constructor call or setter overwrites what earlier instances return, and imei stays
 * empty until setImei is called.
 */
package com.calnolin.transvrlite;

public class QuestionPostData {

    private static String s_imei = "";
    private static String s_category = "";
    private static String s_title = "";
    private static String s_content = "";
    private static String s_email = "";

    public QuestionPostData() {

    }

    public QuestionPostData(String category, String title, String content, String email) {
        this.s_category = category;
        this.s_title = title;
        this.s_content = content;
        this.s_email = email;
    }

    public void setImei(String data_imei) {
        this.s_imei = data_imei;
    }

    public void setData(String category, String title, String content, String email) {
        this.s_category = category;
        this.s_title = title;
        this.s_content = content;
        this.s_email = email;
    }

    public String getDataImei() {
        return s_imei;
    }

    public String getDataCategory() { return s_category; }

    public String getDataTitle() {
        return s_title;
    }

    public String getDataContent() {
        return s_content;
    }

    public String getDataEmail() {
        return s_email;
    }

}

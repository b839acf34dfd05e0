/*
 * Two public string fields, code and content, with no behavior.
 */
package com.misatia.mpsj.bean;

public class NewsData {

    public String code;
    public String content;
}

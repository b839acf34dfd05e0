/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.misatia.mpsj.bean;

public class ArticleSearchBean {
}

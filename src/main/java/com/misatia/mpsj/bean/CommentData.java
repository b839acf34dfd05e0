/*
 * Wrapper whose only public field holds a single Comment object.
 */
package com.misatia.mpsj.bean;

public class CommentData {

    public Comment comment;
}

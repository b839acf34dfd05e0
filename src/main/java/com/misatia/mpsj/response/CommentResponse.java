/*
 * Data holder for one page of comments: the CommentData list, a total count and a flag saying
 * whether more pages exist.
 */
package com.misatia.mpsj.response;

import com.misatia.mpsj.bean.CommentData;

import java.util.List;

/**
 * 评论Entity
 */

public class CommentResponse {

    public boolean has_more;
    public int total_number;

    public List<CommentData> data;

    
}

package com.misatia.mpsj.bean;

/**
 * One video slot of VideoModel; no member is read.
 */
public class Video {
}

/*
 * Public-field user profile: name, id, avatar, description, follower count, follow state and
 * verification details.
 */
package com.misatia.mpsj.bean;

public class UserEntity {

    public int follower_count;
    public String description;
    public boolean follow;
    public String avatar_url;
    public long user_id;
    public String verified_content;
    public String user_auth_info;
    public String name;
    public boolean user_verified;
}

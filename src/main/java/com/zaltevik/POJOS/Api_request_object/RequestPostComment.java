/*
 * Copies the issue id and comment text from the stored AppUser and the token from shared
 * preferences, so the comment must be saved on the user before this is built.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestPostComment {
    public String comment;
    public String issueId;
    public String token;

    public RequestPostComment(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        this.issueId = appUser.issueId;
        this.comment = appUser.comment;
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
    }
}

/*
 * Names the issue to reopen by the id saved on the stored AppUser and sends it with the saved
 * token; both are read at construction.
 */
package com.zaltevik.POJOS.Api_request_object;

import android.content.Context;

import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

public class RequestReopenIssue {
    public String token;
    public String issueId;

    public RequestReopenIssue(Context context) {
        AppUser appUser = LocalRepositories.getAppUser(context);
        this.token = SharedPrefsBeanClass.getinstance().getToken(context);
        this.issueId = appUser.issueId;
    }
}

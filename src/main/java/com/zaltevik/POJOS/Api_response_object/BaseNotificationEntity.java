/*
 * Two public fields with no accessors: a status and a list of data entries.
 */
package com.zaltevik.POJOS.Api_response_object;

import java.util.ArrayList;

public class BaseNotificationEntity {

    public Status status;

    public ArrayList<Data> data;
}

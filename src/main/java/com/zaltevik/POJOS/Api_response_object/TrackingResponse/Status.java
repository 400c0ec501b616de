package com.zaltevik.POJOS.Api_response_object.TrackingResponse;

/**
 * Like Data, this class is empty, so nothing from a payload can be kept in it.
 */
public class Status {
}

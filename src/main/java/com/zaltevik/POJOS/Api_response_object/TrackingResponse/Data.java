/*
 * Has no members, so an instance carries no values beyond being non-null.
 */
package com.zaltevik.POJOS.Api_response_object.TrackingResponse;

public class Data {
}
